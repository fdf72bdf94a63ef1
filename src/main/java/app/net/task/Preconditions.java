/*
 * Static argument checks: checkArgument throws AssertionError with the given message when the
 * expression is false, and checkNotNull throws IllegalArgumentException naming the parameter,
 * otherwise returning the reference so it can be used inline.
 */
package app.net.task;

class Preconditions
{
  public static void checkArgument(boolean expression, String message)
  {
    if (!expression)
      throw new AssertionError(message);
  }

  public static <T> T checkNotNull(T reference, String name)
  {
    if (reference == null)
      throw new IllegalArgumentException(name + " should not be null!");
    return reference;
  }
}
