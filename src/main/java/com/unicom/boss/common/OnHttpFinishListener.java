/*
 * Callback interface that receives the HttpCancel object when a request finishes.
 */
package com.unicom.boss.common;

public interface OnHttpFinishListener {
	void onFinish(HttpCancel http);
}
