package com.unicom.boss.pajz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.Locale;

/**
 * Two-tab pager with a cursor bar, half the screen wide, that follows the swipe under the tab
 * titles.
 */
public class AjTabActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * The {@link PagerAdapter} that will provide fragments for each of the
	 * sections. We use a {@link FragmentPagerAdapter} derivative, which will
	 * keep every loaded fragment in memory. If this becomes too memory
	 * intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	private TextView tv_back = null;
	private Context context = null;
	private TextView tvTab0, tvTab1, ivCursor;
	private static final int tabNum = 2;
	/**
	 * These are static, so every instance shares them and they keep their values when the activity
	 * is recreated.
	 */
	private static int selectedPage = 0, preSelectedPage = 0, scrollState;
	private boolean isClick = false;
	private float currentPositionPix;
	private float unitWidth;

	/**
	 * These values are the same as ViewPager's idle, dragging and settling scroll states.
	 */
	private static final int SCROLL_STATE_END = 0;
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			selectedPage = 0;
			preSelectedPage = 0;
		}
		setContentView(R.layout.aj_main_tab);

		tv_back = (TextView) findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);
				
		// Both calls must run before changeTabTileColor(0) below, which needs tvTab0 and tvTab1.
		setCursorWidth();
		// 初始化监听器
		initTabListener();
		
		// Keep this activity as the context.
		context = this;
		// Create the adapter that will return a fragment for each of the two
		// primary sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						 selectedPage = position;
						 changeTabTileColor(selectedPage);
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					 // The cursor moves half as far as the page, because it spans half the screen.
					 // On a 1080 px screen, a page offset of 540 px moves the cursor 270 px from
					 // currentPositionPix.
					 if (!isClick && positionOffsetPixels != 0) {
						 if (scrollState == SCROLL_STATE_PRESS) {
							 if (selectedPage == position) {
								 // 正常左右滑动
								 ivCursor.setTranslationX(currentPositionPix +
								 positionOffsetPixels / tabNum);
							 } else {
								 // 点击tab滑动
								 ivCursor.setTranslationX(currentPositionPix -
								 (unitWidth - positionOffsetPixels / tabNum));
							 }
						 } else if (scrollState == SCROLL_STATE_UP) {
							 if (preSelectedPage == position) {
								 // 正常左右滑动
								 ivCursor.setTranslationX(currentPositionPix +
								 positionOffsetPixels / tabNum);
							 } else {
								 // 点击tab滑动
								 ivCursor.setTranslationX(currentPositionPix -
								 (unitWidth - positionOffsetPixels / tabNum));
							 }
						 }
					 }
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						if (!isClick) {
							// On each scroll state change, this records the cursor base and the
							// page the drag started from, so onPageScrolled measures from there.
							currentPositionPix = unitWidth * selectedPage;
							scrollState = state;
							preSelectedPage = selectedPage;
						}
					}
				});
		// 设置默认界面为tab1
		changeTabTileColor(0);
	}

	/**
	 * Only tabs 0 and 1 are handled; any other value leaves the colors unchanged.
	 */
	private void changeTabTileColor(int selectedTab) {
		if (selectedTab == 0) {
			tvTab0.setTextColor(Color.BLACK);// 1改变要点击的字体颜色为黑色

			tvTab1.setTextColor(Color.rgb(131, 131, 131));// 2其他字体颜色变为灰色

		} else if (selectedTab == 1) {
			tvTab1.setTextColor(Color.BLACK);// 3改变要点击的字体颜色为黑色

			tvTab0.setTextColor(Color.rgb(131, 131, 131));// 4其他字体颜色变为灰色

		}
	}

	private void initTabListener() {
		tvTab0 = (TextView) findViewById(R.id.tab1_text);
		tvTab1 = (TextView) findViewById(R.id.tab2_text);
		tvTab0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing.
				if (selectedPage == 1) {
					mViewPager.setCurrentItem(0, true);
				}
			}
		});
		tvTab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPage == 0) {
					mViewPager.setCurrentItem(1, true);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// onTouchEvent sees every touch, including touches a child consumes. Its result is
		// ignored, so normal dispatch still goes on.
		onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 游标宽度为屏幕宽度的一半
	 */
	public void setCursorWidth() {
		ivCursor = (TextView) findViewById(R.id.cursor_text);
		int cursorWidth = this.getWindowWidth() / tabNum;
		// unitWidth is the cursor travel for one page: on a 1080 px screen it is 540.
		unitWidth = (float) this.getWindowWidth() / tabNum;
		int cursorHeight = (int) this.getResources().getDimension(
				R.dimen.cursor_height);
		ViewGroup.LayoutParams params = ivCursor.getLayoutParams();
		params.height = cursorHeight;
		params.width = cursorWidth;
		ivCursor.setLayoutParams(params);
	}

	public int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}

	/**
	 * A fragment representing a section of the app, showing the list view
	 * built by {@link AjTabView} for its tab.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = null;
			AjTabView tabView = new AjTabView();
			// 在每个Tab页面中显示不同的view
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 0) {
				rootView = tabView.getTabView(getActivity(), inflater, container,"gzaq");
			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				rootView = tabView.getTabView(getActivity(), inflater, container,"gzdt");
			}
			return rootView;
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment (defined as a static nested class
			// above) with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 2 total pages.
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				// Titles are empty because the tab labels come from the layout's own TextViews.
				return "";
			case 1:
				return "";
			}
			return null;
		}
	}

}
