/*
 * Keeps a static reference to the ActivityEx most recently created or resumed, together with the
 * application context. It is not cleared on pause, so getActivity() may return a paused activity
 * until another one resumes.
 */
package unigo.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 所有界面的基类：记录当前前台的界面，供 getActivity() 和 App.startActivity 使用。
 */
public class ActivityEx extends Activity {
	private static ActivityEx current = null;
	// 应用上下文，没有前台界面时 App.startActivity 用它启动
	static Context appContext = null;

	/**
	 * 当前前台界面，没有时为 null。
	 */
	public static Activity getActivity() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// The application context outlives every activity, so App.startActivity can still use it
		// when no activity is current.
		appContext = getApplicationContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if this activity is still current, so destroying a background activity
		// leaves a newer foreground one in place.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
