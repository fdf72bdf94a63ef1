package app.net.task;

/**
 * The task that WeakTaskRunner holds; callers of the task library hand it in.
 */
public interface Cancellable
{
	public boolean isDone();

	public boolean isCancelled();

	/**
	 * Returns the task's own result for the given flag.
	 */
	public boolean runTask(boolean flag);
}
