// Stand-in for the Baidu location SDK's distance-reminder listener (com.baidu.location.BDNotifyListener).
package com.baidu.location;

/** Extended by the app; the stand-in client never raises reminders. */
public abstract class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
