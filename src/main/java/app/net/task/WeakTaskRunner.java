/*
 * Wraps a Cancellable in a weak reference, so holding the runner does not keep the task alive.
 * Once the task has been collected it counts as both done and cancelled and runTask returns false;
 * releaseIfFinished drops the reference when either state holds.
 */
package app.net.task;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakTaskRunner
{
	private final WeakReference<Cancellable> taskRef;

	public WeakTaskRunner(Cancellable task)
	{
		this.taskRef = new WeakReference<>(task);
	}

	public boolean isDone()
	{
		Cancellable task = this.taskRef.get();
		return task == null || task.isDone();
	}

	public boolean runTask(boolean flag)
	{
		Cancellable task = this.taskRef.get();
		if (task != null)
		{
			// on the main thread the task is handed to a background thread
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				// Returns true right away on this path, before the task has run, so the result
				// does not reflect the task's own outcome.
				new Thread(new TaskRunnable(this, task, flag)).start();
				return true;
			}
			return task.runTask(flag);
		}
		return false;
	}

	public boolean isCancelled()
	{
		Cancellable task = this.taskRef.get();
		return task == null || task.isCancelled();
	}

	public boolean releaseIfFinished()
	{
		boolean finished = isDone() || isCancelled();
		if (finished)
			this.taskRef.clear();
		return finished;
	}
}
