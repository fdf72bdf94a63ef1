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

/**
 * Decides, by attempt count and exception type, whether a failed request is retried.
 */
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

  public RetryHandler(int paramInt1, int paramInt2)
  {
    this.maxRetries = paramInt1;
    this.retryDelayMs = paramInt2;
  }

  /**
   * Adds to a static set shared by every instance.
   */
  static void addRetriableException(Class<?> paramClass)
  {
    retriableExceptions.add(paramClass);
  }

  protected boolean matchesAny(HashSet<Class<?>> paramHashSet, Throwable paramThrowable)
  {
    for (Class<?> localClass : paramHashSet)
      if (localClass.isInstance(paramThrowable))
        return true;
    return false;
  }

  @Override
  public boolean a(IOException paramIOException, int paramInt, e_2 paramHttpContext)
  {
    Boolean localBoolean = (Boolean)paramHttpContext.getAttribute("http.request_sent");
    boolean bool = true;
    // the request-sent flag is read but does not affect the decision
    if ((localBoolean != null) && (localBoolean.booleanValue())) {}
    // Stops once the attempt number exceeds maxRetries; with maxRetries 3, attempt 4 is refused. A
    // type in the non-retriable set is refused unless it also matches a retriable type. Types in
    // neither set are retried.
    if ((paramInt > this.maxRetries) || (!matchesAny(retriableExceptions, paramIOException) && matchesAny(nonRetriableExceptions, paramIOException)))
      bool = false;
    // A context without a request attribute is never retried.
    if (bool && (l)paramHttpContext.getAttribute("http.request") == null)
      return false;
    // The delay blocks the calling thread before true is returned.
    if (bool)
      SystemClock.sleep(this.retryDelayMs);
    else
      paramIOException.printStackTrace();
    return bool;
  }
}
