/*
 * Stores one object at construction and passes it to doRun when run() is called.
 */
package unigo.utility;

/**
 * 带一个参数的 Runnable，常用于 runOnUiThread：run() 调用 doRun(obj)。
 */
public abstract class RunnableEx implements Runnable {
	private Object obj;

	public RunnableEx(Object obj) {
		this.obj = obj;
	}

	protected abstract void doRun(Object obj);

	public void run() {
		doRun(obj);
	}
}
