package app.net.task;

import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Holds the task weakly so this runner never keeps it alive; once collected, the task counts as
 * both done and cancelled.
 */
public class WeakTaskRunner
{
	private final WeakReference<Cancellable> taskRef;

	public WeakTaskRunner(Cancellable paramCancellable)
	{
		this.taskRef = new WeakReference<>(paramCancellable);
	}

	public boolean isDone()
	{
		Cancellable localCancellable = (Cancellable)this.taskRef.get();
		return localCancellable == null || localCancellable.isDone();
	}

	public boolean runTask(boolean paramBoolean)
	{
		Cancellable localCancellable = (Cancellable)this.taskRef.get();
		if (localCancellable != null)
		{
			// on the main thread the task is handed to a background thread
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				// Returns true as soon as the thread starts, not the task's own result.
				new Thread(new TaskRunnable(this, localCancellable, paramBoolean)).start();
				return true;
			}
			return localCancellable.runTask(paramBoolean);
		}
		return false;
	}

	public boolean isCancelled()
	{
		Cancellable localCancellable = (Cancellable)this.taskRef.get();
		return localCancellable == null || localCancellable.isCancelled();
	}

	public boolean releaseIfFinished()
	{
		boolean bool;
		if ((isDone()) || (isCancelled()))
			bool = true;
		else
			bool = false;
		if (bool)
			this.taskRef.clear();
		return bool;
	}
}
