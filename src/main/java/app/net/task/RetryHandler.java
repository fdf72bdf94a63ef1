/*
 * Decides through the k callback whether a failed HTTP execution is tried again, using an attempt
 * limit and two exception class sets shared by all instances. A retry sleeps for the configured
 * delay on the calling thread before returning true; a refusal prints the stack trace.
 */
package app.net.task;

import android.os.SystemClock;

import d.a.a.a.A;
import d.a.a.a.b.k;
import d.a.a.a.b.c.l;
import d.a.a.a.n.e_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

class RetryHandler
  implements k
{
  private static final HashSet<Class<?>> nonRetriableExceptions = new HashSet<>();
  private static final HashSet<Class<?>> retriableExceptions = new HashSet<>();
  private final int maxRetries;
  private final int retryDelayMs;

  static
  {
    retriableExceptions.add(A.class);
    retriableExceptions.add(UnknownHostException.class);
    retriableExceptions.add(SocketException.class);
    nonRetriableExceptions.add(InterruptedIOException.class);
    nonRetriableExceptions.add(SSLException.class);
  }

  public RetryHandler(int maxRetries, int retryDelayMs)
  {
    this.maxRetries = maxRetries;
    this.retryDelayMs = retryDelayMs;
  }

  /**
   * Adds to the static set, so it changes the decision for every RetryHandler, including ones
   * already built.
   */
  static void addRetriableException(Class<?> type)
  {
    retriableExceptions.add(type);
  }

  /**
   * Uses isInstance, so subclasses of a listed type match too.
   */
  protected boolean matchesAny(HashSet<Class<?>> types, Throwable error)
  {
    for (Class<?> type : types)
      if (type.isInstance(error))
        return true;
    return false;
  }

  @Override
  public boolean a(IOException exception, int executionCount, e_2 context)
  {
    boolean retry = true;
    // Stops past the limit, or when the error is non-retriable and not also retriable; an error in
    // neither set is retried. With maxRetries 3, executionCount 4 gives false.
    if ((executionCount > this.maxRetries) || (!matchesAny(retriableExceptions, exception) && matchesAny(nonRetriableExceptions, exception)))
      retry = false;
    // A missing request attribute forces false, returned before the sleep and without printing the
    // trace.
    if (retry && (l)context.getAttribute("http.request") == null)
      return false;
    if (retry)
      SystemClock.sleep(this.retryDelayMs);
    else
      exception.printStackTrace();
    return retry;
  }
}
