/*
 * Shared steps for the party-building tests: clicking tiles by tag, reading and clicking ListView
 * rows by the text of one child view, picking entries in the latest picker dialog, reading WebView
 * HTML and waiting for progress bars to be hidden. tile hands the new screen to opened from
 * AppTestBase. A test therefore walks screen by screen: tile or clickRow, then opened, then loaded
 * before reading rows or HTML.
 */
package com.unicom.boss.wsdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps the party-building screens share: tiles by tag, list rows by text, picker dialogs. */
public abstract class PartyTestBase extends AppTestBase {

	/** Clicks the tile tagged tag and builds the screen it starts. */
	protected static <T extends Activity> T tile(Activity from, String tag, Class<T> screen) {
		// findViewWithTag gives null when no view carries the tag, so a wrong tag surfaces as a
		// NullPointerException rather than an assertion message.
		from.getWindow().getDecorView().findViewWithTag(tag).performClick();
		return opened(from, screen);
	}

	/** The texts of view id in the data rows of the list (header and footer rows have no such view). */
	protected static List<String> rows(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row is built afresh through the adapter with no convertView. The texts
			// therefore come from the adapter's data, not from rows laid out on screen, and this
			// works before the list is measured.
			View t = a.getView(i, null, lv).findViewById(id);
			// Rows without the view, such as header or footer rows, are skipped. Positions in the
			// result can therefore differ from adapter positions.
			if (t != null) {
				out.add(((TextView) t).getText().toString());
			}
		}
		return out;
	}

	/** Waits until the list shows rows, then clicks the row whose view id reads text. */
	protected static void clickRow(final ListView lv, int id, String text) {
		// The rows are read only once at least one data row exists, so a click issued before the
		// reply arrives does not fail at once.
		waitFor(() -> !rows(lv, id).isEmpty());
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			View t = row.findViewById(id);
			if (t != null && text.equals(((TextView) t).getText().toString())) {
				// The position passed is the adapter position, header rows included, which matches
				// what a real tap on that row reports.
				lv.performItemClick(row, i, a.getItemId(i));
				return;
			}
		}
		// The message lists the texts actually found, e.g. "no row X in [A, B]".
		throw new AssertionError("no row " + text + " in " + rows(lv, id));
	}

	/** Picks the entry reading text in the picker dialog just opened, once its entries have arrived. */
	protected static void pick(String text) {
		// Takes the latest dialog Robolectric recorded, so pick must directly follow the click
		// that opens the picker.
		Dialog dialog = ShadowDialog.getLatestDialog();
		final LinearLayout entries = (LinearLayout) dialog.findViewById(R.id.id_dialog_list);
		// The entries are added to the dialog after it opens. Searching only starts once at least
		// one entry is present.
		waitFor(() -> entries.getChildCount() > 0);
		for (int i = 0; i < entries.getChildCount(); i++) {
			View entry = entries.getChildAt(i);
			// Each entry is expected to hold a tv_content TextView; an entry without one throws a
			// NullPointerException.
			if (text.equals(((TextView) entry.findViewById(R.id.tv_content)).getText().toString())) {
				entry.performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	protected static String html(Activity a, int id) {
		// Gives the data of the last loadDataWithBaseURL call. A WebView that was never loaded
		// this way has a null record, and reading data then throws.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** Waits until the view id (a progress bar) is hidden. */
	protected static void loaded(final Activity a, final int id) {
		// Only GONE counts as loaded, so a bar that is merely INVISIBLE keeps the wait going.
		waitFor(() -> a.findViewById(id).getVisibility() == View.GONE);
	}

	/** The first ListView under v. */
	protected static ListView list(View v) {
		// Searches depth first, children in layout order, so the first ListView found is returned.
		// If v is null or holds no ListView, the result is null.
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = list(((ViewGroup) v).getChildAt(i));
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}
}
