/*
 * A form screen for entering and editing a record. onCreate wires the click handlers and fills the
 * grid field from stored preferences. It then overlays values handed over through SendData.o
 * (initData) and, when a guid is known, loads the saved record from the server (searchDetail).
 * Server replies arrive in onFinish: a detail reply fills the form through initSqsdDetail, and any
 * other reply either closes the screen or shows an alert. onStart writes a selection left in
 * SendData.data into the grid field or tv_zbbm, chosen by sfff. Photo capture and its saved state
 * go through OnCameraClick, and attachment ids live in the static fjidList, which all instances
 * share.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tianditu.android.maps.TGeoAddress;
import com.tianditu.android.maps.TGeoDecode;
import com.unicom.boss.bmfw.sqsd.SqsdSearchActivity;
import com.unicom.boss.bmfw.sqsd.domain.OnSqsdSelectOnclick;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdYuslBl;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.Guid;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnAttributeClick;
import com.unicom.boss.common.OnClickGetData;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * Listens both for HTTP completions (onFinish) and for geocoder results (onGeoDecodeResult).
 */
public class SqsdAddActivity extends ActivityEx implements
		OnHttpFinishListener, TGeoDecode.OnGeoResultListener {

	/**
	 * Identifier of the record being edited. It comes from the launching intent, initData may
	 * replace it with the "guid" entry, and searchDetail sends it as its only request parameter.
	 */
	private String guid;

	private ProgressBar btn_progress;
	private OnCameraClick onCameraClick = null;

	// 照片id集合
	private static ArrayList<String> fjidList;

	private String sswgname;
	private String sswgid;
	private String levelId;
	private String levelStr;
	private String eventTypeId;
	private String eventTypeStr;

	/**
	 * Chooses where onStart writes a returned selection: true targets tv_zbbm and false targets
	 * the grid field.
	 */
	private boolean sfff = false;
	/**
	 * True from onCreate until onDestroy; getAlive exposes it so code holding this activity can
	 * tell whether it has been destroyed.
	 */
	private boolean alive;

	private TextView tv_zbbm;// 主办部门
	private String zbbmid;
	private String zbbmmc;

	/**
	 * The "qtsxsbCVS" entry of the handed-over map, or null when nothing usable was handed over.
	 */
	private ContentValues cvs;
	private String[] fjidArr;// 图片id数组
	// 图片id分割
	private String fjidStr;
	
	private Map<String,ContentValues> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sqsdadd);
		View view;

		Intent intent = getIntent();
		guid = intent.getStringExtra("guid");
		// A new list on every creation, so ids left in this static field by an earlier instance
		// are dropped before initData or initSqsdDetail add to it.
		fjidList = new ArrayList<String>();
		alive = true;

		view = findViewById(R.id.id_btn_back);
		view.setOnClickListener(new OnReturnClick(this));

		// 拍照
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		view = findViewById(R.id.id_btn_camera);
		view.setOnClickListener(this.onCameraClick);

		// 内容分类取自 queryNrflList（data2 无人读取，同用此方法）
		new AttriData(this).prepareData("mobileW/default.do?method=queryNrflList",
				"mobileW/default.do?method=queryNrflList");
		view = findViewById(R.id.rl_sqsd_add_nrfl);
		view.setOnClickListener(new OnSqsdSelectOnclick(this, findViewById(R.id.tv_sqsd_add_nrfl),
				AttriData.data1));

		TextView tview = (TextView) findViewById(R.id.id_btn_phone_text);
		tview.setText(Consts.PhoneNum == null ? "" : Consts.PhoneNum);
		view = tview;
		view.setOnClickListener(new OnAttributeClick(this,
				R.id.id_btn_phone_text, "联系电话", true));

		view = findViewById(R.id.id_btn_people);
		view.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_bmfw_sqsdadd_lxr, "联系人"));

		view = findViewById(R.id.id_btn_title);
		view.setOnClickListener(new OnTitleClick(this));

		tview = (TextView) findViewById(R.id.id_btn_address_text);
		tview.setText(ContextUtil.MY_ADDRESS);
		view = findViewById(R.id.id_btn_address);
		view.setOnClickListener(new OnAttributeClick(this,
				R.id.id_btn_address_text, "地点"));

		// 办结期限
		view = findViewById(R.id.bjqx_rl);
		view.setOnClickListener(new OnClickGetData(this, R.id.bjqx));

		view = findViewById(R.id.btn_save);
		view.setOnClickListener(new OnSaveClick(this));

		// 选择网格
		final TextView tv = (TextView) findViewById(R.id.id_btn_grid_text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before the search screen opens, so the selection it returns lands in the
				// grid field when onStart runs.
				sfff = false;
				Intent intent = new Intent(SqsdAddActivity.this,
						SqsdSearchActivity.class);
				startActivity(intent);
			}
		});
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		// Tries five preference pairs in order and stops at the first non-empty name, taking the
		// id from the same pair. For example, an empty user.default.sswgname with
		// user.default.sssqmc set yields that name and user.default.sssqid.
		sswgname = settings.getString("user.default.sswgname", "");
		sswgid = settings.getString("user.default.sswgid", "");
		if (sswgname == null || "".equals(sswgname)) {
			sswgname = settings.getString("user.default.sssqmc", "");
			sswgid = settings.getString("user.default.sssqid", "");
		}
		if (sswgname == null || "".equals(sswgname)) {
			sswgname = settings.getString("user.default.sspqmc", "");
			sswgid = settings.getString("user.default.sspqid", "");
		}
		if (sswgname == null || "".equals(sswgname)) {
			sswgname = settings.getString("user.default.ssjdmc", "");
			sswgid = settings.getString("user.default.ssjdid", "");
		}
		if (sswgname == null || "".equals(sswgname)) {
			sswgname = settings.getString("user.default.ssqxmc", "");
			sswgid = settings.getString("user.default.ssqxid", "");
		}

		// The grid field is left unset only when the resolved name equals this literal; an empty
		// result, with all five names blank, is still written as empty text and tag.
		if (!sswgname.equals("胶州市")) {
			tv.setTag(sswgid);
			tv.setText(sswgname);
		}
		
		// 初始化数据
		this.initData();
		// 验证保存传递的guid是否为空，如为空直接显示地址，否则进行如下方法
		if(guid != null && !guid.equals("")) {
			// initData runs first because it may replace guid, so the detail lookup uses the
			// handed-over guid when there is one.
			this.searchDetail();
		} else {
			((TextView) findViewById(R.id.id_btn_address_text))
			.setText(ContextUtil.MY_ADDRESS);
		}
		// Gives each creation a fresh id, readable through getTimeOutGuid. After onCreate returns,
		// onStart still runs and can rewrite the grid field, either from SendData.data or from the
		// user.default.* preferences.
		setTimeOutGuid(Guid.get());
	}

	@Override
	public void onGeoDecodeResult(TGeoAddress addr, int errCode) {

		// Any non-zero code only shows a failure toast. Otherwise the POI, address and road fields
		// are joined into one multi-line string and shown in a long toast.
		if (errCode != 0) // 0表示正常返回数据
		{
			Toast.makeText(this, "获取地址失败！", Toast.LENGTH_LONG).show();
		} else {
			String result = "";
			result += "最近的poi名称:" + addr.getPoiName() + "\n";
			result += "最近poi的方位:" + addr.getPoiDirection() + "\n";
			result += "最近poi的距离:" + addr.getPoiDistance() + "\n";

			result += "城市名称:" + addr.getCity() + "\n";
			result += "全称:" + addr.getFullName() + "\n";
			result += "最近的地址:" + addr.getAddress() + "\n";
			result += "最近地址的方位:" + addr.getAddrDirection() + "\n";
			result += "最近地址的距离:" + addr.getAddrDistance() + "\n";

			result += "最近的道路名称:" + addr.getRoadName() + "\n";
			result += "最近道路的距离:" + addr.getRoadDistance();

			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the photo list each time the screen returns to the foreground.
		setPhotopath();
	}
	/**
	 * 用SendData传入的数据初始化界面
	 */
	public void initData(){
		// If SendData.o is null, map.get throws; if it is not a Map, the cast fails. Both cases
		// land in the catch with map and cvs null, and SendData.o is cleared only when the lookup
		// succeeds.
		try {
			map = (Map<String, ContentValues>) SendData.o;
			cvs = map.get("qtsxsbCVS");
			SendData.o = null;
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
			cvs = null;
		}
		if (map != null) {
			// Concatenating "" turns a missing key into the text "null" rather than a null
			// reference.
			eventTypeId = cvs.getAsString("sjlx") + "";
			levelId = cvs.getAsString("level") + "";
			guid = cvs.getAsString("guid");
			
			fjidStr = cvs.getAsString("fjid");
			MyLog.i("获得的图片ID" + fjidStr);
			// Appends the comma-separated ids after any already in fjidList; for example, "a,b"
			// adds two entries.
			if (fjidStr != null) {
				fjidArr = fjidStr.split(",");
			}
			if (fjidArr != null) { // 照片数组
				MyLog.i("获得的图片各个ID为");
				for (String id : fjidArr) {
					fjidList.add(id);
				}
			}
			MyLog.i("事件类型:" + eventTypeId + "---" + eventTypeStr);
			MyLog.i("紧急程度:" + levelId + "---" + levelStr);

			// 事件类型
			if (eventTypeStr != null) {
				((TextView) findViewById(R.id.tv_sqsd_add_nrfl)).setText(eventTypeStr
						+ "");
			}
			// 紧急程度
			if (levelStr != null) {
				((TextView) findViewById(R.id.tv_sqsd_add_nrxz)).setText(levelStr
						+ "");
			}
			// 所属网格
			String gridId = cvs.getAsString("sswgid");
			String sswgmc = cvs.getAsString("sswgmc");
			// The tag carries the id and the text carries the name, which is how onStart also
			// fills this field. Each field here is written only when its key is present, so absent
			// keys keep what onCreate already showed.
			if (gridId != null) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(gridId);
				((TextView) findViewById(R.id.id_btn_grid_text)).setText(sswgmc);
			}
			//标题
			String title = cvs.getAsString("title");
			if(title != null){
				((TextView) findViewById(R.id.id_btn_title_text)).setText(title);
			}
			// 地址
			String address = cvs.getAsString("address");
			if (address != null) {
				((TextView) findViewById(R.id.id_btn_address_text))
						.setText(address);
			}
			// 联系人
			String sjrs = cvs.getAsString("sjrs");
			if (sjrs != null) {
				((TextView) findViewById(R.id.tv_bmfw_sqsdadd_lxr))
						.setText(sjrs);
			}
			// 联系电话
			String lxfs = cvs.getAsString("lxfs");
			if (lxfs != null) {
				((TextView) findViewById(R.id.id_btn_phone_text)).setText(lxfs);
			}
			// 事件描述
			String sjms = cvs.getAsString("sjms");
			if (sjms != null) {
				((TextView) findViewById(R.id.id_edt_eventdes)).setText(sjms);
			}
			// 办结期限
			String bjqx = cvs.getAsString("bjqx");
			if (bjqx != null) {
				((TextView) findViewById(R.id.bjqx)).setText(bjqx);
			}

		} else {
			// Without handed-over values, only the phone field is refreshed from Consts.PhoneNum.
			TextView view = (TextView) findViewById(R.id.id_btn_phone_text);
			view.setText(Consts.PhoneNum);
		}
		
		
	}
	
	/**
	 * Shows the progress bar and runs one detail request for guid on a Worker(1), passing this
	 * activity in; onFinish hides the bar and handles the HttpGetSqsdDetail reply.
	 */
	private void searchDetail() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSqsdDetail httpGetSqsdDetail = new HttpGetSqsdDetail(this,
				new String[] { guid }, this);

		Worker worker = new Worker(1);
		worker.doWork(httpGetSqsdDetail);
	}

	// 将选择的单位名称返回
	@Override
	protected void onStart() {
		super.onStart();
		// SendData.data holds the selection left by the search screen. The first non-blank id
		// wins, in the order wgid, sqid, pqid, jdid, and the matching name key supplies the text.
		// For example, a blank wgid with sqid "12" gives the sqname text with tag "12".
		if (SendData.data != null) {
			// This branch stores the chosen id and name in zbbmid and zbbmmc before putting them
			// on tv_zbbm.
			if (sfff) {
				Map temM = (Map) SendData.data;
				// 街道代码
				// 社区代码
				// 网格代码
				String jdid = temM.get("jdid") == null ? "" : ((Map) SendData.data)
						.get("jdid").toString().trim();
				String pqid = temM.get("pqid") == null ? "" : ((Map) SendData.data)
						.get("pqid").toString().trim();
				String sqid = temM.get("sqid") == null ? "" : ((Map) SendData.data)
						.get("sqid").toString().trim();
				String wgid = temM.get("wgid") == null ? "" : ((Map) SendData.data)
						.get("wgid").toString().trim();
				if (!wgid.equals("")) {
					zbbmid = wgid;
					zbbmmc = ((Map) SendData.data).get("wgname").toString();
				} else if (!sqid.equals("")) {
					zbbmid = sqid;
					zbbmmc = ((Map) SendData.data).get("sqname").toString();
				} else if (!pqid.equals("")) {
					zbbmid = pqid;
					zbbmmc = ((Map) SendData.data).get("pqname").toString();
				} else if (!jdid.equals("")) {
					zbbmid = jdid;
					zbbmmc = ((Map) SendData.data).get("jdname").toString();
				}
				tv_zbbm.setText(zbbmmc);
				tv_zbbm.setTag(zbbmid);
			} else {
				Map temM = (Map) SendData.data;
				// 街道代码
				// 社区代码
				// 网格代码
				String jdid = temM.get("jdid") == null ? "" : ((Map) SendData.data)
						.get("jdid").toString().trim();
				String pqid = temM.get("pqid") == null ? "" : ((Map) SendData.data)
						.get("pqid").toString().trim();
				String sqid = temM.get("sqid") == null ? "" : ((Map) SendData.data)
						.get("sqid").toString().trim();
				String wgid = temM.get("wgid") == null ? "" : ((Map) SendData.data)
						.get("wgid").toString().trim();
				if (!wgid.equals("")) {
					((TextView) findViewById(R.id.id_btn_grid_text))
							.setText(((Map) SendData.data).get("wgname")
									.toString());
					((TextView) findViewById(R.id.id_btn_grid_text)).setTag(wgid);
				} else if (!sqid.equals("")) {
					((TextView) findViewById(R.id.id_btn_grid_text))
							.setText(((Map) SendData.data).get("sqname")
									.toString());
					((TextView) findViewById(R.id.id_btn_grid_text)).setTag(sqid);
				} else if (!pqid.equals("")) {
					((TextView) findViewById(R.id.id_btn_grid_text))
							.setText(((Map) SendData.data).get("pqname")
									.toString());
					((TextView) findViewById(R.id.id_btn_grid_text)).setTag(pqid);
				} else if (!jdid.equals("")) {
					((TextView) findViewById(R.id.id_btn_grid_text))
							.setText(((Map) SendData.data).get("jdname")
									.toString());
					((TextView) findViewById(R.id.id_btn_grid_text)).setTag(jdid);
				}
			}
			HashMap<String, String> data = SendData.data;

			// The fields above are already written by this point. Without a jdid the method
			// returns before clearing SendData.data, so the same selection is applied again on the
			// next onStart; otherwise it is consumed here.
			if (data.get("jdid") == null || data.get("jdid").equals("")) {
				Toast.makeText(SqsdAddActivity.this, "请至少选择所属街道", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			SendData.data = null;
		} else {
			// With no pending selection, the grid field is reset from the user.default.*
			// preferences on every start, again preferring wgid over sqid, pqid and jdid. If all
			// four are blank, the field keeps its current value.
			SharedPreferences s2 = getSharedPreferences("settings",
					MODE_PRIVATE);
			String jdid = s2.getString("user.default.jdid", "");
			String pqid = s2.getString("user.default.pqid", "");
			String sqid = s2.getString("user.default.sqid", "");
			String wgid = s2.getString("user.default.wgid", "");
			if (!wgid.equals("")) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setText(s2
						.getString("user.default.sswgname", ""));
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(wgid);
			} else if (!sqid.equals("")) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setText(s2
						.getString("user.default.sssqmc", ""));
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(sqid);
			} else if (!pqid.equals("")) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setText(s2
						.getString("user.default.sspqmc", ""));
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(pqid);
			} else if (!jdid.equals("")) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setText(s2
						.getString("user.default.ssjdmc", ""));
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(jdid);
			}
		}
	}
	
	/**
	 * Uses only the first row. Category and level get their code values (sjlxdm, leveldm) as tags
	 * and their display names as text. fjidList is cleared before the comma-split fjid ids go in,
	 * so these replace any ids from initData.
	 */
	private void initSqsdDetail(ArrayList<ContentValues> list) { 
		ContentValues cv = list.get(0);
		String title = cv.getAsString("title");			
		String sjlx = cv.getAsString("sjlx");
		String level = cv.getAsString("level");
		String sjlxdm = cv.getAsString("sjlxdm");
		String leveldm = cv.getAsString("leveldm");
		String address = cv.getAsString("address");
		String lxfs = cv.getAsString("lxfs");
		String lxr = cv.getAsString("lxr");
		String sjms = cv.getAsString("sjms");
		String wgmc = cv.getAsString("wgmc");
		String bjqx = cv.getAsString("bjqx");
		cv.getAsString("lrsj");
		String fjid = cv.getAsString("fjid");
		String[] fjids = fjid.split(",");
		fjidList.clear();
		for (int i = 0; i < fjids.length; i++) {
			fjidList.add(fjids[i]);
		}
		((TextView) findViewById(R.id.id_btn_title_text)).setText(title);
		((TextView) findViewById(R.id.tv_sqsd_add_nrfl)).setText(sjlx);
		((TextView) findViewById(R.id.tv_sqsd_add_nrfl)).setTag(sjlxdm);
		((TextView) findViewById(R.id.tv_sqsd_add_nrxz)).setText(level);
		((TextView) findViewById(R.id.tv_sqsd_add_nrxz)).setTag(leveldm);
		((TextView) findViewById(R.id.id_btn_grid_text)).setText(wgmc);
		((TextView) findViewById(R.id.tv_bmfw_sqsdadd_lxr)).setText(lxr);
		((TextView) findViewById(R.id.id_btn_phone_text)).setText(lxfs);
		((TextView) findViewById(R.id.bjqx)).setText(bjqx);
		((TextView) findViewById(R.id.id_btn_address_text)).setText(address);
		((TextView) findViewById(R.id.id_edt_eventdes)).setText(sjms);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// The progress bar is hidden before the type check, so cancelled replies hide it too. Any
		// reply that is not an HttpGetSqsdDetail is cast to HttpGetSqsdYuslBl.
		HttpGetSqsdDetail httpSub;
		HttpGetSqsdYuslBl httpSub1;
		//隐藏进度条
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetSqsdDetail) {
			httpSub = (HttpGetSqsdDetail) http;
			if (httpSub == null || httpSub.getCancel()) {
				return;
			}
			// A reason mentioning "address" becomes a hint to check the settings menu, and a null
			// or empty reason becomes a fixed fallback; the result is shown as a short toast.
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if(msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}else{
					msg = "保存失败!";
				}
				ToastTools.showToastShort(msg, this);
			} else {
				//获得列表
				ArrayList<ContentValues> list = httpSub.getList();
				// A null or empty list leaves the form unchanged.
				if (list != null && !list.isEmpty()) {
					initSqsdDetail(list);
				}
			}
			
		}else{
			httpSub1 = (HttpGetSqsdYuslBl) http;
			if (httpSub1 == null || httpSub1.getCancel()) {
				return;
			}
			// On failure, shows a short toast and an alert dialog with fixed texts and stays open;
			// on success, the activity finishes.
			if (!httpSub1.getSucceed()) {
				String msg = httpSub1.getReason();
				if (msg != null && msg.length() > 0) {
					if(msg.contains("address")) {
						msg = "";
					}
				}
				Toast.makeText(getApplicationContext(), "办理成功", Toast.LENGTH_SHORT).show();

				ActivityHelper.showAlert("保存提示", "办理成功", SqsdAddActivity.this);
			} else {
				finish();
			}
		}
	}

	private void setPhotopath() {
		this.onCameraClick.refreshPhotoPath();
	}

	/**
	 * 处理拍照返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OnCameraClick inspects the result first, and only results it does not claim reach the
		// superclass.
		if (this.onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 恢复InstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Lets OnCameraClick reload what it stored in onSaveInstanceState when the activity is
		// recreated.
		this.onCameraClick.handleRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
	}

	/**
	 * 保存InstanceState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with onRestoreInstanceState, which hands the same bundle back to OnCameraClick.
		this.onCameraClick.handleSaveInstanceState(outState);
	}

	/**
	 * 获取Photo Paths
	 */
	public ArrayList<String> getPhotoPaths() {
		// Delegates to OnCameraClick, which owns the photo list.
		return this.onCameraClick.getPhotos();
	}

	public boolean getAlive() {
		return this.alive;
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * Returns the static list itself, so changes made through it are seen by every instance.
	 */
	public ArrayList getFjidList() {
		return fjidList;
	}

	/**
	 * Replaces the list for all instances; the next onCreate overwrites it again with a new empty
	 * list.
	 */
	public static void setFjidList(ArrayList<String> fjidList) {
		SqsdAddActivity.fjidList = fjidList;
	}
	/**
	 * Set once per creation in onCreate from Guid.get().
	 */
	private String timeOutGuid = null;
	public String getTimeOutGuid() {
		return timeOutGuid;
	}

	public void setTimeOutGuid(String timeOutGuid) {
		this.timeOutGuid = timeOutGuid;
	}
	/**
	 * Bound to the looper of the thread that constructs the activity.
	 */
	protected Handler handler = new Handler();


}
