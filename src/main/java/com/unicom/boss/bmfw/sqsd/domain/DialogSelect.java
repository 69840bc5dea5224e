/*
 * Shows a cancelable dialog with a title, then asynchronously fetches a list of records through
 * HttpGetList and renders one selectable row per record showing its "bmmc" value. Tapping a row
 * marks it as the single selected row. OK closes the dialog, copies the selected record's "bmid"
 * and "bmmc" into the static fields, and calls the listener's onDialogOk. Cancel and the back key
 * both reach onCancel, which reports onDialogCancel to the listener.
 */
package com.unicom.boss.bmfw.sqsd.domain;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetList;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;

import unigo.utility.Worker;

public class DialogSelect extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
	private Activity context;
	private int editTextId;
	private DialogSelectListener listener;
	private ProgressBar id_pb_load;
	private HttpGetList HttpGetList;
	private String name;
	private String title;
	private String id;
	/**
	 * Index of the row chosen at OK time; it stays -1 when nothing has been chosen.
	 */
	private int sel = -1;
	private String bmidQuery;
	private TextView btnOk;
	private TextView btnCancel;
	/**
	 * Records from the last successful load, in the same order as the rows in the list layout; it
	 * stays null until a load succeeds.
	 */
	private ArrayList<ContentValues> cvsList;

	/**
	 * Static, so they are shared by every instance and keep the previous selection when OK is
	 * pressed with no row selected.
	 */
	public static String bmid = "";
	public static String bmmc = "";
	private Object param;
	private String[] texts;

	public DialogSelect(Activity context, int editTextId, DialogSelectListener listener, String title, String id, String name, String bmidQuery) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.name = name;
		this.title = title;
		this.id = id;
		this.sel = sel;
		this.bmidQuery = bmidQuery;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_selector_query);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		this.id_pb_load = (ProgressBar) this.findViewById(R.id.id_pb_load);

		btnOk = (TextView) findViewById(R.id.id_dialog_ok);
		btnOk.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.id_dialog_cancel);
		btnCancel.setOnClickListener(this);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		loadData();
		LinearLayout layout = (LinearLayout) findViewById(R.id.id_dialog_list);

	}

	protected void loadData() {
		// The progress bar stays visible until a successful load hides it, so a failed load leaves
		// it showing with an empty list.
		this.id_pb_load.setVisibility(View.VISIBLE);
		// The request is built from the query id and title given to the constructor, with an empty
		// argument array, and it reports back to OnHttpGetListFinish.
		HttpGetList = new HttpGetList(context, new String[] {}, new OnHttpGetListFinish(), this.bmidQuery, title);

		Worker worker = new Worker(1);
		worker.doWork(HttpGetList);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			onBtnOk();
		} else if (v == btnCancel) {
			cancel();
		}

	}

	private void onBtnOk() {
		dismiss();

		if (listener != null) {
			// The row index matches the cvsList index because rows are appended in list order; a
			// selected row can only exist after a successful load, so cvsList is non-null here.
			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);

			for (int i = ll.getChildCount() - 1; i >= 0; i--) {

				View view = ll.getChildAt(i);
				if (view.isSelected() == true) {
					sel = i;
					ContentValues cvs = cvsList.get(sel);

					MyLog.i("选中的是" + cvs.getAsString("bmmc"));
					bmid = cvs.getAsString("bmid");
					bmmc = cvs.getAsString("bmmc");
					break;
				}

			}
		}

		// onDialogOk is called even when no row was selected, with param, which this class never
		// sets.
		if (this.listener != null) {
			this.listener.onDialogOk(this, param);
			if (texts != null && texts.length > sel && sel > -1) {
				this.listener.onDialogSelect(this, name, -1);
			}
		}
	}

	private View.OnClickListener onItemClick = new View.OnClickListener() {
		public void onClick(View v) {
			LinearLayout vp = (LinearLayout) v.getParent();
			// Every row in the parent layout is visited so that the clicked row becomes the only
			// selected row with a visible check image; all others are deselected and hidden.
			for (int i = vp.getChildCount() - 1; i >= 0; i--) {
				View vi = vp.getChildAt(i);
				vi.setSelected(vi == v);
				ImageView imageView = (ImageView) vi.findViewById(R.id.image_sel);
				if (vi == v) {

					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}

			}
		}
	};

	private void onBtnCancel() {
		cancel();

		if (this.listener != null) {
			this.listener.onDialogCancel(this, param);
		}
	}

	/**
	 * Called both by the Cancel button, through cancel(), and by the back key, because the dialog
	 * is cancelable and registers itself as its own cancel listener.
	 */
	public void onCancel(DialogInterface dialog) {
		onBtnCancel();
	}

	private class OnHttpGetListFinish implements OnHttpFinishListener {
		public void onFinish(HttpCancel http) {
			HttpGetList HttpGetZhzl = (HttpGetList) http;
			boolean succeed = HttpGetZhzl.getSucceed();
			// A failed request returns without touching the view, so the list stays empty and the
			// spinner keeps turning.
			if (succeed == false) {
				return;
			}

			cvsList = HttpGetZhzl.getList();

			for (ContentValues cvs : HttpGetZhzl.getList()) {
				LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);

				View parent = LayoutInflater.from(context).inflate(R.layout.dialog_selector_item, null);
				TextView view = (TextView) parent.findViewById(R.id.tv_content);
				ImageView imageView = (ImageView) parent.findViewById(R.id.image_sel);
				view.setText(cvs.getAsString("bmmc"));
				imageView.setVisibility(View.INVISIBLE);
				parent.setOnClickListener(onItemClick);
				ll.addView(parent);

			}
			id_pb_load.setVisibility(View.GONE);

		}

	}
}
