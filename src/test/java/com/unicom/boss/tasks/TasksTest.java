/*
 * Runs the task requests directly against a bare activity, checking their combined effect in
 * order: list the open tasks, count the unseen ones, mark one seen, save a feedback, then list the
 * handled tasks. Each step relies on the server state left by the one before, so the order cannot
 * change.
 */
package com.unicom.boss.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.ui.Task;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 任务: nothing in the app calls the task requests, so they run directly: the user's open tasks
 * and unseen count, a task marked seen, a feedback saved.
 */
public class TasksTest extends AppTestBase {

	@Test
	public void listsCountsMarksSeenAndSavesFeedback() {
		signIn();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The second argument picks the list: "0" gives the two open tasks here and "1" gives the
		// handled ones below.
		HttpGetTasks open = new HttpGetTasks(a, new String[] { "", "0" }, null);
		open.run();
		assertTrue(open.getSucceed());
		assertEquals("排查幸福路沿街商铺消防隐患", open.getListData().get(0).getAsString("title"));
		assertEquals(2, open.getListData().size());
		// getLastId is the guid of the last row returned, here the second task.
		assertEquals("rw002", open.getLastId());
		// Both open tasks start unseen, so the count is "2".
		assertEquals("2", count(a));

		new HttpGetTasksSeeDate(a, new String[] { "rw001" }, null).run();
		// Marking rw001 seen drops the count from 2 to 1.
		assertEquals("1", count(a));

		Task task = new Task();
		task.setGuid("rw001");
		task.setClfk("已排查8家商铺");
		ArrayList<Task> tasks = new ArrayList<Task>();
		tasks.add(task);
		// Only guid and clfk are set on the task, and the two lists passed are empty.
		HttpDealTask deal = new HttpDealTask(a, tasks, new ArrayList<String>(), new ArrayList<String>(), null);
		deal.run();
		// The request's failure reason becomes the assertion message.
		assertTrue(deal.getReason(), deal.getSucceed());

		HttpGetTasks done = new HttpGetTasks(a, new String[] { "", "1" }, null);
		done.run();
		ContentValues first = done.getListData().get(0);
		// After its feedback, rw001 heads the handled list and carries that feedback text in clfk.
		assertEquals("rw001", first.getAsString("guid"));
		assertEquals("已排查8家商铺", first.getAsString("clfk"));
	}

	/**
	 * Runs the count request synchronously and returns its result as text.
	 */
	private static String count(Activity a) {
		HttpGetTaskCount c = new HttpGetTaskCount(a, null);
		c.run();
		return c.getData();
	}
}
