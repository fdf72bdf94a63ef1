package app.net.task;

import java.io.FileNotFoundException;
import java.net.URI;

import d.a.a.a.e_2;
import d.a.a.a.t;

/**
 * Controls and callbacks for one download. Bind and unbind pair another listener with a request
 * parameter object.
 */
public interface DownloadListener
{
  public abstract void bind(DownloadListener paramDownloadListener, t paramRequestParams);

  public abstract void cancel();

  public abstract boolean isFinished();

  public abstract boolean isRunning();

  public abstract void onProgress(int paramInt);

  public abstract void onResult(int paramInt, e_2[] paramItems, byte[] paramArrayOfByte, Throwable paramThrowable);

  /**
   * Declared to throw FileNotFoundException, so callers must handle it.
   */
  public abstract void open(t paramRequestParams)
    throws FileNotFoundException;

  public abstract void setSource(URI paramURI);

  public abstract void setTasks(e_2[] paramItems);

  public abstract void start();

  public abstract void stop();

  public abstract void unbind(DownloadListener paramDownloadListener, t paramRequestParams);
}
