/*
 * Shows seven tabbed lists stacked in one FrameLayout and fills the visible one from paged HTTP
 * requests. Tab taps, pull-to-refresh, the shared footer's load-more tap and a resume with the
 * "isSqsdUpdate" preference set all end in search(). search() takes its parameters from
 * currentTab, starts an HttpGetSqsdListLD on a Worker and records it in mLastRequest. onFinish
 * ignores any other request, then replaces or extends dataList and gives the current tab's list a
 * new adapter. The seven boolean flags decide where the single footer view is added or removed,
 * and paging uses the static PageUtil fields.
 */
package com.unicom.boss.bmfw.sqsd;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.adapter.SqsdListAdapter;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdListLD;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.common.RTPullListView;
import com.unicom.boss.igrid.R;
import com.unicom.boss.sqsdsearch.SqsdSearchActivity;
import com.unicom.common.util.CommonMethodsUtil;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.DisplayHelper;
import unigo.utility.Worker;

/**
 * Acts as its own listener for request completion, row taps and button taps, so onFinish,
 * onItemClick and onClick all work on the same currentTab and dataList fields.
 */
public class SqsdMainActivity extends ActivityEx implements
		OnHttpFinishListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Static request path handed to HttpGetSqsdListLD; search() assigns it for every tab before
	 * each request is built.
	 */
	public static String url = "mobileW/default.do?method=querySqsdListForLd";

	// 声明和定义标题
	private HorizontalScrollView horizontal_title;
	/**
	 * Tab headers; initTab gives the selected one the tab32 background and the rest tab31, and
	 * onClick maps each header id to a currentTab key and a list.
	 */
	private TextView tab_sqsdmain_yisl;
	private TextView tab_sqsdmain_jb;
	private TextView tab_sqsdmain_yibj;
	private TextView tab_sqsdmain_yusl;
	private TextView tab_sqsdmain_wysb;
	private TextView tab_sqsdmain_yips;
	private TextView tab_sqsdmain_dps;

	// 加载中进度条
	private ProgressBar progressBar;

	/**
	 * Starting-tab key from the "source" extra. initData maps "yisb", "yusl", "yisl", "jb",
	 * "yibj", "yips" and "dps" to tabs, and null or any other value keeps the sqsdDps default;
	 * onClick rewrites it on each tab tap.
	 */
	private String source = "";
	/**
	 * Read from the "cx_jd" extra and sent unchanged as the fifth request parameter; it is null if
	 * the extra is missing.
	 */
	private String cxjd = "";

	/**
	 * Rows of the latest result for the current tab; onFinish clears it unless isMore is set, and
	 * onItemClick reads the tapped row's guid from it.
	 */
	private ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();

	// 声明和定义列表对象
	private RTPullListView listView_wdsb = null;
	/**
	 * One pull list per tab, all children of listView_parent; only the one passed true to
	 * controlListVisible is visible.
	 */
	private RTPullListView listView_yusl = null;
	private RTPullListView listView_yisl = null;
	private RTPullListView listView_jb = null;
	private RTPullListView listView_yibj = null;
	private RTPullListView listView_yips = null;
	private RTPullListView listView_dps = null;

	// 上一次选中的list
	private boolean wdsb = false;
	/**
	 * Per-list flags. controlListVisible sets them to true for the shown list only, and onFinish
	 * then sets the shown list's flag to whether the server reported more rows. Before a tab
	 * switch, the footer is added to the target list when its flag is false and removed from each
	 * list whose flag is true.
	 */
	private boolean yusl = false;
	private boolean yisl = false;
	private boolean yibj = false;
	private boolean jb = false;
	/**
	 * True from a footer tap until the next tab tap, pull refresh or initData; while it is true,
	 * onFinish appends the new page to dataList instead of replacing it.
	 */
	private boolean isMore = false;
	private boolean yips = false;
	private boolean dps = false;

	// 声明并定义页脚控件
	private LinearLayout footerView;

	/**
	 * Key of the selected tab; it chooses the request parameters in search(), the list filled in
	 * onFinish and the detail screen opened in onItemClick.
	 */
	private String currentTab = "sqsdDps";
	/**
	 * First request parameter; search() overwrites it in every branch, so the initializer value is
	 * never sent.
	 */
	private String clzt = "371499";
	/**
	 * Header view that initTab highlights; initData defaults it to the dps header.
	 */
	private TextView currentTextView;

	// 页脚里的控件
	private TextView tvinfo;
	/**
	 * tvinfo and llLoading are the footer's message and spinner; changeLoading and stateFinish
	 * show exactly one of them.
	 */
	private LinearLayout llLoading;
	// 获取guid
	private String guid;
	// 声明并定义承载各列表的frameLayout
	private FrameLayout listView_parent;
	// 声明并定义标题栏2个按钮
	private TextView id_btn_back;
	/**
	 * Opens SqsdSearchActivity.
	 */
	private TextView id_btn_add;

	/**
	 * The title keyword set by sqsdsearch.SqsdSearchActivity, sent with every list request. A new
	 * list screen starts without one.
	 */
	public static String title = "";

	/**
	 * Third request parameter, first taken from the "type" extra. search() overwrites it for every
	 * tab except sqsdYisl, which sends whatever value the extra or the previous tab left behind,
	 * e.g. "jb" right after the jb tab.
	 */
	private String type = "1";

	/**
	 * Sixth request parameter, read from the "orgType" extra; it is null when the extra is absent.
	 */
	private String orgType = "";

	// 是否由下拉刷新触发的查询
	private boolean mPullRefresh = false;

	// The most recently sent list request; only its result is shown.
	private HttpGetSqsdListLD mLastRequest = null;

	/**
	 * Reads the extras and binds the views, then sets isSqsdUpdate to true so that the onResume
	 * that follows performs the first search(). initData only prepares the starting list and sends
	 * nothing. initViews must run before initData, because initData dereferences the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉键盘在页面打开时自动弹出现象
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 引入主界面
		setContentView(R.layout.activity_bmfw_sqsd_main);
		// getStringExtra gives null for a missing extra; TextUtils.equals in initData treats null
		// as no match, so the default tab stays.
		source = getIntent().getStringExtra("source");
		cxjd = getIntent().getStringExtra("cx_jd");
		type = getIntent().getStringExtra("type");
		orgType = getIntent().getStringExtra("orgType");
		title = "";

		initViews();
		setSqsdUpdate(true);

		initData();
		if (footerView == null) {
			initFooterView();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 初始化视图
	private void initViews() {
		// Looks up every header, list and button; each of the seven pull-refresh listeners below
		// does the same reset and then calls search().
		horizontal_title = (HorizontalScrollView) findViewById(R.id.horizontal_title);
		// 初始化标题
		tab_sqsdmain_yisl = (TextView) findViewById(R.id.tab_sqsdmain_yisl);
		tab_sqsdmain_jb = (TextView) findViewById(R.id.tab_sqsdmain_jb);
		tab_sqsdmain_yibj = (TextView) findViewById(R.id.tab_sqsdmain_yibj);
		tab_sqsdmain_yusl = (TextView) findViewById(R.id.tab_sqsdmain_yusl);
		tab_sqsdmain_wysb = (TextView) findViewById(R.id.tab_sqsdmain_wysb);
		tab_sqsdmain_yips = (TextView) findViewById(R.id.tab_sqsdmain_yips);
		tab_sqsdmain_dps = (TextView) findViewById(R.id.tab_sqsdmain_dps);

		// 加载中进度条
		progressBar = (ProgressBar) findViewById(R.id.btn_progress);

		// 初始列表对象
		listView_wdsb = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_wdsb);
		listView_yusl = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_yusl);
		listView_yisl = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_yisl);
		listView_jb = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_jb);
		listView_yibj = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_yibj);
		listView_yips = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_yips);
		listView_dps = (RTPullListView) findViewById(R.id.listview_bmfw_sqsd_dps);
		// 下拉刷新
		listView_wdsb
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					// Restarts paging at page 0 and clears isMore so that onFinish replaces the
					// rows. It also sets mPullRefresh so onFinish ends the current list's pull
					// animation, whether the request succeeds or fails.
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});

		listView_yusl
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});

		listView_yisl
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});

		listView_yibj
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});

		listView_yips
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});
		listView_dps
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					public void onRefresh() {
						mPullRefresh = true;
						PageUtil.page_goto = 0;
						isMore = false;
						search();
					}
				});

		// Holds all seven lists; controlListVisible brings the shown one to the front.
		listView_parent = (FrameLayout) findViewById(R.id.listView_parent);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_add = (TextView) findViewById(R.id.id_btn_add);

	}

	// 初始数据对象
	private void initData() {
		// Wires button and tab clicks, sets page 0 and page size 10 in PageUtil, and picks the
		// start tab from source. It then prepares that tab's list: the adapter is emptied, the
		// footer is attached and the header strip is scrolled. No request is sent here.
		id_btn_add.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		PageUtil.page_goto = 0;
		// onFinish tests against the same 10 when deciding whether to scroll after an appended
		// page.
		PageUtil.page_size = 10;
		tab_sqsdmain_wysb.setOnClickListener(this);
		tab_sqsdmain_yisl.setOnClickListener(this);
		tab_sqsdmain_jb.setOnClickListener(this);
		tab_sqsdmain_yibj.setOnClickListener(this);
		tab_sqsdmain_yusl.setOnClickListener(this);
		tab_sqsdmain_yips.setOnClickListener(this);
		tab_sqsdmain_dps.setOnClickListener(this);
		if (footerView == null) {
			initFooterView();
		}
		// Null on the first run, so the dps header stays highlighted unless a source branch below
		// picks another one.
		if (currentTextView == null) {
			currentTextView = (TextView) findViewById(R.id.tab_sqsdmain_dps);
		}
		initTab(currentTextView);
		PageUtil.page_goto = 0;
		if (TextUtils.isEmpty(currentTab)) {
			clzt = "371405";
			currentTab = "sqsdDps";
			type = "1";
			url = "mobileW/default.do?method=querySqsdList";
		}

		// The value "yisb" selects the sqsdWysb tab; null or any unmatched source leaves
		// currentTab at "sqsdDps".
		if (TextUtils.equals("yisb", source)) {
			currentTab = "sqsdWysb";
			currentTextView = tab_sqsdmain_wysb;
			initTab(currentTextView);
		} else if (TextUtils.equals("yusl", source)) {
			currentTab = "sqsdYusl";
			currentTextView = tab_sqsdmain_yusl;
			initTab(currentTextView);
		} else if (TextUtils.equals("yisl", source)) {
			currentTab = "sqsdYisl";
			currentTextView = tab_sqsdmain_yisl;
			initTab(currentTextView);
		} else if (TextUtils.equals("jb", source)) {
			currentTab = "sqsdJb";
			currentTextView = tab_sqsdmain_jb;
			initTab(currentTextView);
		} else if (TextUtils.equals("yibj", source)) {
			currentTab = "sqsdYibj";
			currentTextView = tab_sqsdmain_yibj;
			initTab(currentTextView);
		} else if (TextUtils.equals("yips", source)) {
			currentTab = "sqsdYips";
			currentTextView = tab_sqsdmain_yips;
			initTab(currentTextView);
		} else if (TextUtils.equals("dps", source)) {
			currentTab = "sqsdDps";
			currentTextView = tab_sqsdmain_dps;
			initTab(currentTextView);
		}

		// Scroll unit for the header strip. Each branch scrolls to a multiple of it, truncated to
		// int: sqsdYibj 5 × d, sqsdYisl and sqsdJb 4 × d, sqsdYusl 3 × d, sqsdWysb 1 × d, and
		// sqsdDps and sqsdYips 0. With d = 400.0, sqsdYibj scrolls to 2000.
		final double d = DisplayHelper.dp2px(this, 200);
		if (footerView == null) {
			initFooterView();
		}

		if (currentTab.equals("sqsdWysb")) {
			// Posted so that the scroll runs from the message queue after the pending layout pass,
			// when the strip's content has a width to scroll within.
			horizontal_title.post(new Runnable() {
				@Override
				public void run() {
					horizontal_title.scrollTo((int) (1.0 * d), 0);
				}
			});
			// Drops any earlier adapter. On the first run every flag is false, so only the add
			// below runs and none of the removals do.
			listView_wdsb.setAdapter(null);
			if (wdsb == false) {
				listView_wdsb.addFooterView(footerView);
			}
			if (yibj )
				listView_yibj.removeFooterView(footerView);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps)
				listView_dps.removeFooterView(footerView);
			// Also rewrites all seven flags, so from here only wdsb is true until onFinish runs.
			controlListVisible(true, false, false, false, false, false, false);

		} else if (currentTab.equals("sqsdYisl")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo((int) (4.0 * d), 0);
                }
            });
			listView_yisl.setAdapter(null);
			if (yisl == false) {
				listView_yisl.addFooterView(footerView);
			}
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yibj)
				listView_yibj.removeFooterView(footerView);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps)
				listView_dps.removeFooterView(footerView);
			controlListVisible(false, false, true, false, false, false, false);

		} else if (currentTab.equals("sqsdJb")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo((int) (4.0 * d), 0);
                }
            });
            listView_jb.setAdapter(null);
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb == false) {
				listView_jb.addFooterView(footerView);
			}
			if (yibj)
				listView_yibj.removeFooterView(footerView);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps)
				listView_dps.removeFooterView(footerView);
			controlListVisible(false, false, false, false, false, false, true);

		} else if (currentTab.equals("sqsdYibj")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo((int) (5.0 * d), 0);
                }
            });
            listView_yibj.setAdapter(null);
			if (yibj == false) {
				listView_yibj.addFooterView(footerView);
			}
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps)
				listView_dps.removeFooterView(footerView);
			controlListVisible(false, false, false, true, false, false, false);

		} else if (currentTab.equals("sqsdYusl")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo((int) (3.0 * d), 0);
                }
            });
            listView_yusl.setAdapter(null);
			if (yusl == false) {
				listView_yusl.addFooterView(footerView);
			}
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yibj)
				listView_yibj.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps)
				listView_dps.removeFooterView(footerView);
			controlListVisible(false, true, false, false, false, false, false);

		} else if (currentTab.equals("sqsdDps")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo(0, 0);
                }
            });
            listView_dps.setAdapter(null);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yibj)
				listView_yibj.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);
			if (yips)
				listView_yips.removeFooterView(footerView);
			if (dps == false) {
				listView_dps.addFooterView(footerView);
			}

			controlListVisible(false, false, false, false, false, true, false);

		} else if (currentTab.equals("sqsdYips")) {
            horizontal_title.post(new Runnable() {
                @Override
                public void run() {
                    horizontal_title.scrollTo(0, 0);
                }
            });
            listView_yips.setAdapter(null);
			if (yusl)
				listView_yusl.removeFooterView(footerView);
			if (yisl)
				listView_yisl.removeFooterView(footerView);
			if (jb)
				listView_jb.removeFooterView(footerView);
			if (yibj)
				listView_yibj.removeFooterView(footerView);
			if (wdsb)
				listView_wdsb.removeFooterView(footerView);

			if (yips == false) {
				listView_yips.addFooterView(footerView);
			}
			if (dps)
				listView_dps.removeFooterView(footerView);
			controlListVisible(false, false, false, false, true, false, false);

		}
		// Cleared last so that the first result for this screen replaces dataList rather than
		// appending to it.
		isMore = false;

	}

	// 初始化标题
	private void initTab(TextView tv) {
		// Resets all seven headers to tab31 before marking tv, so exactly one header looks
		// selected; tv must not be null.
		tab_sqsdmain_yisl.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_jb.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_yibj.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_yusl.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_wysb.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_yips.setBackgroundResource(R.drawable.tab31);
		tab_sqsdmain_dps.setBackgroundResource(R.drawable.tab31);
		tv.setBackgroundResource(R.drawable.tab32);
	}

	// 查询方法
	public void search() {
		// Maps currentTab to clzt, type and url. sqsdYisl leaves type unchanged, and an unknown
		// key falls into the last branch.
		if (currentTab.equals("sqsdWysb")) {
			clzt = "371401";
			type = "1";
			url = "mobileW/default.do?method=querySqsdList";
		} else if (currentTab.equals("sqsdYisl")) {
			clzt = "371405";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else if (currentTab.equals("sqsdJb")) {
			clzt = "";
			type = "jb";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else if (currentTab.equals("sqsdYibj")) {
			clzt = "371403";
			type = "";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else if (currentTab.equals("sqsdYusl")) {
			clzt = "371401";
			type = "2";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else if (currentTab.equals("sqsdDps")) {
			clzt = "2";
			type = "1";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else if (currentTab.equals("sqsdYips")) {
			clzt = "1";
			type = "1";
			url = "mobileW/default.do?method=querySqsdListForLd";
		} else {
			clzt = "371405";
			type = "1";
			url = "mobileW/default.do?method=querySqsdListForLd";
		}
		// Hidden again in onFinish once the latest request returns.
		progressBar.setVisibility(View.VISIBLE);

		// HttpGetSqsdListLD receives the values in the order clzt, title, type, url, cxjd,
		// orgType; title is the static search keyword.
		HttpGetSqsdListLD httpGetSqsdList = new HttpGetSqsdListLD(this,
				new String[] { clzt, title, type, url, cxjd, orgType }, this);
		// Stored before doWork starts the request, so the matching onFinish call finds it in
		// mLastRequest, and any earlier request still running is ignored when it finishes.
		mLastRequest = httpGetSqsdList;
		Worker worker = new Worker(1);
		worker.doWork(httpGetSqsdList);

	}

	/**
	 * Back finishes the screen and the add button opens the search screen. A tab tap is handled
	 * unless CommonMethodsUtil.isFastDoubleClick() returns true. It moves the footer, shows the
	 * tab's list, highlights its header, resets paging and isMore, updates source and calls
	 * search().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			getActivity().finish();
			break;
		case R.id.id_btn_add:

			Intent intent = new Intent(this, SqsdSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.tab_sqsdmain_dps:
			// The footer moves are wrapped in try/catch; a failure is printed and the tab switch
			// still goes ahead.
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}

					if (dps == false) {
						listView_dps.addFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Called after the footer moves because it overwrites all seven flags that the
				// checks above read.
				controlListVisible(false, false, false, false, false, true,
						false);
				currentTextView = tab_sqsdmain_dps;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdDps";
				isMore = false;
				source = "dps";
				search();
			}
			break;
		case R.id.tab_sqsdmain_yips:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}

					if (yips == false) {
						listView_yips.addFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				controlListVisible(false, false, false, false, true, false, false);
				currentTextView = tab_sqsdmain_yips;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYips";
				isMore = false;
				source = "yips";

				search();
			}
			break;
		case R.id.tab_sqsdmain_wysb:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}

					if (wdsb == false) {
						listView_wdsb.addFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				controlListVisible(true, false, false, false, false, false,
						false);
				currentTextView = tab_sqsdmain_wysb;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdWysb";
				isMore = false;
				source = "yisb";
				search();
			}
			break;
		case R.id.tab_sqsdmain_yusl:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yusl == false) {
						listView_yusl.addFooterView(footerView);
					}
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				controlListVisible(false, true, false, false, false, false,
						false);
				currentTextView = tab_sqsdmain_yusl;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYusl";
				isMore = false;
				source = "yusl";
				search();
			}
			break;
		case R.id.tab_sqsdmain_yisl:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yisl == false) {
						listView_yisl.addFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				controlListVisible(false, false, true, false, false, false,
						false);
				currentTextView = tab_sqsdmain_yisl;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYisl";
				isMore = false;
				source = "yisl";
				search();
			}
			break;
		case R.id.tab_sqsdmain_yibj:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (yibj == false) {
						listView_yibj.addFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (jb) {
						listView_jb.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				controlListVisible(false, false, false, true, false, false,
						false);
				currentTextView = tab_sqsdmain_yibj;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYibj";
				isMore = false;
				source = "yibj";
				search();
			}
			break;
		case R.id.tab_sqsdmain_jb:
			if (!CommonMethodsUtil.isFastDoubleClick()) {
				try {
					if (jb == false) {
						listView_jb.addFooterView(footerView);
					}
					if (yisl) {
						listView_yisl.removeFooterView(footerView);
					}
					if (yibj) {
						listView_yibj.removeFooterView(footerView);
					}
					if (yusl) {
						listView_yusl.removeFooterView(footerView);
					}
					if (wdsb) {
						listView_wdsb.removeFooterView(footerView);
					}
					if (yips) {
						listView_yips.removeFooterView(footerView);
					}
					if (dps) {
						listView_dps.removeFooterView(footerView);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				controlListVisible(false, false, false, false, false, false,
						true);
				currentTextView = tab_sqsdmain_jb;
				initTab(currentTextView);
				PageUtil.page_goto = 0;
				currentTab = "sqsdJb";
				isMore = false;
				source = "jb";
				search();
			}

			break;
		}

	}

	/**
	 * Inflates the shared footer. Tapping it loads another page only when dataList already holds
	 * rows; it shows the spinner and sets isMore so that onFinish appends.
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);

		footerView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty dataList means nothing has loaded yet, so the tap does nothing.
				if (dataList.size() != 0) {
					changeLoading();
					isMore = true;
					search();// 查询
				}

			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	/**
	 * Switches the footer to its spinner while a load-more request runs.
	 */
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Brings the message back; onFinish calls this first for the latest request, on success or
	 * failure.
	 */
	private void stateFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	/**
	 * Uses the same tab-to-list mapping as onClick; any other key falls back to listView_dps.
	 */
	private RTPullListView currentListView() {
		if (currentTab.equals("sqsdWysb")) return listView_wdsb;
		if (currentTab.equals("sqsdYusl")) return listView_yusl;
		if (currentTab.equals("sqsdYisl")) return listView_yisl;
		if (currentTab.equals("sqsdYibj")) return listView_yibj;
		if (currentTab.equals("sqsdYips")) return listView_yips;
		if (currentTab.equals("sqsdJb")) return listView_jb;
		return listView_dps;
	}

	/**
	 * 请求完成回调
	 */
	@SuppressWarnings("unused")
	@Override
	public void onFinish(HttpCancel http) {
		// Drops the results of superseded requests. Example: the user taps the yusl tab, then the
		// jb tab before the first reply arrives. mLastRequest is now the jb request, so the late
		// yusl reply is ignored instead of filling the jb list with yusl rows.
		if (http != mLastRequest) {
			return;
		}
		stateFinish();
		// 判断类型
		if (http instanceof HttpGetSqsdListLD) {

			// 强制转换
			HttpGetSqsdListLD httpSub = (HttpGetSqsdListLD) http;
			// 将跳转进度隐藏
			progressBar.setVisibility(View.GONE);

			ArrayList<ContentValues> list = httpSub.getList();
			String nextbz = httpSub.getNext();
			// A cancelled request changes nothing more; the footer and the progress bar were
			// already reset above.
			if (httpSub != null && httpSub.getCancel() == false) {
				// On failure, a reason that mentions "address" is replaced by a network-settings
				// hint, and an empty or null reason by a generic message. The alert is then shown,
				// any pull animation ends, and PageUtil.page_goto goes back by one.
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "查询失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
					if (mPullRefresh) {
						mPullRefresh = false;
						currentListView().onRefreshComplete();
					}
					PageUtil.page_goto--;
				} else {

					// currentSize is the number of rows in this reply; each branch below uses it
					// to find where the new page starts.
					int currentSize;
					currentSize = list.size();

					// Only the latest request gets here, so currentTab is the tab that sent it.
					if (currentTab.equals("sqsdYusl")) {
						// Each branch repeats these steps for its own list. It shows the list
						// (which resets the flags), attaches onItemClick, clears dataList unless
						// isMore is set, appends the reply and sets a new adapter over a copy of
						// dataList.
						controlListVisible(false, true, false, false, false,
								false, false);
						listView_yusl
								.setOnItemClickListener(SqsdMainActivity.this);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						// A separate list, so later clears of dataList don't change the rows this
						// adapter holds.
						ArrayList<ContentValues> dataList_yusl = new ArrayList<ContentValues>();
						dataList_yusl.addAll(dataList);
						SqsdListAdapter adapter_yusl = new SqsdListAdapter(
								getActivity(), dataList_yusl,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_yusl.setAdapter(adapter_yusl);

						// Only the Consts.DATA_COUNT_MORE marker keeps the flag true and the
						// footer attached; null or any other value removes the footer.
						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							yusl = true;
						} else {
							yusl = false;
							listView_yusl.removeFooterView(footerView);
						}
						// select is the row count before this page. Example: with 20 rows shown,
						// an appended page of 10 gives 30 − 10 = 20, so the list jumps to row 19,
						// the last old row. A first page gives 0, so there is no jump.
						int select = dataList_yusl.size() - currentSize;
						if (select >= 10) {
							listView_yusl.setSelection(select - 1);
						}
						// Ends the pull animation and clears the flag so that the next result
						// doesn't end it again.
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_yusl.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdYisl")) {
						listView_yisl
								.setOnItemClickListener(SqsdMainActivity.this);
						controlListVisible(false, false, true, false, false,
								false, false);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_yisl = new ArrayList<ContentValues>();
						dataList_yisl.addAll(dataList);
						SqsdListAdapter adapter_yisl = new SqsdListAdapter(
								getActivity(), dataList_yisl,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_yisl.setAdapter(adapter_yisl);

						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							yisl = true;
						} else {
							yisl = false;
							listView_yisl.removeFooterView(footerView);
						}
						int select = dataList_yisl.size() - currentSize;
						if (select >= 10) {
							listView_yisl.setSelection(select - 1);
						}

						if (mPullRefresh) {
							mPullRefresh = false;
							listView_yisl.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdJb")) {
						// Same steps as the sqsdYusl branch, applied to listView_jb and its flag.
						listView_jb.setOnItemClickListener(SqsdMainActivity.this);
						controlListVisible(false, false, false, false, false,
								false, true);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_jb = new ArrayList<ContentValues>();
						dataList_jb.addAll(dataList);
						SqsdListAdapter adapter_jb = new SqsdListAdapter(
								getActivity(), dataList_jb,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_jb.setAdapter(adapter_jb);

						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							jb = true;
						} else {
							jb = false;
							listView_jb.removeFooterView(footerView);
						}
						int select = dataList_jb.size() - currentSize;
						if (select >= 10) {
							listView_jb.setSelection(select - 1);
						}
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_jb.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdYibj")) {
						controlListVisible(false, false, false, true, false,
								false, false);
						listView_yibj.setOnItemClickListener(SqsdMainActivity.this);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_yibj = new ArrayList<ContentValues>();
						dataList_yibj.addAll(dataList);
						SqsdListAdapter adapter_yibj = new SqsdListAdapter(
								getActivity(), dataList_yibj,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_yibj.setAdapter(adapter_yibj);

						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							yibj = true;
						} else {
							yibj = false;
							listView_yibj.removeFooterView(footerView);
						}
						int select = dataList_yibj.size() - currentSize;
						if (select >= 10) {
							listView_yibj.setSelection(select - 1);
						}
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_yibj.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdWysb")) {
						listView_wdsb.setOnItemClickListener(SqsdMainActivity.this);
						controlListVisible(true, false, false, false, false,
								false, false);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_wdsb = new ArrayList<ContentValues>();
						dataList_wdsb.addAll(dataList);
						SqsdListAdapter adapter_wdsb = new SqsdListAdapter(
								getActivity(), dataList_wdsb,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_wdsb.setAdapter(adapter_wdsb);
						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							wdsb = true;
						} else {
							wdsb = false;
							listView_wdsb.removeFooterView(footerView);
						}
						int select = dataList_wdsb.size() - currentSize;
						if (select >= 10) {
							listView_wdsb.setSelection(select - 1);
						}
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_wdsb.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdDps")) {
						// Rows in this list are later read in onItemClick by position − 1 rather
						// than by row id.
						listView_dps.setOnItemClickListener(SqsdMainActivity.this);
						controlListVisible(false, false, false, false, false,
								true, false);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_dps = new ArrayList<ContentValues>();
						dataList_dps.addAll(dataList);
						SqsdListAdapter adapter_dps = new SqsdListAdapter(
								getActivity(), dataList_dps,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_dps.setAdapter(adapter_dps);
						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							dps = true;
						} else {
							dps = false;
							listView_dps.removeFooterView(footerView);
						}
						int select = dataList_dps.size() - currentSize;
						if (select >= 10) {
							listView_dps.setSelection(select - 1);
						}
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_dps.onRefreshComplete();
						}
					} else if (currentTab.equals("sqsdYips")) {
						listView_yips.setOnItemClickListener(SqsdMainActivity.this);
						controlListVisible(false, false, false, false, true,
								false, false);
						if (!isMore) {
							dataList.clear();
						}
						dataList.addAll(list);
						ArrayList<ContentValues> dataList_yips = new ArrayList<ContentValues>();
						dataList_yips.addAll(dataList);
						SqsdListAdapter adapter_yips = new SqsdListAdapter(
								getActivity(), dataList_yips,
								R.layout.activity_bmfw_sqsd_list_item);

						listView_yips.setAdapter(adapter_yips);
						if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
								&& !nextbz.equals("")) {
							yips = true;
						} else {
							yips = false;
							listView_yips.removeFooterView(footerView);
						}
						int select = dataList_yips.size() - currentSize;
						if (select >= 10) {
							listView_yips.setSelection(select - 1);
						}
						if (mPullRefresh) {
							mPullRefresh = false;
							listView_yips.onRefreshComplete();
						}
					}

				}
			}
		}
	}

	// 控制页面显示哪个对象
	private void controlListVisible(boolean isWdsb, boolean isYusl,
			boolean isYisl, boolean isYibj, boolean isYips, boolean isDps,
			boolean isJb) {
		// Writes all seven flags before changing visibility, so each flag is true only for the
		// shown list until onFinish narrows it. The arguments come in the order wdsb, yusl, yisl,
		// yibj, yips, dps, with jb last. Every caller passes exactly one true; if several were
		// true, the last one in the order below would end up in front.
		yusl = isYusl;
		yisl = isYisl;
		jb = isJb;
		wdsb = isWdsb;
		yibj = isYibj;
		yips = isYips;
		dps = isDps;
		if (isWdsb) {
			listView_wdsb.setVisibility(View.VISIBLE);
			listView_wdsb.requestFocus();
			listView_parent.bringChildToFront(listView_wdsb);
		} else {
			listView_wdsb.setVisibility(View.GONE);
		}

		if (isYusl) {
			listView_yusl.setVisibility(View.VISIBLE);
			listView_yusl.requestFocus();
			listView_parent.bringChildToFront(listView_yusl);
		} else {
			listView_yusl.setVisibility(View.GONE);
		}

		if (isYisl) {
			listView_yisl.setVisibility(View.VISIBLE);
			listView_yisl.requestFocus();
			listView_parent.bringChildToFront(listView_yisl);
		} else {
			listView_yisl.setVisibility(View.GONE);
		}
		if (isJb) {
			listView_jb.setVisibility(View.VISIBLE);
			listView_jb.requestFocus();
			listView_parent.bringChildToFront(listView_jb);
		} else {
			listView_jb.setVisibility(View.GONE);
		}

		if (isYibj) {
			listView_yibj.setVisibility(View.VISIBLE);
			listView_yibj.requestFocus();
			listView_parent.bringChildToFront(listView_yibj);
		} else {
			listView_yibj.setVisibility(View.GONE);
		}

		if (isYips) {
			listView_yips.setVisibility(View.VISIBLE);
			listView_yips.requestFocus();
			listView_parent.bringChildToFront(listView_yips);
		} else {
			listView_yips.setVisibility(View.GONE);
		}
		
		if (isDps) {
			listView_dps.setVisibility(View.VISIBLE);
			listView_dps.requestFocus();
			listView_parent.bringChildToFront(listView_dps);
		} else {
			listView_dps.setVisibility(View.GONE);
		}
	}

	// 返回界面立即刷新
	@Override
	protected void onResume() {
		// Reloads from page 0 only when isSqsdUpdate is true, which always holds on the first
		// resume because onCreate set it. mPullRefresh stays false, so no pull animation is ended.
		super.onResume();
		// setSqsdUpdate writes the same file and key.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		boolean isSqsdUpdate = settings.getBoolean("isSqsdUpdate", false);
		if (isSqsdUpdate) {
			PageUtil.page_goto = 0;
			search();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the flag, so coming back later reloads only if something sets it to true in the
		// meantime.
		setSqsdUpdate(false);
	}

	/**
	 * commit() writes synchronously and returns once the value is stored; a null settings or
	 * editor skips the write.
	 */
	protected void setSqsdUpdate(boolean flag) {
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		if (settings != null)
			editor = settings.edit();
		if (editor != null) {
			editor.putBoolean("isSqsdUpdate", flag);
			editor.commit();
		}
	}

	// 单击跳转的界面
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long arg3) {
		// Finds the tapped row's guid in dataList and opens the detail screen for currentTab.
		// Every tab except sqsdDps indexes by the row id arg3. sqsdDps uses position − 1, so
		// position 1 reads dataList index 0. sqsdYips and sqsdDps both open SqsdWysbDetailActivity
		// with the extra "ps".
		Intent it = new Intent();
		if (!currentTab.equals("sqsdDps")) {
			guid = dataList.get((int) arg3).getAsString("guid");
		}
		if (currentTab.equals("sqsdWysb")) {
			it.setClass(this, SqsdWysbDetailActivity.class);
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdYisl")) {
			it.setClass(this, SqsdYislDetailActivity.class);
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdJb")) {
			it.setClass(this, SqsdJbDetailActivity.class);
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdYibj")) {
			it.setClass(this, SqsdYibjDetailActivity.class);
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdYusl")) {
			it.setClass(this, SqsdYuslDetailActivity.class);
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdYips")) {
			it.setClass(this, SqsdWysbDetailActivity.class);
			it.putExtra("ps", "ps");
			it.putExtra("guid", guid);
		} else if (currentTab.equals("sqsdDps")) {
			guid = dataList.get(position-1).getAsString("guid");
			it.setClass(this, SqsdWysbDetailActivity.class);
			it.putExtra("ps", "ps");
			it.putExtra("guid", guid);
		}
		startActivity(it);

	}

}
