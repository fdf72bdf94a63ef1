package app.net.task;

class Preconditions
{
  /**
   * Throws AssertionError, unlike checkNotNull, which throws IllegalArgumentException.
   */
  public static void checkArgument(boolean paramBoolean, String paramString)
  {
    if (!paramBoolean)
      throw new AssertionError(paramString);
  }

  public static <T> T checkNotNull(T paramT, String paramString)
  {
    if (paramT == null)
      throw new IllegalArgumentException(paramString + " should not be null!");
    return paramT;
  }
}
