/*
 * Hosts four tab pages in a ViewPager, with a cursor view under the tab labels that follows the
 * pager. Dragging moves the cursor in onPageScrolled, starting from a base offset that
 * onPageScrollStateChanged snapshots. Tapping a label goes through viewMove, which switches the
 * page; for non-adjacent tabs it also sets isClick, which stops the scroll callbacks from moving
 * the cursor until its own animation ends. The selected page, previous page and scroll state are
 * static, so all instances share them. Each page is a fragment whose view comes from WsdxTabView,
 * with a key chosen by its section number.
 */
package com.unicom.boss.wsdj;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.Locale;

public class WsdxTabActivity extends FragmentActivity implements View.OnClickListener {

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	/**
	 * These values match ViewPager's idle, dragging and settling states, since scrollState is
	 * assigned straight from onPageScrollStateChanged.
	 */
	private final static int SCROLL_STATE_END = 0;

	private final static int SCROLL_STATE_PRESS = 1;

	private final static int SCROLL_STATE_UP = 2;

	private final static int tabNum = 4;

	private static int selectedPage = 0;

	private static int preSelectedPage = 0;

	private static int scrollState = SCROLL_STATE_END;

	/**
	 * Width of one tab in pixels, kept as a float so cursor offsets for later tabs are not
	 * rounded.
	 */
	private float unitWidth;

	/**
	 * Cursor offset of the page that was selected when the scroll state last changed; drag
	 * movement is added to it.
	 */
	private float currentPositionPix;

	private TextView ivCursor;

	private boolean isClick = false;

	private TextView tv_back = null;

	private Context context = null;

	private TextView tvTab0;

	private TextView tvTab1;

	private TextView tvTab2;

