/*
 * Wraps a fixed-size ThreadPoolExecutor with an unbounded queue. With one thread, tasks run in the
 * order they were submitted. The threads are named "Worker", which test helpers look for.
 */
package unigo.utility;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 工作线程池：doWork 把任务排入队列后立即返回，任务在工作线程上执行。
 * 调用者从不关闭它，所以线程是守护线程，空闲片刻后自行结束。
 */
public class Worker {
	private ThreadPoolExecutor executor;

	public Worker() {
		this(1);
	}

	public Worker(int threads) {
		// Ten seconds is the idle time after which a thread ends.
		executor = new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "Worker");
						t.setDaemon(true);
						return t;
					}
				});
		// Without this, core threads would wait for work forever.
		executor.allowCoreThreadTimeOut(true);
	}

	public void doWork(RunCancelable task) {
		// Only run() is invoked here; cancelling a task is up to its owner.
		executor.execute(task);
	}
}
