/*
 * Lists earlier reports. loadData runs an HttpGetQtsxsb request on a worker, and
 * OnHttpGetZhzlFinish passes the result to initialActivity. initialActivity starts or extends
 * flgbjList and builds the adapter once. onScrollStateChanged asks for the next page when the
 * footer row comes into view and the server's next flag is "1". Row taps go to the form under the
 * key qtsxsbCVS, the key QtsxsbActivity reads.
 */
package com.unicom.boss.qtsxsb;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * History list loaded in pages of 10. Tapping a row hands its record over through SendData.o and
 * opens the form with it.
 */
public class QtsxsbListActivity extends ActivityEx implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private boolean alive = false;
	ProgressBar progressBar;
	private LayoutInflater myInflater = null;
	private View refreshBtn;
	private Myadapter adapter;
	private ListView listView;
	private ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	private ViewGroup.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private LinearLayout loadingLayout;
	/**
	 * Set while a next-page request is running, so further scroll events don't start another. Both
	 * the success and failure paths clear it.
	 */
	private boolean loading = false;
	private ArrayList<ContentValues> flgbjList = null;
	// 最后一条的ID
	public String lastsjid;
	private HttpGetQtsxsb HttpGetQtsxsb;
	/**
	 * The server's more-pages flag; only "1" means another page exists. It is null until the first
	 * response arrives.
	 */
	private String nextbz;

	public void setLastsjid(String lastsjid) {
		this.lastsjid = lastsjid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gllr_list_main);
		alive = true;
		
		((TextView)findViewById(R.id.top_title)).setText("事件上报");
		findViewById(R.id.btn_refresh).setOnClickListener(this);
		init();
	}

	public void init() {
		refreshBtn = findViewById(R.id.btn_refresh);

		myInflater = LayoutInflater.from(this);

		listView = (ListView) findViewById(R.id.listView);

		findViewById(R.id.id_btn_home).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Clearing the list and the paging key makes every return to this screen reload from the
		// first page. Notifying first empties the visible rows in the meantime.
		flgbjList = null;
		lastsjid = null;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadData();
		super.onResume();
	}

	/** 请求数据 */
	protected void loadData() {
		// 刷新按钮隐藏
		refreshBtn.setVisibility(View.GONE);
		// 加载LOGO显示
		findViewById(R.id.btn_progress).setVisibility(View.VISIBLE);

		// The arguments are two empty values, the paging key lastsjid (null for the first page)
		// and the page size 10.
		HttpGetQtsxsb = new HttpGetQtsxsb(this, new String[] { "", "",
				lastsjid, "10" }, new OnHttpGetZhzlFinish());
		Worker worker = new Worker(1);
		worker.doWork(HttpGetQtsxsb);

	}

	public void initialActivity(ArrayList<ContentValues> list) {

		// 刷新按钮显示
		refreshBtn.setVisibility(View.VISIBLE);
		// 加载LOGO隐藏
		findViewById(R.id.btn_progress).setVisibility(View.GONE);

		if (list != null && list.size() > 0) {
			// A null list means this is the first page, so the response becomes the list; later
			// pages are appended. The adapter always exists once flgbjList does, so the append
			// branch can notify it directly.
			if (flgbjList == null) {
				flgbjList = list;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				flgbjList.addAll(list);
				adapter.notifyDataSetChanged();
			}
			if (adapter == null) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				progressBar = new ProgressBar(this);
				progressBar.setPadding(0, 0, 15, 0);
				layout.addView(progressBar, mLayoutParams);
				TextView loadingText = new TextView(this);
				loadingText.setText("加载中...");
				loadingText.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(loadingText, FFlayoutParams);
				layout.setGravity(Gravity.CENTER);
				loadingLayout = new LinearLayout(this);
				loadingLayout.addView(layout, mLayoutParams);
				loadingLayout.setGravity(Gravity.CENTER);

				// Built once. The footer is added only if more pages existed at the first
				// response, and it is added before setAdapter, which older Android versions
				// require.
				adapter = new Myadapter();
				if (nextbz.equals("1")) {
					listView.addFooterView(loadingLayout, null, true);
					listView.setOnScrollListener(this);
				}
				listView.setAdapter(adapter);
			}
			loading = false;
		} else {
			// An empty page also ends loading, and it shows the no-data message even when earlier
			// pages are on screen.
			loading = false;
			Toast.makeText(this, "暂无该业务信息，请添加", Toast.LENGTH_SHORT).show();
		}
	}

	class Myadapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return (flgbjList == null) ? 0 : flgbjList.size();
		}

		@Override
		public Object getItem(int position) {
			return flgbjList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the tag of a recycled row. A missing field shows as
			// empty text rather than the old row's value.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = myInflater.inflate(
						R.layout.activity_qtsxsb_list_item, null);
				holder.fxjy = (TextView) convertView.findViewById(R.id.title);
				holder.lrr = (TextView) convertView.findViewById(R.id.type);
				holder.lrsj = (TextView) convertView.findViewById(R.id.zfsj);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			ContentValues cvs = flgbjList.get(position);
			if (cvs.getAsString("title") != null) {
				holder.fxjy.setText(cvs.getAsString("title"));
			} else {
				holder.fxjy.setText("");
			}
			if (cvs.getAsString("address") != null) {
				holder.lrr.setText(cvs.getAsString("address"));
			} else {
				holder.lrr.setText("");
			}
			if (cvs.getAsString("lrsj") != null) {
				holder.lrsj.setText(cvs.getAsString("lrsj"));
			} else {
				holder.lrsj.setText("");
			}

			// The row's id is set to its position so onClick can find its record; one handler
			// serves every row.
			convertView.setOnClickListener(this);
			convertView.setId(position);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			int index = v.getId();
			MyLog.i("点击的第" + index + "个");

			Map<String, ContentValues> map = new HashMap<String, ContentValues>();

			// The key must match the one QtsxsbActivity.initData reads. finish() removes this list
			// from the back stack, so leaving the form does not return to it.
			map.put("qtsxsbCVS", flgbjList.get(index));
			SendData.o = map;
			startActivity(new Intent(QtsxsbListActivity.this, QtsxsbActivity.class));
			finish();
		}

		private class ViewHolder {
			TextView fxjy;
			TextView lrr;
			TextView lrsj;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so with 10 rows the check passes when position 10, the
		// footer, is the last visible one. With no more pages, the footer and this listener are
		// removed so the message shows only once.
		if (loading == false
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (nextbz.equals("1")) {
				loading = true;
				loadData();
			} else {
				listView.removeFooterView(loadingLayout);
				listView.setOnScrollListener(null);
				Toast.makeText(QtsxsbListActivity.this, "没有更多数据",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class OnHttpGetZhzlFinish implements OnHttpFinishListener {
		@Override
		public void onFinish(HttpCancel http) {
			// Responses are dropped unless getAlive is true.
			if (getAlive()) {
				HttpGetQtsxsb HttpGetQtsxsb = (HttpGetQtsxsb) http;
				String reason = HttpGetQtsxsb.getReason();
				if (HttpGetQtsxsb.getSucceed()) {
					nextbz = HttpGetQtsxsb.getNext();
					/** 查询获得的历史上报事项 */
					MyLog.i("查询获得的历史上报事项为:" + HttpGetQtsxsb.getList().size());
					initialActivity(HttpGetQtsxsb.getList());
				} else {
					loading = false;
					// A failure without a reason gets a default message, so a toast always
					// appears.
					if (reason == null) {
						reason = "其他事项上报历史查询失败！";
					}
					if (reason != null && reason.length() > 0) {
						Toast.makeText(QtsxsbListActivity.this, reason,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_btn_home:
			finish();
			break;
		case R.id.btn_refresh:
			// The refresh button only clears any pending hand-off record here; it reloads nothing.
			SendData.o = null;
			break;
		}
	}

	public boolean getAlive() {
		return alive;
	}

}
