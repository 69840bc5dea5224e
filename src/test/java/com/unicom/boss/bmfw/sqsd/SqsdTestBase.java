/*
 * Holds helpers shared by the event screen tests. Before each test the user signs in as admin and
 * static state is reset. openList and detail build a screen from the intent its opener would send,
 * then poll until its list or title is filled. guids reads each row item's guid through any header
 * wrapper, and tap spaces clicks apart so that the screens' double-tap guard never drops one. pick
 * drives the round trip through the person picker for a workflow dialog.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.util.CommonMethodsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The event screens as their openers start them, against the seeded events of stubs/server/data/sqsd.txt. */
public abstract class SqsdTestBase extends AppTestBase {

	@Before
	public void signInAsAdmin() {
		signIn();
		// Clearing the picker's static selectList before each test keeps a pick made in an earlier
		// test out of this one.
		ZzjgMainYSActivity.selectList = null;
		// the last tap time is static: start from a tap now, so that tap() is never a double tap
		CommonMethodsUtil.isFastDoubleClick();
	}

	/** The Intent of a home / 政民互动 tile: the tab to show. */
	protected static Intent tab(String source) {
		return new Intent().putExtra("source", source);
	}

	/** SqsdMainActivity started with intent, once its first page arrived in the list listId. */
	protected static ActivityController<SqsdMainActivity> openList(Intent intent, int listId) {
		ActivityController<SqsdMainActivity> c = Robolectric.buildActivity(SqsdMainActivity.class, intent).setup();
		ListView list = (ListView) c.get().findViewById(listId);
		// Waits for both an adapter and a visible list before returning, so callers can read rows
		// straight away.
		waitFor(() -> rows(list) != null && list.getVisibility() == View.VISIBLE);
		return c;
	}

	/** The list's rows, without the pull-to-refresh header and the footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, and
		// unwrapping it gives positions 0 to n-1 over the events alone.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The guids the list shows. */
	protected static List<String> guids(Activity a, int listId) {
		ListAdapter adapter = rows((ListView) a.findViewById(listId));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row item is a ContentValues, and getAsString gives null for a row without a
			// guid key, so such a row adds null to the result.
			out.add(((ContentValues) adapter.getItem(i)).getAsString("guid"));
		}
		return out;
	}

	protected static List<String> guids(Intent intent, int listId) {
		// Builds a fresh list screen for the intent and reads its guids once the first page is in,
		// so every call reflects the server's current state.
		return guids(openList(intent, listId).get(), listId);
	}

	/** A detail screen as a list row opens it, once the event arrived. */
	protected static <T extends Activity> T detail(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		TextView title = (TextView) a.findViewById(com.unicom.boss.igrid.R.id.tv_bmfw_sqsdadd_bt);
		// The title field stays empty until the event arrives, so non-empty text marks the load as
		// done.
		waitFor(() -> title.getText().length() > 0);
		return a;
	}

	/** A tap a moment after the last one (the screens ignore a second tap within 0.5 s). */
	protected static void tap(View v) {
		// Advances the main looper by 600 ms, more than the 0.5 s window, running whatever falls
		// due before the click.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		v.performClick();
	}

	/** 选择 in a workflow dialog: ticks the row of the person picker's tree and hands the pick back to screen. */
	protected static void pick(Activity screen, View select, int row) {
		tap(select);
		// The select button starts the picker for a result, so its intent is read from the shadow
		// and used to build the picker.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ZzjgMainYSActivity.class, pick.intent).setup().get();
		ListView tree = (ListView) picker.findViewById(com.unicom.boss.igrid.R.id.listview_zzjg);
		waitFor(() -> tree.getAdapter() != null);
		// row is passed as both the position and the id of the tree row that is ticked.
		tree.performItemClick(null, row, row);
		tap(picker.findViewById(com.unicom.boss.igrid.R.id.btn_add));
		// The picker's own result code, set by its add button, is handed back to the screen with
		// no data intent.
		Shadows.shadowOf(screen).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(), null);
	}

	protected static Intent event(String guid) {
		return new Intent().putExtra("guid", guid);
	}
}
