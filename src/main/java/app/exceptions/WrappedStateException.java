/*
 * Wraps any throwable in an IllegalStateException. The message is a fixed decoded text followed by
 * the cause's string form, and the throwable is kept as the cause.
 */
package app.exceptions;

import app.spark.listeners.TextCodec;

public final class WrappedStateException extends IllegalStateException {

  public WrappedStateException(Throwable cause) {
    super(TextCodec.decode("MQkHQQBBAAZJFl9dDRFSXBNdURYKXkYVV1YZAFdYC0QAEwcFRU0MQ00KUxIAXl9AE1xQRERTV1ZURkoBEl0WEg0AEUEEVREGWAZPEgBQX1ADXVBSS1VbRkVcSgFWFBZaAEEEDQpOQwxLQkJaBhFUSwVURUINXlwVXVJKRFxbFVoAEwdBEVZDBFZCQl1DU1RUD18VQQ1FWhsVdUwWRlwHQEUTBwABUA0EA0JeRhdBQglJHlJfEFlHVxtQVgkdZgdTBhULFwBhTDFBKFdEAh5GWg1YGmEMUEYSRh5dDVRSB0AADxZMDFdOURdSFVcRQ15BS1lUWABdW1tSE0VE")
            + cause, cause);
  }
}
