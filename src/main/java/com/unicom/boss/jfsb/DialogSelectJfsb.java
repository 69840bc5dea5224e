/*
 * A cancelable picker dialog that, once created, shows a spinner and starts a background
 * HttpGetJflbAndJfmmList request built from queryId and queryType. When that request succeeds,
 * OnHttpGetListFinish inflates one row per returned ContentValues into the id_dialog_list layout
 * and hides the spinner. Tapping a row marks only that row selected and calls onBtnOk right away.
 * onBtnOk dismisses the dialog, finds the selected row's data in cvsList by its child index, and
 * reports it to the listener. Cancelling the dialog reports onDialogCancel instead.
 */
package com.unicom.boss.jfsb;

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
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;

import unigo.utility.Worker;

public class DialogSelectJfsb extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener {
	
	private Activity context;
	private DialogSelectListener listener;
	private String title;
	private String[] texts;
	private String queryId;
	private String queryType;
	
	/**
	 * Filled by onBtnOk from the selected row's mc, dm and fz values, then joined into selectName
	 * before it is handed to the listener.
	 */
	private String selectName;
	private String selectId;
	private String selectFz;
	
	private Object param;
	private ProgressBar id_pb_load;
	
	private HttpGetJflbAndJfmmList HttpGetList;
	/**
	 * Rows as returned by the request. Index i matches child i of id_dialog_list because the rows
	 * are added in list order.
	 */
	private ArrayList<ContentValues> cvsList;

	public DialogSelectJfsb(Activity context,
			DialogSelectListener listener,String title,String queryId,String queryType) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.queryId = queryId;
		this.queryType = queryType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jfsb_dialog_selector_query);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// Routes back-key cancels through onCancel, so the listener hears onDialogCancel.
		setOnCancelListener(this);

		id_pb_load = (ProgressBar) findViewById(R.id.id_pb_load);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		// 获取服务器数据
		loadData();
	}

	// 向服务器请求数据
	protected void loadData() {
		id_pb_load.setVisibility(View.VISIBLE);
		// The two query values travel as a two-element array, and the result comes back through
		// OnHttpGetListFinish.
		HttpGetList = new HttpGetJflbAndJfmmList(context,new String[]{queryId,queryType}, new OnHttpGetListFinish());
		// A new Worker is created on each call, so each loadData call runs its own request.
		Worker worker = new Worker(1);
		worker.doWork(HttpGetList);
	}

	@Override
	public void onClick(View v) {
	}

	private void onBtnOk() {
		dismiss();

		if (listener != null) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
			// Walks the children from last to first and stops at the first selected one;
			// onItemClick leaves at most one row selected.
			for (int i = ll.getChildCount() - 1; i >= 0; i--) {
				View view = ll.getChildAt(i);
				if (view.isSelected()) {
					// Depends on child index i matching cvsList index i.
					ContentValues cvs =cvsList.get(i);
					selectName = cvs.getAsString("mc");
					selectId = cvs.getAsString("dm");
					selectFz = cvs.getAsString("fz");
					MyLog.i("选中的是"+cvs.getAsString("mc"));
					break;
				}
			}
		}

		if (listener != null) {
			// onDialogOk fires before the joined string is built, so it receives only param.
			listener.onDialogOk(this, param); 
			// Builds mc,dm,fz with "0" when fz is empty or null. For example, mc "A", dm "12" and
			// fz "" give "A,12,0"; mc "A", dm "" and fz "3" give "A,3".
			if(selectId!=null&&!selectId.equals("")){
				selectName =selectName+","+selectId; 
			}
			if(selectFz!=null&&!selectFz.equals("")){
				selectName =selectName+","+selectFz; 
			}else{
				selectName =selectName+","+"0"; 
			}
			listener.onDialogSelect(this, selectName, -1); 
		}
	}

	private void onBtnCancel() {
		cancel();
		if (listener != null) {
			listener.onDialogCancel(this, param);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onBtnCancel();
	}

	private View.OnClickListener onItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			LinearLayout vp = (LinearLayout) v.getParent();

			for (int i = vp.getChildCount() - 1; i >= 0; i--) {
				View vi = vp.getChildAt(i);

				// Sets the selected state on the tapped row and clears it on every other row,
				// which is what onBtnOk's scan relies on.
				vi.setSelected(vi == v);
				ImageView imageView = (ImageView) vi
						.findViewById(R.id.image_sel);

				if (vi == v) {
					imageView.setVisibility(View.VISIBLE);
					// Runs while the loop is still going; the remaining iterations still hide the
					// other rows' check images.
					onBtnOk();
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Holds a row's full mc, dm and fz as the tag of its text view. onBtnOk reads from cvsList
	 * instead.
	 */
	class ItemTag {
		private String name;
		private String id;
		private String fz;

		public ItemTag(String name,String id,String fz) {
			this.name = name;
			this.id = id;
			this.fz=fz;
		}
	}

	// 获取服务器的数据
	private class OnHttpGetListFinish implements OnHttpFinishListener {
		@Override
		public void onFinish(HttpCancel http) {
			HttpGetJflbAndJfmmList HttpGetZhzl = (HttpGetJflbAndJfmmList) http;
			// On failure nothing is added, and the spinner stays visible.
			if (HttpGetZhzl.getSucceed()) {
				cvsList=HttpGetZhzl.getList();
				String values;
				for (ContentValues cvs : HttpGetZhzl.getList()) {
					LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);

					LayoutInflater inflater = LayoutInflater
							.from(context);
					View parent = inflater.inflate(R.layout.jfsb_dialog_selector_item,
							null);

					TextView view = (TextView) parent
							.findViewById(R.id.tv_content);
					ImageView imageView = (ImageView) parent
							.findViewById(R.id.image_sel);
					values = cvs.getAsString("mc");
					// Shows only the text before the first '#'; for example "Alpha#7" displays
					// "Alpha", while the full mc stays in cvsList and the tag.
					if(values.contains("#")){
						values =  values.split("#")[0];
					}
					view.setText(values);
					ItemTag it = new ItemTag(cvs.getAsString("mc"),cvs.getAsString("dm"), cvs.getAsString("fz"));
					view.setTag(it);
					imageView.setVisibility(View.INVISIBLE);
					parent.setOnClickListener(onItemClick);
					// Rows are appended in list order, which keeps child index and cvsList index
					// aligned.
					ll.addView(parent);
				}
				id_pb_load.setVisibility(View.GONE);
			}

		}
	}

}
