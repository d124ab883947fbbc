/*
 * An IllegalStateException subtype built either from a message or from a state, a size and a
 * capacity.
 */
package app.exceptions;

import player.State;

public final class StateException extends IllegalStateException {

  public StateException(String message) {
    super(message);
  }

  public StateException(State state, int size, long capacity) {
  }
}
