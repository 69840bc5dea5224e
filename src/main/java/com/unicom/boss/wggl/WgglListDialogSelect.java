/*
 * Shows a dialog that runs a name search, lists each match as a selectable row and passes the
 * chosen record to a WgglSelectedAddrInterface. onCreate finds the views and starts
 * WgglHttpGetListByName on a Worker. OnHttpGetListFinish then runs on the UI thread and adds one
 * row per record after the list's leading placeholder. Row clicks keep exactly one row selected.
 * OK maps row index i to list entry i+1, copies that record into the public fields and hands its
 * guid and org_level to the listener. cvsList is the state shared between the callback and OK.
 */
package com.unicom.boss.wggl;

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

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogAlert;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;

import unigo.utility.Worker;

public class WgglListDialogSelect extends Dialog implements View.OnClickListener,
DialogInterface.OnCancelListener {
private WgglSelectedAddrInterface listener;
private Activity context;
private Object param;
private String[] texts;
private String id;
private String name;
private String title;
private int editTextId;
/**
 * Stays -1 until OK finds a selected row, and then holds that row's index.
 */
private int sel = -1;
private String bmidQuery;
private TextView btnOk, btnCancel;
private ProgressBar id_pb_load;
private WgglHttpGetListByName HttpGetList;
/**
 * These fields hold the chosen record after OK and stay "" when nothing was selected.
 */
public String guid="";
public String mc="";
public String org_level="";
public String sjmc="";

/**
 * Set only when the search succeeds, and its first entry is the parser's placeholder.
 */
private ArrayList<ContentValues> cvsList;

public WgglListDialogSelect(Activity context, int editTextId,
		WgglSelectedAddrInterface listener,  String title,
		String id, String name, String bmidQuery) {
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

	// Back-key cancelling is allowed but touching outside is not, and cancelling ends in onCancel.
	setCancelable(true);
	setCanceledOnTouchOutside(false);
	setOnCancelListener(this);
	id_pb_load = (ProgressBar)findViewById(R.id.id_pb_load);
	
	btnOk = (TextView)findViewById(R.id.id_dialog_ok);
	btnOk.setOnClickListener(this);
	btnCancel = (TextView)findViewById(R.id.id_dialog_cancel);
	btnCancel.setOnClickListener(this);
	
	TextView tvTitle = (TextView) findViewById(R.id.id_dialog_title);
	tvTitle.setText("查询结果");

	// This must come after id_pb_load is looked up, because loadData shows that progress bar.
	loadData();
	LinearLayout layout = (LinearLayout) findViewById(R.id.id_dialog_list);

	
	}

	/**
	 * 加载数据
	 */
	protected void loadData() {
		id_pb_load.setVisibility(View.VISIBLE);
		HttpGetList = new WgglHttpGetListByName(context, new String[] {},
				new OnHttpGetListFinish(), bmidQuery, title);

		// The request runs through a Worker, and its result arrives through OnHttpGetListFinish.
		Worker worker = new Worker(1);
		worker.doWork(HttpGetList);
	}

	public void onClick(View v) {
		if (v == btnOk) {
			onBtnOk();
		} else if (v == btnCancel) {
			onBtnCancel();
		}
	}

	private void onBtnOk() {
		// Cancelling dismisses the dialog, but its views can still be read, so the loop below
		// still finds the selected row.
		cancel();
		
		if (listener != null) {

			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
			// At most one row is selected, because onItemClick clears the others. For example, the
			// third row, i = 2, maps to cvsList entry 3.
			for (int i = ll.getChildCount() - 1; i >= 0; i--) {
				View view = ll.getChildAt(i);
				if (view.isSelected()) {
					sel = i;
					// The first list entry is a placeholder that has no row
					ContentValues cvs = cvsList.get(sel+1);
					MyLog.i("选中的是" + cvs.getAsString("mc"));
					
					guid = cvs.getAsString("guid");
					mc = cvs.getAsString("mc");
					org_level = cvs.getAsString("org_level");
					sjmc = cvs.getAsString("sjmc");
					
					// Only guid and org_level go to the listener, while mc and sjmc stay readable
					// in the public fields.
					listener.doSearchRoadInfoByAddrId(guid, org_level);

					break;
				}
			}
		}
	}

	private void onBtnCancel() {

		cancel();
	}

	public void onCancel(DialogInterface dialog) {
		onBtnCancel();
	}

	private View.OnClickListener onItemClick = new View.OnClickListener() {

		public void onClick(View v) {
			LinearLayout vp = (LinearLayout) v.getParent();
			for (int i = vp.getChildCount() - 1; i >= 0; i--) {
				View vi = vp.getChildAt(i);
				// Every sibling is reset, so only the clicked row keeps the selected state and a
				// visible image_sel mark.
				vi.setSelected(vi == v);

				ImageView imageView = (ImageView) vi
						.findViewById(R.id.image_sel);
				if (vi == v)
					imageView.setVisibility(View.VISIBLE);
				else
					imageView.setVisibility(View.INVISIBLE);
			}
		}
	};

	private class OnHttpGetListFinish implements OnHttpFinishListener {
		@SuppressWarnings("unused")
		public void onFinish(HttpCancel http) {
			WgglHttpGetListByName HttpGetZhzl = (WgglHttpGetListByName) http;
			String reason = HttpGetZhzl.getReason();
			// On failure an alert is shown and the dialog is dismissed, cvsList stays null and no
			// rows are built.
			if (!HttpGetZhzl.getSucceed()) {
				DialogAlert da = new DialogAlert(context, null, "查询结果", "社区查询失败!");
				da.show();
				dismiss();
				return;
			}
			cvsList = HttpGetZhzl.getList();

			int i = 0;
			for (ContentValues cvs : HttpGetZhzl.getList()) {
				// The counter skips the first entry, the placeholder that the parser puts before
				// the real matches, which keeps row indexes one below list indexes.
				i += 1;
				if(i==1)
					continue;
				LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
				View parent = LayoutInflater.from(context).inflate(
						R.layout.dialog_selector_item, null);

				TextView view = (TextView) parent
						.findViewById(R.id.tv_content);
				ImageView imageView = (ImageView) parent
						.findViewById(R.id.image_sel);
				// Each row shows the record's sjmc value.
				view.setText(cvs.getAsString("sjmc"));
				imageView.setVisibility(View.INVISIBLE);
				parent.setOnClickListener(onItemClick);
				ll.addView(parent);
			}
			// The progress bar is hidden only here, on the success path, after all rows are added.
			id_pb_load.setVisibility(View.GONE);
		}
	}

}
