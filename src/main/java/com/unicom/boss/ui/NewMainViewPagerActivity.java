/*
 * Hosts the home screen as a three-page ViewPager. onCreate builds the left, center and right page
 * views up front from MainViewLeft, MainViewOne and MainViewThree, and stores them in
 * mViewPagerMap. SectionsPagerAdapter then creates DummySectionFragments that hand back those
 * stored views by position: 0 is left, 1 is center, 2 is right. The pager opens on the center
 * page. Selecting a page shows the bottom bar only on the center page and reloads the right page's
 * data whenever it is chosen. The bottom left and right buttons jump between pages, and the back
 * key opens an exit dialog that is built once and reused.
 */
package com.unicom.boss.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdunisi.ict.ICT;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.MyApplication;
import com.unicom.boss.igrid.R;
import com.unicom.boss.sendservice.BroadcastService;

import java.util.HashMap;

public class NewMainViewPagerActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide fragments for each of the
	 * sections. We use a {@link android.support.v4.app.FragmentPagerAdapter} derivative, which will
	 * keep every loaded fragment in memory.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	// 底部区域UI
	private LinearLayout llBottomUi = null;
	private TextView bottomCenter = null;
	private TextView bottomLeft = null;
	private TextView bottomRight = null;
	/**
	 * Index of the last selected page, written in onPageSelected. Because it is static, it is
	 * shared across instances of this activity.
	 */
	private static int selectedPage = 0;// 当前选中的页面
	// 页面
	private MainViewOne firstView = null;
	private MainViewLeft twoView = null;
	private MainViewThree threeView = null;
	// 通用变量
	private Context context = null;
	/**
	 * Filled in onCreate before the adapter is set, so fragments can find their view when the
	 * pager first asks for them.
	 */
	private HashMap<String, View> mViewPagerMap = new HashMap<String, View>();
	private AlertDialog exitDialog; // 确认退出提示框
	private Button btn_ok;
	private Button btn_cancel;
	private TextView tv_title;
	/**
	 * Message 1 hides the bottom bar. Other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				llBottomUi.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_main_viewpager_activity);
		// 初始化底部Ui
		llBottomUi = (LinearLayout) findViewById(R.id.bottom_ui);
		bottomCenter = (TextView) findViewById(R.id.bottom_center);
		bottomLeft = (TextView) findViewById(R.id.bottom_left);
		bottomRight = (TextView) findViewById(R.id.bottom_right);

		bottomLeft.setOnClickListener(this);
		bottomRight.setOnClickListener(this);
		// 初始化
		context = NewMainViewPagerActivity.this;
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);

		// 首页
		firstView = new MainViewOne(context, this);
		// All three page views are built and stored before setAdapter runs below, because
		// DummySectionFragment reads them from the map as soon as the pager creates pages.
		View viewOne = firstView.getView();
		mViewPagerMap.put("center", viewOne);

		//首页左划页面
		twoView = new MainViewLeft(this, this);
		View viewTwo = twoView.getView();
		mViewPagerMap.put("left", viewTwo);

		//首页右划页面
		threeView = new MainViewThree(this, this);
		View viewThree = threeView.getView();
		mViewPagerMap.put("right", viewThree);

		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Starts on index 1, the center page, which is also the only page that shows the bottom
		// bar.
		mViewPager.setCurrentItem(1);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// threeView.initData runs on every visit to page 2, not only the first one, so the
				// right page is refreshed each time it is chosen.
				selectedPage = position;
				showBottomUi(position);
				// 选择到右侧页面时初始化其数据
				switch (position) {
				case 0:
					break;
				case 1:

					break;
				case 2:
					threeView.initData();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Starts BroadcastService and resets isWeatherShowed to "false" in the settings on every
		// creation of this screen.
		startService(new Intent(this, BroadcastService.class));
		// 重置天气显示标志
		CommonUtil.setXmlString(this, "settings", "isWeatherShowed", "false");
		// 上传MDM信息
		ICT.mdm(this, CommonUtil.getString(this, "settings", "app.ip", "server.example"),
				"YOUR_APP_ID", CommonUtil.getString(this, "settings", "user.default.yhid", ""), "1");

	}

	@Override
	protected void onResume() {
		if (firstView != null) {
			// The center page reloads its data on every resume, including the first one that
			// follows onCreate.
			firstView.loadData();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Lets the center page release its resources before the activity itself is torn down.
		firstView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is offered to onTouchEvent first and then dispatched normally, so the views
		// still receive all events.
		onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Swaps in the "_b" drawable for the chosen page's button. For example, 0 highlights left, 1
	 * highlights center and 2 highlights right. Any other value changes nothing.
	 */
	private void changeBottomUi(int selectPage) {
		switch (selectPage) {
		case 0:
			bottomCenter.setBackgroundResource(R.drawable.main_center);
			bottomRight.setBackgroundResource(R.drawable.main_left_right);
			bottomLeft.setBackgroundResource(R.drawable.main_left_rigth_b);
			break;
		case 1:
			bottomCenter.setBackgroundResource(R.drawable.main_center_b);
			bottomRight.setBackgroundResource(R.drawable.main_left_right);
			bottomLeft.setBackgroundResource(R.drawable.main_left_right);
			break;
		case 2:
			bottomCenter.setBackgroundResource(R.drawable.main_center);
			bottomRight.setBackgroundResource(R.drawable.main_left_rigth_b);
			bottomLeft.setBackgroundResource(R.drawable.main_left_right);
			break;
		default:
			break;
		}
	}

	private void showBottomUi(int position) {
		// The bar is shown only for the center page, index 1.
		if (position == 1) {
			llBottomUi.setVisibility(View.VISIBLE);
		} else {
			llBottomUi.setVisibility(View.GONE);
		}
	}

	/**
	 * Does not build its own content. It returns a view that NewMainViewPagerActivity already
	 * built, so it only works when that activity hosts it.
	 */
	public static class DummySectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = null;
			HashMap<String, View> mViewPagerMap = ((NewMainViewPagerActivity) getActivity()).mViewPagerMap;
			// Section 0 maps to "left" and 1 maps to "center". Any other number falls through to
			// "right".
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 0) {
				rootView = mViewPagerMap.get("left");
				rootView.setTag("left");
			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				rootView = mViewPagerMap.get("center");
				rootView.setTag("center");
			} else {
				rootView = mViewPagerMap.get("right");
				rootView.setTag("right");
			}
			// A View can have only one parent. When the pager recreates this fragment, the stored
			// view may still sit in its old container, so that container is emptied before the
			// view is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeAllViewsInLayout();
			return rootView;
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			// The page index is passed as the only argument, and onCreateView uses it to pick the
			// stored view.
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Every page title is empty. A position outside 0 to 2 returns null.
			String result = null;

			switch (position) {
			case 0:
				result = "";
				break;
			case 1:
				result = "";
				break;
			case 2:
				result = "";
				break;
			default:
				break;
			}

			return result;
		}

	}

	public AlertDialog doExit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The dialog is kept in exitDialog so onKeyDown builds it only on the first back press.
		exitDialog = dialog.create();

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_exit_app, null);
		// Zero spacing lets the custom layout fill the dialog edge to edge.
		exitDialog.setView(view, 0, 0, 0, 0);

		btn_ok = (Button) view.findViewById(R.id.dialog_btn_common_ok);
		btn_cancel = (Button) view.findViewById(R.id.dialog_btn_common_cancel);
		tv_title = (TextView) view.findViewById(R.id.dialog_common_title_tv);

		tv_title.setText("提示");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				// The dialog is dismissed before the whole application is shut down through
				// MyApplication.
				MyApplication.getInstance().exit();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		return exitDialog;
	}

	@Override
	public void onClick(View v) {
		// Only the left and right buttons have this listener, so the center button does nothing
		// here.
		switch (v.getId()) {
		case R.id.bottom_right:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.bottom_left:
			mViewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is created lazily on the first back press and shown again on later
			// presses. The method returns false for every key, back included.
			if (exitDialog == null) {
				doExit();
			}
			exitDialog.show();
		}
		return false;
	}
}