	private TextView tvTab3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wsdj_wsdx_main_tab);
		tv_back = (TextView) findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);

		// the pager starts on the first tab, so drop the page left over from an earlier instance
		selectedPage = 0;

		// Cursor sizing and tab lookup come before the pager setup, because its callbacks read
		// unitWidth and ivCursor, and changeTabTileColor reads the tab views.
		setCursorWidth();
		initTabListener();
		context = this;
		// ViewPager and its adapters use support library	
		// fragments, so use getSupportFragmentManager.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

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
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						if (!isClick) {
							// positionOffsetPixels spans a full page, and dividing it by tabNum
							// (integer division) scales it to one tab. Take a 1080 px screen,
							// where unitWidth is 270. Dragging from page 1 toward page 2 by 540 px
							// gives 270 + 135 = 405. Dragging toward page 0 reports position 0
							// with offset 810, giving 270 - (270 - 202) = 202.
							if (positionOffsetPixels != 0) {
								if (scrollState == SCROLL_STATE_PRESS) {
									if (selectedPage == position) {
										ivCursor.setTranslationX(currentPositionPix
												+ positionOffsetPixels / tabNum);
									} else {
										ivCursor.setTranslationX(currentPositionPix
												- (unitWidth - (positionOffsetPixels / tabNum)));
									}
								} else if (scrollState == SCROLL_STATE_UP) {
									if (preSelectedPage == position) {
										ivCursor.setTranslationX(currentPositionPix
												+ positionOffsetPixels / tabNum);
									} else {
										ivCursor.setTranslationX(currentPositionPix
												- (unitWidth - (positionOffsetPixels / tabNum)));
									}
								}
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {
						if (!isClick) {
							// Skipped during a tab tap, so the base offset and page are not reset
							// mid-animation.
							currentPositionPix = unitWidth * selectedPage;
							scrollState = state;
							preSelectedPage = selectedPage;
						}
					}

				});

		changeTabTileColor(0);

	}

	/**
	 * The selected label turns black and the others gray. Any value other than 0, 1 or 2
	 * highlights tab 3.
	 */
	private void changeTabTileColor(int selectedTab) {
		if (selectedTab == 0) {
			tvTab0.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131, 131, 131));
			tvTab2.setTextColor(Color.rgb(131, 131, 131));
			tvTab3.setTextColor(Color.rgb(131, 131, 131));
		} else if (selectedTab == 1) {
			tvTab1.setTextColor(Color.BLACK);
			tvTab0.setTextColor(Color.rgb(131, 131, 131));
			tvTab2.setTextColor(Color.rgb(131, 131, 131));
			tvTab3.setTextColor(Color.rgb(131, 131, 131));
		} else if (selectedTab == 2) {
			tvTab2.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131, 131, 131));
			tvTab0.setTextColor(Color.rgb(131, 131, 131));
			tvTab3.setTextColor(Color.rgb(131, 131, 131));
		} else {
			tvTab3.setTextColor(Color.BLACK);
			tvTab0.setTextColor(Color.rgb(131, 131, 131));
			tvTab1.setTextColor(Color.rgb(131, 131, 131));
			tvTab2.setTextColor(Color.rgb(131, 131, 131));
		}
	}

	private void initTabListener() {
		tvTab0 = (TextView) findViewById(R.id.tab1_text);
		tvTab1 = (TextView) findViewById(R.id.tab2_text);
		tvTab2 = (TextView) findViewById(R.id.tab3_text);
		tvTab3 = (TextView) findViewById(R.id.tab4_text);

		tvTab0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMove(selectedPage, 0);
			}
		});

		tvTab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMove(selectedPage, 1);
			}
		});

		tvTab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMove(selectedPage, 2);

			}
		});

		tvTab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMove(selectedPage, 3);

			}
		});

	}

	private void viewMove(final int fromItem, final int toItem) {
		if (fromItem == toItem) {
			return;
		} else {
			final int fromJto = fromItem - toItem;
			final int toJfrom = toItem - fromItem;
			// Adjacent tabs use the pager's own scroll, so onPageScrolled moves the cursor just as
			// it does for a drag.
			if ((fromJto == 1) || (toJfrom == 1)) {
				mViewPager.setCurrentItem(toItem);
				return;
			} else {
				// isClick keeps the scroll callbacks from moving the cursor while the pager passes
				// the tabs in between. The cursor is set straight to the target offset, and a 100
				// ms animation runs over it.
				isClick = true;
				mViewPager.setCurrentItem(toItem, true);

				ivCursor.setTranslationX(toItem * unitWidth);

				TranslateAnimation animation;

				if (fromItem < toItem) {
					animation = new TranslateAnimation(0, toJfrom * unitWidth,
							0, 0);
				} else {
					animation = new TranslateAnimation(fromJto * unitWidth, 0,
							0, 0);
				}

				animation.setInterpolator(new AccelerateInterpolator());
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);

				ivCursor.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {

					}

					@Override
					public void onAnimationRepeat(Animation anim) {

					}

					@Override
					public void onAnimationEnd(Animation anim) {
						// Clearing the animation and isClick hands cursor movement back to the
						// scroll callbacks.
						ivCursor.clearAnimation();
						isClick = false;
					}

				});

			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch goes to the activity's onTouchEvent first, with its result ignored, and is
		// then dispatched as usual.
		onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	public void setCursorWidth() {
		ivCursor = (TextView) findViewById(R.id.cursor_text);

		// The layout width is truncated to whole pixels while unitWidth keeps the fraction. A 1078
		// px window gives a 269 px cursor and a unitWidth of 269.5, which puts tab 3 at 808.5.
		int width = getWindowWidth() / tabNum;
		unitWidth = ((float) getWindowWidth()) / tabNum;
		int height = (int) getResources().getDimension(R.dimen.cursor_height);
		ViewGroup.LayoutParams lp = ivCursor.getLayoutParams();
		lp.height = height;
		lp.width = width;
		ivCursor.setLayoutParams(lp);
	}

	public int getWindowWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;

	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// A new fragment is made for each position, carrying the section number that
			// onCreateView reads to pick its content.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, i);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must equal the number of tab views.
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale.getDefault();
			switch (position) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			case 3:
				return "";
			}
			return null;
		}
	}

	/**
	 * Nested fragment: it reaches the activity's context through getActivity().
	 */
	public static class DummySectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = null;

			WsdxTabView wdsbTabView = new WsdxTabView();

			// Sections 0 to 2 each map to their own key, and any other section number gets splx.
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 0) {

				rootView = wdsbTabView.getTabView(getActivity(),
						inflater, container, "dwzn");

			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				rootView = wdsbTabView.getTabView(getActivity(),
						inflater, container, "dybz");

			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				rootView = wdsbTabView.getTabView(getActivity(),
						inflater, container, "qgyd");

			} else {
				rootView = wdsbTabView.getTabView(getActivity(),
						inflater, container, "splx");
			}
			return rootView;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
