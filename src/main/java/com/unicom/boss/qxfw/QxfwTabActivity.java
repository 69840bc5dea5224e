/*
 * Shows a four-tab screen whose pages are list views, each loading items from its own server path,
 * with a cursor under the tab titles that follows swipes and tab taps. onCreate sizes the cursor,
 * binds the tab titles, builds typeList and attaches the pager adapter. The adapter creates
 * fragments that turn each typeList entry into a QxfwView and append it to viewList. Page changes
 * then recolor the titles and ask that page's view to load. isClick is shared between viewMove and
 * the pager callbacks so a tapped jump animates the cursor itself instead of tracking the scroll.
 */
package com.unicom.boss.qxfw;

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

import java.util.ArrayList;
import java.util.HashMap;

public class QxfwTabActivity extends FragmentActivity implements View.OnClickListener{

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	/**
	 * One map per tab in page order, holding the request path and the two values passed on to the
	 * detail screen.
	 */
	private ArrayList<HashMap<String, String>> typeList;
	/**
	 * True while a non-adjacent tab jump animates the cursor, which makes the scroll callbacks
	 * leave the cursor alone.
	 */
	private boolean isClick = false;
	// 返回按钮
	private TextView tv_back = null;
	private Context context = null;
	/**
	 * Indexed by page position in onPageSelected, so fragments must add their views in position
	 * order.
	 */
	private ArrayList<QxfwView> viewList = new ArrayList<QxfwView>();
	private QxfwView currentView;
	
	// 标签数
	private final static int tabNum = 4;

	private TextView tvTab0;
	private TextView tvTab1;
	private TextView tvTab2;
	private TextView tvTab3;
	// 游标
	private TextView ivCursor;
	// 游标宽度
	private float unitWidth;
	/**
	 * Cursor offset captured at the last scroll-state change, the base for all drag offsets.
	 */
	private float currentPositionPix;

