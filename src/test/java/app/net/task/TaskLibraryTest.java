/*
 * Tests WeakTaskRunner and RetryHandler from outside, using Task, a Cancellable that records the
 * thread it ran on and returns its flag. The tests expect the runner to run the task inline off
 * the main thread but hand it to another thread on it. They also expect a collected task to read
 * as done and cancelled, and the handler's answer to change with the attempt count, the exception
 * and the request.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import d.a.a.a.A;
import d.a.a.a.b.c.l;
import d.a.a.a.n.e_2;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskLibraryTest {

	/** A task that records the thread it ran on and returns its flag. */
	static class Task implements Cancellable {
		final CompletableFuture<Thread> ranOn = new CompletableFuture<>();
		boolean done;

		public boolean isDone() {
			return done;
		}

		public boolean isCancelled() {
			return false;
		}

		public boolean runTask(boolean flag) {
			ranOn.complete(Thread.currentThread());
			return flag;
		}
	}

	@Test
	public void runTaskOffTheMainThreadReturnsTheTaskResultAndOnItHandsTheTaskToAnotherThread() throws Exception {
		Task task = new Task();
		WeakTaskRunner runner = new WeakTaskRunner(task);
		// supplyAsync makes the call on a pool thread, where the task's own result, false, comes
		// straight back.
		assertFalse(CompletableFuture.supplyAsync(() -> runner.runTask(false)).get(5, TimeUnit.SECONDS));

		Task onMain = new Task();
		// On the test's main thread the call returns true even though the task was given false,
		// and the task records a different thread.
		assertTrue(new WeakTaskRunner(onMain).runTask(false));
		assertNotSame(Thread.currentThread(), onMain.ranOn.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void aCollectedTaskIsDoneAndCancelledAndAFinishedOneIsReleased() {
		WeakTaskRunner collected = new WeakTaskRunner(new Task());
		// Nothing else refers to this Task, so up to 50 collections are tried until the runner
		// reports it gone.
		for (int i = 0; i < 50 && !collected.isDone(); i++) System.gc();
		assertTrue(collected.isDone());
		assertTrue(collected.isCancelled());
		assertFalse(collected.runTask(true));

		Task task = new Task();
		WeakTaskRunner runner = new WeakTaskRunner(task);
		assertFalse(runner.releaseIfFinished());
		task.done = true;
		assertTrue(runner.releaseIfFinished());
		// Setting the flag back after the release still leaves the runner done, so the released
		// state is kept.
		task.done = false;
		assertTrue(runner.isDone());
	}

	@Test
	public void retryFollowsTheAttemptCountTheExceptionTypeAndTheRequest() {
		RetryHandler handler = new RetryHandler(3, 10);
		// The lookup returns an object only for http.request. The last call uses a lookup that
		// returns null for every name, so it differs from the first only in the request.
		e_2 sent = name -> "http.request".equals(name) ? new l() {} : null;

		assertTrue(handler.a(new A(), 3, sent));
		assertFalse(handler.a(new A(), 4, sent));
		assertFalse(handler.a(new SSLException("handshake"), 1, sent));
		assertTrue(handler.a(new IOException("reset"), 1, sent));
		assertFalse(handler.a(new A(), 1, name -> null));
	}
}
