/*
 * Hotline list screen: a Spinner picks the category, a dialog sets the keyword, and each change
 * calls research, which empties the list and requests the first page. search sends title, lb and
 * lastid in one XML body through HttpBmrxList on a Worker, and onFinish appends the reply, stores
 * the new lastId and adds or removes the load-more footer. currentHttp holds the latest request,
 * so replies to older ones are ignored. Each row's call button opens the dialer with the row's dh.
 */
package com.unicom.boss.bmrx;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 便民热线列表：按类别和输入的关键字查询，按lastid翻页，点击"拨打"拨打该热线。
 */
public class BmrxListActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private String url = "/mobileL/default.do?method=getbmrxlist";

	private ProgressBar btn_progress;
	private ListView listview;
	private ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
	private BmrxListAdapter adapter;
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	/**
	 * True while footerView is attached, so it is added at most once and removed only when
	 * present.
	 */
	private boolean isFooter = false;

	/**
	 * Parallel to R.array.bmrx_lb: the spinner position picks the value from this array, so both
	 * arrays need the same length and order.
	 */
	private String[] lbValues;
	private String lb = "";// 类别
	private String searchStr = "";// 关键字
	private String lastId = "";
	private HttpBmrxList currentHttp;// 当前有效的请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzcx_activity_list);

		((TextView) findViewById(R.id.tv_bmrx_title)).setText("便民热线");
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		findViewById(R.id.tv_bmrx_search).setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);

		listview = (ListView) findViewById(R.id.listview_listdata);
		initFooterView();
		adapter = new BmrxListAdapter();
		listview.setAdapter(adapter);

		// 类别
		lbValues = getResources().getStringArray(R.array.bmrx_lb_value);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.bmrx_lb)));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 首次显示时也会回调，类别未变时不重新查询
				if (!lb.equals(lbValues[position])) {
					lb = lbValues[position];
					research();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// This first request uses lb "". If lbValues[0] is not empty, the spinner's first callback
		// runs research, and the first reply, if it has not arrived yet, is dropped because
		// currentHttp has moved on.
		search();
	}

	/** 条件改变，从第一页重新查询 */
	private void research() {
		// An empty lastId asks for the first page; the list is cleared now so stale rows are not
		// shown while waiting.
		lastId = "";
		dataList.clear();
		adapter.notifyDataSetChanged();
		search();
	}

	private void search() {
		StringBuffer info = new StringBuffer();
		// The keyword is HTML-encoded, so searchStr a&b with lb 2 on the first page gives
		// <title>a&amp;b</title><lb>2</lb><lastid></lastid>.
		info.append("<title>").append(TextUtils.htmlEncode(searchStr)).append("</title>");
		info.append("<lb>").append(lb).append("</lb>");
		info.append("<lastid>").append(lastId).append("</lastid>");
		btn_progress.setVisibility(View.VISIBLE);
		HttpBmrxList http = new HttpBmrxList(this, url, info.toString(), this);
		// Set before the worker starts, so onFinish can match the reply even if it arrives at
		// once.
		currentHttp = http;
		Worker worker = new Worker(1);
		worker.doWork(http);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.tv_bmrx_search:
			showSearchDialog();
			break;
		default:
			break;
		}
	}

	/** 关键字输入框 */
	private void showSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.bmrx_dialog_search);
		final EditText et = (EditText) dialog.findViewById(R.id.et_bmrx_dialog_searchstr);
		et.setText(searchStr);
		dialog.findViewById(R.id.tv_bmrx_dialog_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text replaces the keyword, and the list restarts even when the text
				// is unchanged.
				searchStr = et.getText().toString().trim();
				dialog.dismiss();
				research();
			}
		});
		dialog.show();
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Replies to superseded requests are dropped before touching the progress bar, which still
		// belongs to the newer request.
		if (http != currentHttp) {
			return;
		}
		btn_progress.setVisibility(View.GONE);
		HttpBmrxList httpSub = (HttpBmrxList) http;
		if (httpSub.getCancel()) {
			return;
		}
		// Runs for both outcomes below, so the footer shows its text again after an error.
		loadingFinish();
		// A successful reply with no list is reported the same way as a failed one.
		if (!httpSub.getSucceed() || httpSub.getList() == null) {
			String msg = httpSub.getReason();
			if (msg == null || msg.length() <= 0) {
				msg = "连接失败!";
			} else if (msg.contains("address")) {
				msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
			return;
		}
		// 有下一页时显示"加载更多"
		if ("1".equals(httpSub.getNext())) {
			if (!isFooter) {
				listview.addFooterView(footerView);
				isFooter = true;
			}
		} else if (isFooter) {
			listview.removeFooterView(footerView);
			isFooter = false;
		}
		// Rows are appended, never replaced; research is the only place dataList is emptied.
		dataList.addAll(httpSub.getList());
		adapter.notifyDataSetChanged();
		// The stored id is sent as lastid by the next footer click.
		lastId = httpSub.getLastid();
	}

	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvinfo.setVisibility(View.GONE);
				llLoading.setVisibility(View.VISIBLE);
				search();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	final class BmrxListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows keep their views, but every field and the call listener are set
				// again for the current position.
				convertView = LayoutInflater.from(BmrxListActivity.this).inflate(R.layout.bmrx_activity_list_item, null);
			}
			final ContentValues cv = dataList.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_title)).setText(cv.getAsString("title"));
			((TextView) convertView.findViewById(R.id.tv_item_second)).setText("地址:" + cv.getAsString("dz"));
			((TextView) convertView.findViewById(R.id.tv_item_third)).setText("电话:" + cv.getAsString("dh"));
			// The listener captures this row's cv, so a recycled view dials the number of the row
			// it now shows. ACTION_DIAL only opens the dialer and needs no call permission.
			convertView.findViewById(R.id.tv_bmrx_call).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开拨号界面，由用户确认拨打
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cv.getAsString("dh"))));
				}
			});
			return convertView;
		}
	}
}
