/*
 * Searchable selection dialog whose rows come either from a list passed in or from an HTTP request
 * handed to a Worker, each row showing an entry's "mc" value. Typing in the search box filters the
 * ArrayAdapter. A tap maps the shown row back to its entry in cvsList, so the listener receives
 * that entry's "mc" and "dm" before the dialog cancels itself. The OK/Cancel bar is shown only
 * when the constructor flag asks for it.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * 类名：DialogSelectAndFilterCommon
 * 功能：筛选对话框
 * 主要接收数据并显示选择项，点击后返回选中的值
 */
public class DialogSelectAndFilterCommon extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnCancelListener,TextWatcher,android.widget.AdapterView.OnItemClickListener {
	private Activity context;
	private String title;
	private ProgressBar id_pb_load;
	private String url;
	private String whereStr;
	private DialogSelectListenerCommon listener; // 监听器-当选择时被触发
	private Object param;
	/**
	 * Labels built from cvsList in the same order, so data[i] belongs to cvsList.get(i);
	 * onItemClick relies on this pairing.
	 */
	private String[] data;

	private String selectName;
	private String selectId;

	private HttpGetDialogFilterList HttpGetList;
	private ArrayList<ContentValues> cvsList;

	private TextView okBtn;
	private TextView cancelBtn;
	private EditText search_filter;
	private ListView id_dialog_list;
	private RelativeLayout ok_and_cancel_rl;
	private ArrayAdapter<String> adapter;
	private boolean isVisableOkAndCancelBtn = false;// 是否需要显示“确认”和“取消”按钮

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            窗口来自的Activity
	 * @param listener
	 *            通过该监听器返回选择
	 * @param title
	 *            对话框标题
	 * @param url
	 *            数据来自url
	 * @param whereStr
	 *            条件参数
	 * @param isVisableOkAndCancelBtn
	 *            是否需要显示“确定”与“取消”按钮
	 */
	public DialogSelectAndFilterCommon(Activity context,
			DialogSelectListenerCommon listener, String title, String url,
			String whereStr, boolean isVisableOkAndCancelBtn) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.url = url;
		this.whereStr = whereStr;
		this.isVisableOkAndCancelBtn = isVisableOkAndCancelBtn;
	}

	/**
	 * 构造方法 数据来自ArrayList<ContentValues>
	 * 
	 * @param context
	 *            窗口来自的Activity
	 * @param listener
	 *            通过该监听器返回选择
	 * @param title
	 *            对话框标题
	 * @param list
	 *            数据来自ArrayList类型的list
	 * @param isVisableOkAndCancelBtn
	 *            是否需要显示“确定”与“取消”按钮
	 */
	public DialogSelectAndFilterCommon(Activity context,
			DialogSelectListenerCommon listener, String title,
			ArrayList<ContentValues> list, boolean isVisableOkAndCancelBtn) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.isVisableOkAndCancelBtn = isVisableOkAndCancelBtn;
		this.cvsList = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecte_filter);
		setCancelable(true);
		// The back key cancels, but touches outside the dialog do not.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		// 显示进度圈
		this.id_pb_load = (ProgressBar) findViewById(R.id.id_pb_load);
		// 设置标题
		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(this.title);
		// 查找控件并添加事件
		this.search_filter = (EditText) findViewById(R.id.search_filter);
		this.id_dialog_list = (ListView) findViewById(R.id.id_dialog_list);
		this.ok_and_cancel_rl = (RelativeLayout)findViewById(R.id.ok_and_cancel_rl);
		this.okBtn = (TextView) findViewById(R.id.id_dialog_ok);
		this.cancelBtn = (TextView) findViewById(R.id.id_dialog_cancel);
		this.okBtn.setOnClickListener(this);
		this.cancelBtn.setOnClickListener(this);
		this.search_filter.addTextChangedListener(this);
		if (this.isVisableOkAndCancelBtn) {
			this.ok_and_cancel_rl.setVisibility(View.VISIBLE);
		} else {
			this.ok_and_cancel_rl.setVisibility(View.GONE);
		}
		// Runs after the views are found, since loading writes into the progress bar and the list.
		this.loadData();
	}

	/*
	 * 功能：启动数据加载
	 */
	protected void loadData() {
		this.id_pb_load.setVisibility(View.VISIBLE);
		// A supplied list is shown at once; otherwise the request runs and OnHttpGetListFinish
		// fills the list later.
		if (this.cvsList != null) {
			this.makeItemList();
			this.id_pb_load.setVisibility(View.GONE);
		} else {
			this.HttpGetList = new HttpGetDialogFilterList(context, this.whereStr,
					new OnHttpGetListFinish(), this.url);
			Worker worker = new Worker(1);
			worker.doWork(this.HttpGetList);
		}
	}

	/*
	 * 功能：从cvsList产成列表内容显示用
	 */
	private void makeItemList() {
		// Rebuilt from cvsList each time; an entry without "mc" yields a null label.
		data = new String[this.cvsList.size()];
		for (int i = 0; i < this.cvsList.size(); i++) {
			data[i] = this.cvsList.get(i).getAsString("mc");
		}
		this.adapter = new ArrayAdapter<String>(this.context, R.layout.sqbl_dialog_selector_item, R.id.tv_content, this.data);
		id_dialog_list.setAdapter(this.adapter);
		id_dialog_list.setOnItemClickListener(this);

	}

	/*
	 * 功能：点击确定后要执行的代码
	 */
	private void onBtnOk(int index) {
		// With no listener a tap does nothing and the dialog stays open.
		if (listener != null) {
			this.selectName = this.cvsList.get(index).getAsString("mc");
			this.selectId = this.cvsList.get(index).getAsString("dm");
			listener.onDialogSelect(this, this.selectName, this.selectId);
			cancel();
		}
	}

	/*
	 * 加载项列表数据，从url中获取
	 */
	private class OnHttpGetListFinish implements OnHttpFinishListener {
		public void onFinish(HttpCancel http) {
			HttpGetDialogFilterList HttpGetZhzl = (HttpGetDialogFilterList) http;
			// On failure the progress bar stays visible and no rows are added.
			if (HttpGetZhzl.getSucceed()) {
				DialogSelectAndFilterCommon.this.cvsList = HttpGetZhzl.getList();
				DialogSelectAndFilterCommon.this.makeItemList();
				DialogSelectAndFilterCommon.this.id_pb_load
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * 点击时的事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		// Only the cancel button has a case here; the OK button is registered but reaches no
		// branch.
		switch (v.getId()) {
		case R.id.id_dialog_cancel:// 点击取消按钮后的事件
			cancel();
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 按输入内容过滤列表
		if (this.adapter != null && this.adapter.getFilter() != null) {
			// The adapter filters its own copy of data, so the positions shown after filtering no
			// longer match the indexes in data or cvsList.
			this.adapter.getFilter().filter(s);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 过滤后位置与原列表不一致，按显示的内容找回原列表中的下标
		String item = this.adapter.getItem(position);
		// Equal names keep their relative order after filtering, so the n-th equal row shown is the
		// n-th equal entry in data.
		int occurrence = 0;
		// Counts how many rows above the tapped one carry the same text. Example: data = [A, B, A,
		// C] and the filter leaves [A, A]; tapping position 1 gives occurrence 1.
		for (int i = 0; i < position; i++) {
			if (TextUtils.equals(item, this.adapter.getItem(i))) {
				occurrence++;
			}
		}
		int index = -1;
		for (int i = 0; i < this.data.length && index < 0; i++) {
			// Because of short-circuit evaluation, the decrement only runs when the label matches.
			// Continuing the example: i=0 matches with occurrence 1 and drops it to 0, then i=2
			// matches with 0, so index is 2, the second A.
			if (TextUtils.equals(item, this.data[i]) && occurrence-- == 0) {
				index = i;
			}
		}
		// If no matching label is found, falls back to the adapter's row id, which ArrayAdapter
		// sets equal to the shown position.
		this.onBtnOk(index >= 0 ? index : (int) id);
		
	}


}
