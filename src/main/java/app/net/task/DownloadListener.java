/*
 * Declares the operations of a download-style task: binding and unbinding another listener with
 * request parameters, opening with those parameters (which may throw FileNotFoundException),
 * setting a source URI and items, start, stop and cancel controls, running and finished queries,
 * and progress and result callbacks.
 */
package app.net.task;

import java.io.FileNotFoundException;
import java.net.URI;

import d.a.a.a.e_2;
import d.a.a.a.t;

public interface DownloadListener
{
  public abstract void bind(DownloadListener listener, t requestParams);

  public abstract void cancel();

  public abstract boolean isFinished();

  public abstract boolean isRunning();

  public abstract void onProgress(int progress);

  public abstract void onResult(int resultCode, e_2[] items, byte[] data, Throwable error);

  public abstract void open(t requestParams)
    throws FileNotFoundException;

  public abstract void setSource(URI uri);

  public abstract void setTasks(e_2[] items);

  public abstract void start();

  public abstract void stop();

  public abstract void unbind(DownloadListener listener, t requestParams);
}