	// 当前选择的页面
	private int selectedPage = 0;
	private int preSelectedPage = 0;
	/**
	 * These match ViewPager's dragging (1) and settling (2) scroll states.
	 */
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;
	private int scrollState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pajz_qxfw_main_tab);
		
		tv_back = (TextView) findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);
		
		setCursorWidth();
		initTabListener();
		context = this;
		initTypeList();
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectedPage = position;

				changeTabTileColor(selectedPage);
				// The first load for a page happens here, except for page 0, whose fragment loads
				// itself because no selection event fires for the initial page.
				currentView = viewList.get(position);
				currentView.searchList();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (!isClick) {
					// Integer division: with a 1080 px screen (unitWidth 270), dragging from page
					// 1 toward 2 with 540 px offset gives 540/4 = 135, so the cursor sits at 270 +
					// 135 = 405.
					if (0 != positionOffsetPixels) {
						if (SCROLL_STATE_PRESS == scrollState) {
							if (selectedPage == position) {
								ivCursor.setTranslationX(currentPositionPix + (positionOffsetPixels / tabNum));
							} else {
								// Dragging back toward the left page: from page 1 with position 0
								// and 810 px offset, 270 - (270 - 202) = 202.
								ivCursor.setTranslationX(currentPositionPix
										- (unitWidth - (positionOffsetPixels / tabNum)));
							}
						} else if (SCROLL_STATE_UP == scrollState) {
							// While settling, the page recorded when the state changed is compared
							// instead, since selectedPage may already point at the target.
							if (preSelectedPage == position) {
								ivCursor.setTranslationX(currentPositionPix + (positionOffsetPixels / tabNum));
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
					// Snapshots the base offset and page at every state change so the next drag or
					// settle measures from where the cursor rests.
					currentPositionPix = selectedPage * unitWidth;
					scrollState = state;
					preSelectedPage = selectedPage;
				}
			}
		});
     
		// A limit of 4 keeps every page alive, so each fragment, and each QxfwView, is created
		// once and its loaded rows survive tab switches.
		mViewPager.setOffscreenPageLimit(tabNum);
		// Requires initTabListener to have bound the title views first.
		changeTabTileColor(0);
	}
	
	private void initTypeList(){
		typeList = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> one = new HashMap<String, String>();
		HashMap<String, String> two = new HashMap<String, String>();
		HashMap<String, String> three = new HashMap<String, String>();
		HashMap<String, String> forth = new HashMap<String, String>();
		
		one.put("url", "/mobileL/default.do?method=tqyb");
		one.put("guidCata", "tqyb");
		one.put("guidType", "tqyb");
		
		two.put("url", "/mobileL/default.do?method=qxxx");
		two.put("guidCata", "qxxx");
		two.put("guidType", "qxxx");
		
		three.put("url", "/mobileL/default.do?method=wnfw");
		three.put("guidCata", "wnfw");
		three.put("guidType", "wnfw");
		
		forth.put("url", "/mobileL/default.do?method=yjxx");
		forth.put("guidCata", "yjxx");
		forth.put("guidType", "yjxx");
		
		typeList.add(one);
		typeList.add(two);
		typeList.add(three);
		typeList.add(forth);
		
	}

	/**
	 * Any value other than 0, 1 or 2 highlights tab 3.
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
		} else if (selectedTab == 2){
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

	/**
	 * Adjacent tabs, such as 1 to 2, use the normal swipe so onPageScrolled moves the cursor.
	 * Farther jumps, such as 0 to 3 (difference 3), set isClick, place the cursor at 3 * unitWidth
	 * at once and run a 100 ms translate animation. The animation's end listener clears the
	 * animation and isClick.
	 */
	private void viewMove(int fromItem, int toItem) {
		if (fromItem != toItem) {
			int fromJto = fromItem - toItem;
			int toJfrom = toItem - fromItem;
			if (fromJto == 1 || toJfrom == 1) {
				mViewPager.setCurrentItem(toItem);
			} else {
				isClick = true;
				mViewPager.setCurrentItem(toItem, true);
				ivCursor.setTranslationX(toItem * unitWidth);
				TranslateAnimation ta;
				// 当从左到右移动时
				if (fromItem < toItem) {
					ta = new TranslateAnimation(0, (float) toJfrom * unitWidth, 0, 0);
				} else {
					ta = new TranslateAnimation((float) fromJto * unitWidth, 0, 0, 0);
				}
				ta.setInterpolator(new AccelerateInterpolator());
				ta.setDuration(100);
				ta.setFillEnabled(true);
				ta.setFillAfter(true);
				ivCursor.startAnimation(ta);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ivCursor.clearAnimation();
						isClick = false;
					}
				});
			}
		}
	}
	
	
	 @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Hands each touch to onTouchEvent first, ignores its result, then dispatches normally.
        this.onTouchEvent(ev);  
        return super.dispatchTouchEvent(ev);  
    }
	 
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
	
	/**
	 * This reads typeList and appends to viewList on the hosting activity.
	 */
	public static class DummySectionFragment extends Fragment {
		public static final String ARG_SECTION_NUMBER = "section_number";

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// Relies on the host being QxfwTabActivity, reaching its private typeList and viewList
			// directly.
			QxfwTabActivity activity = (QxfwTabActivity) getActivity();
			HashMap<String, String> type = activity.typeList.get(getArguments().getInt(ARG_SECTION_NUMBER));
			
			QxfwView tabView = new QxfwView(activity,activity,type.get("url"),type.get("guidCata"),type.get("guidType"));
			View rootView = tabView.initView();
			
			if(getArguments().getInt(ARG_SECTION_NUMBER) == 0){
				tabView.searchList();
			}
			activity.viewList.add(tabView);
			return rootView;
		}
	}
	
	/**
	 * 设置游标的左右宽
	 */
	public void setCursorWidth() {
		ivCursor = (TextView) findViewById(R.id.cursor_text);
		// Integer width for the view but a float step for positioning: a 1081 px screen gives a
		// 270 px cursor and a 270.25 px step.
		int cursorWidth = getWindowWidth() / tabNum;
		// 设置游标宽度
		unitWidth = getWindowWidth() / (float) tabNum;
		int cursorHeight = (int) getResources().getDimension(R.dimen.cursor_height);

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
		int id = v.getId();
		switch (id) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}
}
