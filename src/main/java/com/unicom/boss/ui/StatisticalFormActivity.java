/*
 * Shows ranked score tables for three kinds of unit picked from a spinner. Positions 0 and 1
 * request HttpGetBbData with orgType "" or "2" and fill lv, while position 2 requests
 * HttpGetAjzgrbList with "wgy1" and fills wgyLv. prepareData starts each request and shows
 * btn_progress, and onFinish handles both request types, telling them apart by class, reporting
 * failures and binding rows through column-name-to-view-id arrays. The launching intent's
 * requestType sets the title, the starting spinner position and the visible panels, and it later
 * decides which layout the non-wgy table uses. A search dialog passes a typed name on to
 * WgyjfDetailActivity.
 */
package com.unicom.boss.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.ShowInfoDialog;
import com.unicom.boss.igrid.R;
import com.unicom.boss.zmhd.HttpGetAjzgrbList;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unigo.utility.Worker;

public class StatisticalFormActivity extends Activity implements View.OnClickListener, OnHttpFinishListener {

	/**
	 * Spinner item id from the last selection (0, 1 or 2); onFinish skips rebinding lv when it is
	 * 2.
	 */
	private int mCurrentType;
	ListView lv;
	SQLiteDatabase sqldb;
	ListView wgyLv;
	public String DB_NAME = "DB.sqlite";
	public String DB_TABLE = "num";
	public int DB_VERSION = 1;
	/**
	 * Declared after DB_NAME and DB_VERSION, so those instance fields are already set when this
	 * initializer runs; placing it above them would pass null and 0. Closed in onDestroy.
	 */
	final DataHelper helper = new DataHelper(this, DB_NAME, null,
			DB_VERSION);
	private TextView tv_tjzl = null;
	private TextView tv_d= null;
	private TextView tv_jb = null;
	private ProgressBar btn_progress = null;
	private Spinner spType = null;
	private List<String> spList = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private LinearLayout zjszjgUi = null;
	private LinearLayout wgyUi = null;
	/**
	 * Intent extra, null when absent; onFinish also reads it to choose between the seven- and
	 * eight-column layouts.
	 */
	private String requestType = null;
	private TextView commonTitle = null;
	private String wgySearchInfo = null;
	private TextView tv_wgy_search = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statisticalform);
		sqldb = helper.getWritableDatabase();
		lv = (ListView)findViewById(R.id.lv);
		wgyLv = (ListView)findViewById(R.id.wgy_lv);
		tv_tjzl = (TextView) findViewById(R.id.tv_tjzl);
		tv_tjzl.setOnClickListener(this);
		tv_d = (TextView)findViewById(R.id.d);
		tv_jb = (TextView)findViewById(R.id.tv_jb);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		zjszjgUi = (LinearLayout) findViewById(R.id.zjszjg_ui);
		wgyUi = (LinearLayout) findViewById(R.id.wgy_ui);
		tv_wgy_search = (TextView) findViewById(R.id.tv_wgy_search);
		tv_wgy_search.setOnClickListener(this);
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		tv_tjzl.setTag("zj");
		spList.add("镇街");
		spList.add("市直机关");
		spList.add("网格员");
		spType = (Spinner) findViewById(R.id.sp_type);
		// getDropDownView inflates a fresh spinner_item_layout row on every call, ignoring
		// convertView, and fills its label from spList. The closed spinner keeps using
		// spinner_text.
		spAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, spList){
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// 下拉项使用 spinner_item_layout 布局
                LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
                View view = infla.inflate(R.layout.spinner_item_layout, null);  
                TextView label = (TextView) view.findViewById(R.id.spinner_item_label);  
                label.setText(spList.get(position));
                return view;
			}
		};
		spAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
		spType.setAdapter(spAdapter);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// ArrayAdapter reports an item's position as its id, so id follows spList order:
				// 0, 1, 2.
				mCurrentType = (int) id;
				// Spinner also reports its initial selection after layout. This runs for the
				// position chosen from requestType below (0 without it) even without user input,
				// repeating any request made from requestType.
				if (id == 0) {
					zjszjgUi.setVisibility(View.VISIBLE);
					wgyUi.setVisibility(View.GONE);
					prepareData("");
					tv_d.setText("镇街");
				} else if (id == 1) {
					zjszjgUi.setVisibility(View.VISIBLE);
					wgyUi.setVisibility(View.GONE);
					prepareData("2");
					tv_d.setText("市直");
				} else {
					zjszjgUi.setVisibility(View.GONE);
					wgyUi.setVisibility(View.VISIBLE);
					prepareData("wgy1");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		commonTitle = (TextView) findViewById(R.id.common_title);
		requestType = getIntent().getStringExtra("requestType");
		// Each branch sets the same panels, data and header text that onItemSelected sets for the
		// matching position. It also toggles tv_tjzl and tv_jb, which the spinner path leaves
		// unchanged.
		if (requestType != null) {
			if (requestType.equals("zjjf")) {
				commonTitle.setText("镇街积分");
				spType.setSelection(0);
				zjszjgUi.setVisibility(View.VISIBLE);
				wgyUi.setVisibility(View.GONE);
				tv_tjzl.setVisibility(View.VISIBLE);
				prepareData("");
				tv_d.setText("镇街");
				tv_jb.setVisibility(View.GONE);
			} else if (requestType.equals("szdwjf")) {
				commonTitle.setText("市直部门积分");
				spType.setSelection(1);
				zjszjgUi.setVisibility(View.VISIBLE);
				wgyUi.setVisibility(View.GONE);
				tv_tjzl.setVisibility(View.VISIBLE);
				prepareData("2");
				tv_d.setText("市直");
				tv_jb.setVisibility(View.VISIBLE);
			} else {
				// prepareData("wgy1") and onFinish set the visibility of tv_wgy_search.
				commonTitle.setText("网格员积分");
				spType.setSelection(2);
				zjszjgUi.setVisibility(View.GONE);
				wgyUi.setVisibility(View.VISIBLE);
				tv_tjzl.setVisibility(View.GONE);
				prepareData("wgy1");
			}
		}
	}
	
	/**
	 * "wgy1" selects the per-person list; any other value is passed to HttpGetBbData as the org
	 * type. Each call builds a new Worker and request without cancelling an earlier one.
	 */
	private void prepareData(String orgType) {
		if (orgType.equals("wgy1")) {
			// The search entry stays hidden while the list loads.
			tv_wgy_search.setVisibility(View.GONE);
			HttpGetAjzgrbList httpGetAjzgrblist = new HttpGetAjzgrbList(
					this, "", "", orgType, StatisticalFormActivity.this);
			Worker worker = new Worker(1);
			worker.doWork(httpGetAjzgrblist);
			btn_progress.setVisibility(View.VISIBLE);
		} else {
			HttpGetBbData	httpGetBbData = new HttpGetBbData(this,
					StatisticalFormActivity.this, orgType);
			Worker worker = new Worker(1);
			worker.doWork(httpGetBbData);
			btn_progress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(helper!=null)
		{
		helper.close();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		// tv_tjzl only opens an informational dialog showing the wmjfb_ts_kdj string.
		case R.id.tv_tjzl:
			String ts = getResources().getString(R.string.wmjfb_ts_kdj);
			ShowInfoDialog dialog = new ShowInfoDialog(this, "提示", ts);
			dialog.show();
			break;
		case R.id.tv_wgy_search:
			searchDialog();
			break;
		}
		
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetAjzgrbList) {
			HttpGetAjzgrbList httpSub = (HttpGetAjzgrbList) http;
			if (httpSub == null || httpSub.getCancel()) {
				ToastTools.showToastLong("失败！", this);
				return;
			}
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// An empty reason becomes a generic failure text, and a reason containing
				// "address" is replaced by a hint to check the settings parameters.
				if (msg == null || msg.length() <= 0) {
					msg = "查询失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}
			// Column names and view ids pair by position: "num" fills tv_wgy_mc, "mc" fills
			// tv_wgy_xm, and so on through "score" into tv_wgy_jf.
			ArrayList<HashMap<String, String>> retValWgy = contentValuesToHashMap(httpSub.getList());
			String[] ColumnNamesWgy = new String[] { "num", "mc",
			"sswgmc", "jdjf","score" };
			ListAdapter adapter = new MySimpleCursorAdapterWgy(this,
					R.layout.listview_wgy_layout, retValWgy, ColumnNamesWgy,
					new int[] { R.id.tv_wgy_mc, R.id.tv_wgy_xm,
							R.id.tv_wgy_szwg, R.id.tv_wgy_bjdjf, R.id.tv_wgy_jf });
			wgyLv.setAdapter(adapter);
			// This branch then falls through to the shared line that hides btn_progress.
			tv_wgy_search.setVisibility(View.GONE);
		} else {
			HttpGetBbData httpSub = (HttpGetBbData) http;
			if(httpSub == null || httpSub.getCancel())
			{
				ToastTools.showToastLong("失败！", this);
				return ;
			}
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "查询失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}
			ArrayList<HashMap<String,String>> retVal = httpSub.getList();
			if(retVal==null)
			{
				return ;
			}
			
			// Position 2 shows wgyLv instead. A HttpGetBbData result that arrives after the
			// spinner has moved to 2 is therefore not bound.
			if (mCurrentType != 2) {
				// The layout follows the launching requestType, not the current spinner position.
				// An activity opened with szdwjf keeps the eight-column layout even after the
				// spinner switches to 0.
				if ("szdwjf".equals(requestType)) {
					final String[] ColumnNames = { "rank", "jdmc", "percent","blsl","bjsl","jbnum","ndjf", "score" };
						// The eight columns add "jbnum", bound to tv_tjbb_jb in the
						// listviewlayout_szdw row. For example, "rank" fills tv_tjbb_mc.
						ListAdapter adapter = new MySimpleCursorAdapter(this,
								R.layout.listviewlayout_szdw, retVal, ColumnNames, new int[] {
										R.id.tv_tjbb_mc,R.id.tv_tjbb_address, R.id.tv_tjbb_yrl,R.id.tv_tjbb_blz,
										R.id.tv_tjbb_ybj, R.id.tv_tjbb_jb, R.id.tv_tjbb_bndjf, R.id.tv_tjbb_jf });
						lv.setAdapter(adapter);
						// This path hides the progress bar itself because it returns before the
						// shared line at the end.
						btn_progress.setVisibility(View.GONE);
						return ;
				}
				// The same mapping as above without jbnum, seven columns to seven view ids.
				final String[] ColumnNames = { "rank", "jdmc", "percent","blsl","bjsl", "ndjf", "score" };
				ListAdapter adapter = new MySimpleCursorAdapter(this,
						R.layout.listviewlayout, retVal, ColumnNames, new int[] {
								R.id.tv_tjbb_mc,R.id.tv_tjbb_address, R.id.tv_tjbb_yrl, R.id.tv_tjbb_blz,R.id.tv_tjbb_ybj, R.id.tv_tjbb_bndjf, R.id.tv_tjbb_jf });
				lv.setAdapter(adapter);
			}
		}
		// Reached by the wgy branch and by the seven-column path.
		btn_progress.setVisibility(View.GONE);
	}
	
	/**
	 * Copies six fixed keys from each ContentValues into a map for the adapter. getAsString yields
	 * null for a missing key, so that cell holds null. "yhid" is copied but is not among the
	 * columns onFinish binds. An empty input gives an empty list; the input must not be null.
	 */
	private ArrayList<HashMap<String, String>> contentValuesToHashMap(ArrayList<ContentValues> contentList) {
		ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
		for (ContentValues contentValue : contentList) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("yhid", contentValue.getAsString("yhid"));
			map.put("num", contentValue.getAsString("num"));
			map.put("mc", contentValue.getAsString("mc"));
			map.put("sswgmc", contentValue.getAsString("sswgmc"));
			map.put("score", contentValue.getAsString("score"));
			map.put("jdjf", contentValue.getAsString("jdjf"));
			mapList.add(map);
		}
		return mapList;
	}
	
	private void searchDialog(){
		// Final so the positive-button listener can read the typed text when pressed.
		final EditText searchStrEt = new EditText(this);
		new AlertDialog.Builder(this)
		.setTitle("请输入要查询的网格员名称")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(searchStrEt)
		.setPositiveButton("查询", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				wgySearchInfo = searchStrEt.getText().toString();
				// Only a non-empty string goes on. It is not trimmed, so spaces alone are
				// forwarded. WgyjfDetailActivity reads it under the key searchName.
				if (wgySearchInfo != null && !wgySearchInfo.equals("")) {
					Intent intent  = new Intent(StatisticalFormActivity.this, WgyjfDetailActivity.class);
					intent.putExtra("searchName", wgySearchInfo);
					startActivity(intent);
				} else {
					ToastTools.showToastLong("请输入要查询的姓名", StatisticalFormActivity.this);
				}
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}

}
