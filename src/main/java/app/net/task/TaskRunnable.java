package app.net.task;

/**
 * Runs the task that WeakTaskRunner hands to a background thread. It holds the task strongly
 * until it has run.
 */
class TaskRunnable
	implements Runnable
{
	private final Cancellable task;
	private final boolean flag;

	TaskRunnable(WeakTaskRunner runner, Cancellable task, boolean flag)
	{
		this.task = task;
		this.flag = flag;
	}

	@Override
	public void run()
	{
		// The result is dropped; the runnable exists only to run the task here.
		this.task.runTask(this.flag);
	}
}
