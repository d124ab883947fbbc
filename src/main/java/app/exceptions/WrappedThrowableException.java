/*
 * Wraps a throwable in an unchecked exception whose message is a fixed decoded prefix plus the
 * cause's text. A null cause is replaced by a new NullPointerException, so there is always a
 * cause.
 */
package app.exceptions;

import app.spark.listeners.TextCodec;

public final class WrappedThrowableException extends RuntimeException {

  public WrappedThrowableException(Throwable cause) {
    super(TextCodec.decode("MQkHQQBBAAZJFl9dDRFGUhURW1kQEVpUW1dVAVYUBkcAQRYORVQKEEoLWFVDXl92FENaRERZU1tRX1wWEl0MEhEJB0EWTAEQWhBfUAYZGBMLVEFeC1USVlRfVUoSchdAEQkHE0VLBgJdC1hVWRFZRxJBRgxLHlVcQVtMBhxXDV9KMwcABk0KFVw6GWAbe1BFBx5CXw9YHXBHQVYWH3wDXAENCw8CGR9D")
            + cause, cause != null ? cause : new NullPointerException());
  }
}
