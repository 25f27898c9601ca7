/*
 * Tests whether an int equals 1 or 2, with no other state.
 */
package app.common;

public class StatusCodes {

  public static final boolean isOneOrTwo(final int value){
    return value == 1 || value == 2;
  }
}
