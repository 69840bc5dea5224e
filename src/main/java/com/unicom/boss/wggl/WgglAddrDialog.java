/*
 * A bottom dialog for walking down a hierarchy of grid addresses one level at a time. The current
 * level's entries are laid out as rows of tappable bordered tiles, each tagged with its id and
 * numeric level. Tapping a tile records it as the selection and adds a breadcrumb button to the
 * top strip. Unless the tile's level is 5, the tap also fetches that entry's children on a worker,
 * and OnHttpGetListFinish redraws the rows from the reply. Tapping a breadcrumb reloads the list
 * it was picked from, and the search button passes the selected id and level to the registered
 * WgglSelectedAddrInterface and dismisses the dialog.
 */
package com.unicom.boss.wggl;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.sqsd.http.HttpGetList;
import com.unicom.boss.common.BorderTextView;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.Worker;

public class WgglAddrDialog extends Dialog implements
		WgglAddrDialogInterface, View.OnClickListener {
	private static final String TAG = "WgglAddrDialog";
	// data layer
	private Activity mContext = null;
	/**
	 * Markers handed to setSelectedBtn for levels 2, 3, 4 and anything else; as initialised all
	 * four hold the same string, so the stored marker only tells refreshAddrinfo that some tile
	 * has been chosen.
	 */
	private String mQxzjd = "qxzjd";
	private String mQxzpq = "qxzjd";
	private String mQxzsq = "qxzjd";
	private String mQxzwg = "qxzjd";
	/**
	 * Null until the first tile tap; refreshAddrinfo builds a breadcrumb only once it is non-null,
	 * and every tap sets it before calling refreshAddrinfo.
	 */
	private String mCurrentSelectedBtn = null;
	// UI layer
	private LinearLayout mTop_ui = null;
	/**
	 * Holds the tile rows; it is cleared and refilled on every redraw.
	 */
	private LinearLayout mBottom_ui = null;
	/**
	 * Breadcrumb strip; every child is a Button tagged with a BorderTextTag, which showTopBtnUi
	 * and the breadcrumb click handler both rely on.
	 */
	private LinearLayout mAddrinfo = null;
	private TextView mBtn_search = null;
	// Calculate Logic
	// 网格地址 ArrayList
	private ArrayList<ContentValues> mAddrList = null;
	// 网格名 ArrayList
	private ArrayList<String> mRoadList = null;
	// 网格id ArrayList
	private ArrayList<String> mRoadIdList = null;
	// 网格级别 ArrayList
	private ArrayList<String> mRoadLevList = null;

	private String mCurrentVisableInfo = null;
	/**
	 * Tag of the last tapped tile; while it is null the search button only shows a toast.
	 */
	private BorderTextTag mCurrentSelectRoadTag = null;
	/**
	 * Filled by refreshAddrinfo just before onClick passes it to setSelectedAddr.
	 */
	private String mCurrentSelectRoadName = null;
	/**
	 * Must be set through setWgglSelAddrIn before the user taps a tile or searches, since both
	 * paths call it without a null check.
	 */
	private WgglSelectedAddrInterface mWgglSelAddrIn = null;
	// http Layer
	private HttpGetList mHttpGetList = null;

	/**
	 * The three lists are parallel: index i of each describes one entry, and every level string
	 * must parse as an int. They are stored by reference and replaced with fresh lists after each
	 * successful fetch.
	 */
	public WgglAddrDialog(Activity context, ArrayList<String> addrList,
			ArrayList<String> addrGuid, ArrayList<String> addrLevList) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.mRoadList = addrList;
		this.mRoadIdList = addrGuid;
		this.mRoadLevList = addrLevList;
	}

	public void setWgglSelAddrIn(WgglSelectedAddrInterface wsai) {
		mWgglSelAddrIn = wsai;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wggl_addr);
		initView();
		// Lists whose first entry is at level "2" get the fixed three-per-row grid; any other
		// list, including an empty one, gets the width-wrapped layout.
		if (mRoadLevList != null && !mRoadLevList.isEmpty()
				&& mRoadLevList.get(0).equals("2")) {
			displayJdView(mRoadList, mRoadIdList, mRoadLevList);
		} else {
			displayView(mRoadList, mRoadIdList, mRoadLevList);
		}
	}

	private void initView() {
		mTop_ui = (LinearLayout) findViewById(R.id.top_ui);
		mBottom_ui = (LinearLayout) findViewById(R.id.bottom_list_ui);
		mAddrinfo = (LinearLayout) findViewById(R.id.addrinfo);
		mBtn_search = (TextView) findViewById(R.id.btn_search);
		mBtn_search.setOnClickListener(this);
	}

	// 街道级别：每行最多三个地址
	private void displayJdView( ArrayList<String> addrList,
			 ArrayList<String> addrGuid,
			 ArrayList<String> addrLevList) {
		// Fills rows left to right, starting a new row once the current one already has three
		// tiles; for example, 7 entries give rows of 3, 3 and 1.
		mBottom_ui.removeAllViews();
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f);
		lp.setMargins(5, 5, 5, 5);
		for (int i = 0; i < addrList.size(); i++) {
			BorderTextView borderTxt = new BorderTextView(mContext);
			BorderTextTag btt = new BorderTextTag();
			btt.id = addrGuid.get(i);
			// A non-numeric level string throws NumberFormatException here.
			btt.level = Integer.valueOf(addrLevList.get(i));
			borderTxt.setTextSize(18);
			borderTxt.setTag(btt);
			borderTxt.setGravity(Gravity.CENTER_HORIZONTAL);
			borderTxt.setText(addrList.get(i));
			borderTxt.setBackgroundColor(Color.rgb(238, 251, 255));
			borderTxt.setTextColor(Color.rgb(2, 176, 235));
			borderTxt.setPadding(5, 2, 5, 2);
			borderTxt.setOnClickListener(this);
			borderTxt.setLayoutParams(lp);
			if (ll.getChildCount() < 3) {
				ll.addView(borderTxt);
			} else {
				mBottom_ui.addView(ll);
				ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.addView(borderTxt);
			}
		}
		// The last row is still open after the loop and is only added here.
		mBottom_ui.addView(ll);
	}

	@Override
	public void displayView(ArrayList<String> addrList,
			ArrayList<String> addrGuid,
			ArrayList<String> addrLevList) {
		// Flow layout: tiles are added to a row until their running width passes the display
		// width, then the row is closed and the overflowing tile opens the next one.
		mBottom_ui.removeAllViews();
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		int winWidth = wm.getDefaultDisplay().getWidth();
		int currentWidth = 0;
		for (int i = 0; i < addrList.size(); i++) {
			BorderTextView borderTxt = new BorderTextView(mContext);
			BorderTextTag btt = new BorderTextTag();
			btt.id = addrGuid.get(i);
			btt.level = Integer.valueOf(addrLevList.get(i));
			borderTxt.setTextSize(18);
			borderTxt.setTag(btt);
			borderTxt.setText(addrList.get(i));
			borderTxt.setBackgroundColor(Color.rgb(238, 251, 255));
			borderTxt.setTextColor(Color.rgb(2, 176, 235));
			borderTxt.setPadding(5, 2, 5, 2);
			borderTxt.setOnClickListener(this);
			borderTxt.setLayoutParams(lp);
			TextPaint paint = borderTxt.getPaint();
			float len = paint.measureText(addrList.get(i));
			// Each tile counts as its measured text width plus 20 px, which matches its 5+5
			// horizontal padding and 5+5 margins. With a 1080 px display and texts of 300, 400 and
			// 350 px, the running totals are 320, 740 and 1110, so the third tile starts a new row
			// at 370.
			currentWidth = (int) len + currentWidth + 20;
			// 超出屏幕宽度时换行
			if (currentWidth <= winWidth) {
				ll.addView(borderTxt);
			} else {
				mBottom_ui.addView(ll);
				ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.addView(borderTxt);
				currentWidth = (int) paint.measureText(addrList.get(i)) + 20;
			}
		}
		mBottom_ui.addView(ll);
	}

	@Override
	public void onClick(View v) {
		// Only the search button and the tiles use this listener, so every other view reaching the
		// default branch is a TextView tagged with a BorderTextTag.
		if (v != null) {
			int index = v.getId();
			switch (index) {
			case R.id.btn_search:
				if (mCurrentSelectRoadTag == null) {
					Toast.makeText(mContext, "请选择查询内容!", Toast.LENGTH_SHORT).show();
					return;
				}
				mWgglSelAddrIn.doSearchRoadInfoByAddrId(
						mCurrentSelectRoadTag.id,
						String.valueOf(mCurrentSelectRoadTag.level));
				dismiss();
				break;
			default:
				TextView tv = (TextView) v;
				mCurrentSelectRoadTag = (BorderTextTag) tv.getTag();
				if (mCurrentSelectRoadTag.level == 2) {
					setSelectedBtn(mQxzjd);
				} else if (mCurrentSelectRoadTag.level == 3) {
					setSelectedBtn(mQxzpq);
				} else if (mCurrentSelectRoadTag.level == 4) {
					setSelectedBtn(mQxzsq);
				} else {
					setSelectedBtn(mQxzwg);
				}
				// Must run before setSelectedAddr below, because it stores the tile text that is
				// then passed as the name.
				refreshAddrinfo(tv.getText().toString());
				// Level 5 entries are treated as leaves and fetch nothing. Any other level
				// requests the children of the tapped id, and the reply replaces the rows through
				// OnHttpGetListFinish.
				if (mCurrentSelectRoadTag.level != 5) {
					mHttpGetList = new HttpGetList(mContext, new String[] {},
							new OnHttpGetListFinish(), mCurrentSelectRoadTag.id,
							"");
					Worker worker = new Worker(1);
					worker.doWork(mHttpGetList);
				}
				mWgglSelAddrIn.setSelectedAddr(mCurrentSelectRoadTag.id,
						mCurrentSelectRoadName);
				break;
			}
		}
	}

	/**
	 * The breadcrumb button reloads the list its entry was chosen from. For a level above 2 it
	 * finds the breadcrumb one level up and refetches that entry's children; if no such breadcrumb
	 * exists the tap does nothing. At level 2 it refetches with an empty id.
	 */
	private void refreshAddrinfo(String addr) {
		if (mCurrentSelectedBtn != null) {

			mCurrentSelectRoadName = addr;
			Button btn = new Button(mContext);
			btn.setTag(mCurrentSelectRoadTag);
			btn.setText(addr);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BorderTextTag btt = (BorderTextTag) v.getTag();
					if (btt.level != 2) {
						// 重新加载上一级地址的子节点
						for (int i = 0; i < mAddrinfo.getChildCount(); i++) {
							BorderTextTag btt1 = (BorderTextTag) mAddrinfo
									.getChildAt(i).getTag();
							if (btt1.level == btt.level - 1) {
								mHttpGetList = new HttpGetList(mContext,
										new String[] {},
										new OnHttpGetListFinish(), btt1.id, "");
								Worker worker = new Worker(1);
								worker.doWork(mHttpGetList);
								break;
							}
						}
					} else {
						mHttpGetList = new HttpGetList(mContext,
								new String[] {}, new OnHttpGetListFinish(), "",
								"");
						Worker worker = new Worker(1);
						worker.doWork(mHttpGetList);
					}

				}
			});
			showTopBtnUi(btn);
		}

	}

	/**
	 * Removes every breadcrumb at the new selection's level or deeper, then appends the new one.
	 * With breadcrumbs at levels 2, 3 and 4, choosing a level-3 tile leaves [2, new 3]. Removals
	 * are collected first so that child indexes do not shift during the scan.
	 */
	private void showTopBtnUi(Button btn) {
		int btnCount = mAddrinfo.getChildCount();
		ArrayList<View> viewList = new ArrayList<View>();
		for (int i = 0; i < btnCount; i++) {
			View view = mAddrinfo.getChildAt(i);
			if (((BorderTextTag) view.getTag()).level >= mCurrentSelectRoadTag.level) {
				viewList.add(view);
			}
		}
		if (viewList.size() > 0) {
			for (View vi : viewList) {
				mAddrinfo.removeView(vi);
			}
		}
		mAddrinfo.addView(btn);
	}

	@Override
	public void setSelectedBtn(String selectedBtn) {
		mCurrentSelectedBtn = selectedBtn;
	}

	/**
	 * Tag attached to every tile and breadcrumb: the entry's id and its level as an int.
	 */
	static class BorderTextTag {
		String id;
		int level;
	}

	/**
	 * On success, rebuilds the three parallel lists from the reply and redraws with the same
	 * level-"2" rule as onCreate; on failure the current rows stay.
	 */
	private class OnHttpGetListFinish implements OnHttpFinishListener {

		@Override
		public void onFinish(HttpCancel http) {
			HttpGetList HttpGetZhzl = (HttpGetList) http;
			if (HttpGetZhzl.getSucceed()) {
				mAddrList = HttpGetZhzl.getList();

				mRoadList = new ArrayList<String>();// 网格显示名称
				mRoadIdList = new ArrayList<String>();// 网格的id
				mRoadLevList = new ArrayList<String>();// 网格的级别
				int i = 0;
				for (ContentValues cvs : HttpGetZhzl.getList()) {
					// The first row of the reply is skipped; only the rows after it become
					// entries.
					if (i++ == 0) {
						continue;
					}
					mRoadIdList.add(cvs.getAsString("bmid"));
					mRoadList.add(cvs.getAsString("bmmc"));
					mRoadLevList.add(cvs.getAsString("orglevel"));
				}
				if (mRoadLevList != null && !mRoadLevList.isEmpty()
						&& mRoadLevList.get(0).equals("2")) {
					displayJdView(mRoadList, mRoadIdList, mRoadLevList);
				} else {
					displayView(mRoadList, mRoadIdList, mRoadLevList);
				}
			}
		}
	}
}
