/*
 * A Runnable that can also be stopped; Worker.doWork accepts only this type.
 */
package unigo.utility;

/**
 * 可取消的任务：由 Worker 在工作线程上执行 run()，cancel() 中止它。
 */
public interface RunCancelable extends Runnable {

	void run();

	void cancel();
}
