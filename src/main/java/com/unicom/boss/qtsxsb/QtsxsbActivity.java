/*
 * Shows the event report form. onCreate wires each button to its click handler and picks a default
 * grid from stored settings. It then calls initData, which fills the fields from a record the
 * history list left in SendData.o. The record's attachment ids go into the static fjidList, and
 * onCreate turns each id into a thumbnail loaded from the server. Event type and level names are
 * looked up in the local database by id, and the matching index is written to the pickers' static
 * sel so they open on it. Camera results and saved state are passed to the camera handler.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.OnClickGetData;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.SendData;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Map;

public class QtsxsbActivity extends Activity {
	private OnCameraClick onCameraClick = null;
	private OnEventTypeClick onEventTypeClick;
	private OnEventLevelClick onEventLevelClick;

	private LinearLayout id_image_list_LL;

	private int eventTypeIndex = 0;
	private int levelIndex = 0;

	private boolean alive;

	private LocationClient mLocClient;
	private Vibrator mVibrator01 = null;
	/**
	 * Static, so it is shared by every instance and by setFjidList. onCreate replaces it with a
	 * fresh list before initData appends the record's ids, so ids from an earlier form are
	 * dropped.
	 */
	private static ArrayList<String> fjidList = null;
	private Map<String, ContentValues> map;
	private ContentValues cvs;
	private String eventTypeId;
	private String levelId;
	private String eventTypeStr;
	private String levelStr;
	private String guid;

	private String fjidStr;

	private String[] fjidArr;

	private String sswgid;
	private String sswgname;
	/**
	 * Name and code columns of the last lookup. initEventTypeById and initLevelById both overwrite
	 * them, so after initData they hold the level table.
	 */
	private String[] sels;
	private String[] sel_ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		id_image_list_LL = (LinearLayout) findViewById(R.id.id_image_list_LL);
		fjidList = new ArrayList<String>();
		alive = true;

		View view = findViewById(R.id.id_btn_back);
		view.setOnClickListener(new OnReturnClick(this));
		onCameraClick = new OnCameraClick(this);
		view = findViewById(R.id.id_btn_camera);
		view.setOnClickListener(onCameraClick);

		// 取得默认选择事件类型
		view = findViewById(R.id.id_btn_eventtype);
		onEventTypeClick = new OnEventTypeClick(this);
		view.setOnClickListener(onEventTypeClick);

		// 取得默认选择紧急程度
		view = findViewById(R.id.id_btn_eventlevel);
		onEventLevelClick = new OnEventLevelClick(this);
		view.setOnClickListener(onEventLevelClick);

		view = findViewById(R.id.id_btn_phone);
		view.setOnClickListener(new OnPhoneClick(this));

		view = findViewById(R.id.id_btn_people);
		view.setOnClickListener(new OnPeopleClick(this));

		view = findViewById(R.id.id_btn_title);
		view.setOnClickListener(new OnTitleClick(this));

		view = findViewById(R.id.id_btn_address);
		view.setOnClickListener(new OnAdressClick(this));

		view = findViewById(R.id.id_btn_history);
		view.setOnClickListener(new OnHistoryClick(this));

		view = findViewById(R.id.bjqx_rl);
		view.setOnClickListener(new OnClickGetData(this, R.id.bjqx));

		view = findViewById(R.id.btn_save);
		view.setOnClickListener(new OnSaveClick(this));

		TextView tv = (TextView) findViewById(R.id.id_btn_grid_text);
		// 获得默认网格ID和名称
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		// Tries five name/id key pairs in turn (sswg, sssq, sspq, ssjd, ssqx) and moves on only
		// while the name is empty. The id is always read from the same pair as the name.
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

		// The grid id is kept in the text view's tag and the name in its text; initData may
		// overwrite both with the record's own grid.
		tv.setTag(sswgid);
		tv.setText(sswgname);

		initData();// 显示详细信息

		// Runs after initData because the thumbnails are built from the ids it adds to fjidList.
		id_image_list_LL.removeAllViews();
		LayoutInflater iInflater = LayoutInflater.from(QtsxsbActivity.this);
		for (int i = 0; i < fjidList.size(); i++) {

			// 添加附件图片
			ImageView imageview = (ImageView) iInflater
					.inflate(R.layout.activity_qtsxsb_image_review, null);
				ImageLoader
						.getInstance(QtsxsbActivity.this)
						.DisplayImageServer(
								Consts.baseUrl + "file?id=" + fjidList.get(i),
								imageview, null, false);

			// LinearLayout.LayoutParams takes pixels, so each thumbnail is 80x80 px with a 3 px
			// margin on every side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);

			imageview.setOnClickListener(new OnImageOldClickListener(this,
					fjidList.get(i) + ""));

			id_image_list_LL.addView(imageview);
		}

	}

	/** 显示详细信息 */
	public void initData() {
		try {
			// Takes the hand-off record and clears SendData.o so the record is used only once. A
			// null or non-map SendData.o ends in the catch, which sets map and cvs to null so the
			// else branch runs.
			map = (Map<String, ContentValues>) SendData.o;
			cvs = map.get("qtsxsbCVS");
			SendData.o = null;
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
			cvs = null;
		}

		if (map != null) {
			/** 事件类型ID */
			eventTypeId = cvs.getAsString("sjlx") + "";
			/** 紧急程度ID */
			levelId = cvs.getAsString("level") + "";
			guid = cvs.getAsString("guid");

			// fjid is a comma-separated id list: "a,b" gives two ids, and an empty string still
			// splits into one empty id.
			fjidStr = cvs.getAsString("fjid");
			MyLog.i("获得的图片ID" + fjidStr);
			if (fjidStr != null) {
				fjidArr = fjidStr.split(",");
			}

			if (fjidArr != null) {
				MyLog.i("获得的图片各个ID为");
				for (String fjid : fjidArr) {
					fjidList.add(fjid);
				}
			}
			// 根据事件类型ID取得对应的事件类型,紧急程度
			eventTypeStr = initEventTypeById(eventTypeId);
			levelStr = initLevelById(levelId);
			MyLog.i("事件类型:" + eventTypeId + "---" + eventTypeStr);
			MyLog.i("紧急程度:" + levelId + "---" + levelStr);
			// Either lookup returns null when no stored code matches, and then the text view keeps
			// its layout default.
			if (eventTypeStr != null) {
				TextView eventType = (TextView) findViewById(R.id.id_btn_eventtype_text);
				eventType.setText(eventTypeStr + "");
			}
			if (levelStr != null) {
				TextView level = (TextView) findViewById(R.id.id_btn_eventlevel_text);
				level.setText(levelStr + "");
			}
			String sswgid = cvs.getAsString("sswgid");
			String sswgmc = cvs.getAsString("sswgmc");

			// Only a record that carries sswgid replaces the default grid chosen in onCreate.
			if (sswgid != null) {
				((TextView) findViewById(R.id.id_btn_grid_text)).setTag(sswgid);
				((TextView) findViewById(R.id.id_btn_grid_text))
						.setText(sswgmc);
			}
			String title = cvs.getAsString("title");
			if (title != null) {
				TextView titleTV = (TextView) findViewById(R.id.id_btn_title_text);
				titleTV.setText(title);
			}
			String address = cvs.getAsString("address");
			if (address != null) {
				TextView addressTV = (TextView) findViewById(R.id.id_btn_address_text);
				addressTV.setText(address);
			}
			String sjrs = cvs.getAsString("sjrs");
			if (sjrs != null) {

				TextView tv = (TextView) findViewById(R.id.id_btn_people_text);
				tv.setText(sjrs);
			}
			String lxfs = cvs.getAsString("lxfs");
			if (lxfs != null) {

				TextView tv = (TextView) findViewById(R.id.id_btn_phone_text);
				tv.setText(lxfs);
			}
			String sjms = cvs.getAsString("sjms");
			if (sjms != null) {

				TextView tv = (TextView) findViewById(R.id.id_edt_eventdes);
				tv.setText(sjms);
			}

			String bjqx = cvs.getAsString("bjqx");
			if (bjqx != null) {

				TextView tv = (TextView) findViewById(R.id.bjqx);
				tv.setText(bjqx);
			}
		} else {
			// With no record the form is new, so the only field prefilled is the phone, from
			// Consts.PhoneNum.
			TextView view = (TextView) findViewById(R.id.id_btn_phone_text);
			view.setText(Consts.PhoneNum);
		}

	}

	/**
	 * 取得对应的事件类型
	 * 
	 * @param eventTypeId
	 */
	public String initEventTypeById(String eventTypeId) {
		// Copies every row's mc and dm into sels and sel_ids, then returns the name of the first
		// row whose dm equals the id. For example, with codes 1,2,3 and id 2 it sets
		// OnEventTypeClick.sel to 1, so the picker starts there, and returns the second name.
		// Returns null when the cursor is null or empty, or when no code matches.
		Cursor csr = DbHelper.getInstance(this).getEventTypes();
		if (csr != null) {
			int count = csr.getCount();
			if (count > 0) {
				sels = new String[count];
				sel_ids = new String[count];

				for (int i = 0; i < count; i++) {
					csr.moveToPosition(i);
					sels[i] = DbHelper.getValue(csr, "mc");
					sel_ids[i] = DbHelper.getValue(csr, "dm");
				}

				for (int i = 0; i < sel_ids.length; i++) {
					if (sel_ids[i].equals(eventTypeId)) {
						OnEventTypeClick.sel = i;
						return sels[i];
					}
				}
			}
			csr.close();
		}
		return null;

	}

	/**
	 * 取得对应的紧急程度
	 * 
	 * @param levelId
	 */
	private String initLevelById(String levelId) {
		// Same lookup over the level table, setting OnEventLevelClick.sel instead.
		Cursor csr = DbHelper.getInstance(this).getEventLevels();
		if (csr != null) {
			int count = csr.getCount();
			if (count > 0) {
				sels = new String[count];
				sel_ids = new String[count];

				for (int i = 0; i < count; i++) {
					csr.moveToPosition(i);
					sels[i] = DbHelper.getValue(csr, "mc");
					sel_ids[i] = DbHelper.getValue(csr, "dm");
				}

				for (int i = 0; i < sel_ids.length; i++) {
					if (sel_ids[i].equals(levelId)) {
						OnEventLevelClick.sel = i;
						return sels[i];
					}
				}
			}
			csr.close();
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera handler gets first claim on every result. When it accepts one, the photo
		// paths are refreshed; otherwise the default handling runs.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Gives the camera handler back the state it stored in onSaveInstanceState, so it survives
		// the activity being recreated.
		onCameraClick.handleRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets callers check getAlive to tell that the form has gone.
		alive = false;
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Lets the camera handler add its own state to the bundle that Android later passes to
		// onRestoreInstanceState.
		onCameraClick.handleSaveInstanceState(outState);
	}

	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}

	public String getSjlx() {
		// Both return the id currently chosen in the matching picker, not the ids read in
		// initData.
		return onEventTypeClick.getSelId();
	}

	public String getJjcd() {
		return onEventLevelClick.getSelId();
	}

	public boolean getAlive() {
		return alive;
	}

	public String getGuid() {

		return guid;
	}

	public ArrayList getFjidList() {

		return fjidList;
	}

	/**
	 * Replaces the shared static list; the next onCreate replaces it again with an empty one.
	 */
	public static void setFjidList(ArrayList<String> fjid) {
		fjidList = fjid;

	}

}
