/*
 * Hosts a two-page ViewPager whose pages are list views built by GaTabView, with two title
 * TextViews above it and a cursor view that slides under the active title. onCreate must size the
 * cursor and bind the title views before the pager listener and the first changeTabTileColor call
 * use them. The pager listener keeps shared state in step: onPageScrollStateChanged records the
 * anchor page and its cursor offset, onPageScrolled moves the cursor from that offset, and
 * onPageSelected recolors the titles. Title taps and swipes both change pages through the pager,
 * so this one listener handles both.
 */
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

public class GaTabActivity extends FragmentActivity implements View.OnClickListener{
	
	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	/**
	 * These equal ViewPager's idle, dragging and settling state constants, so scrollState can
	 * store the value passed to onPageScrollStateChanged and be compared against them.
	 */
	private static final int SCROLL_STATE_END   = 0;
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP    = 2;

	/**
	 * Static, so the value outlives one activity instance; onCreate resets it to 0 to match the
	 * pager's first page.
	 */
	private static int selectedPage = 0;
	private static int preSelectedPage = 0;
	private static final int tabNum = 2;
	private boolean isClick =false;

	/**
	 * Cursor offset of the page recorded at the last scroll state change, selectedPage *
	 * unitWidth.
	 */
	private float currentPositionPix; 
	private float unitWidth;      
	private TextView ivCursor;
	private TextView tvTab0;
	private TextView tvTab1;
	private TextView tv_back = null;
	private static int scrollState = SCROLL_STATE_END;
	private Context context = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ga_main_tab);

		tv_back = (TextView)findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);
		
		// Must run before the pager listener fires, since onPageScrolled reads ivCursor and
		// unitWidth. initTabListener must run before changeTabTileColor, which uses tvTab0 and
		// tvTab1.
		setCursorWidth();
		initTabListener();

		context = this;
		selectedPage = 0;
		preSelectedPage = 0;
		// Create the adapter that will return a fragment for each tab page.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position 即要切换到的位置
				selectedPage = position;
				changeTabTileColor(selectedPage);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// positionOffsetPixels runs from 0 to the screen width as the pager moves from
				// page position toward position+1. At 1080 px wide, with unitWidth 540: dragging
				// from page 0, the cursor goes 0 + (0..540); dragging back from page 1, position
				// is 0 and the cursor goes 540 - (540 - (540..0)), so from 540 down to 0.
				if(!isClick && positionOffsetPixels != 0){
					if(scrollState == SCROLL_STATE_PRESS){
						if(selectedPage == position) 
							ivCursor.setTranslationX(currentPositionPix+(positionOffsetPixels/2));

						else   
							//由于positionOffsetPixels变化是0到屏幕宽，而不是0到unitWidth，所有这里要除以2
							ivCursor.setTranslationX(currentPositionPix-(unitWidth-(positionOffsetPixels/2)));

					}else if (scrollState == SCROLL_STATE_UP){

						// While settling, preSelectedPage still holds the page captured at the
						// last state change, so the cursor stays anchored to the starting page
						// even after onPageSelected has moved selectedPage.
						if(preSelectedPage == position)
							ivCursor.setTranslationX(currentPositionPix+(positionOffsetPixels/2));
						else 
							ivCursor.setTranslationX(currentPositionPix-(unitWidth-(positionOffsetPixels/2)));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Each state change re-anchors the cursor to the selected page, so reaching idle
				// snaps currentPositionPix to the final page.
				if(!isClick){
                      currentPositionPix = selectedPage * unitWidth;
                      scrollState = state;
                      preSelectedPage = selectedPage;
				}
			}
		});

		// The listener is not called for the initial page, so page 0's colors are set here.
		changeTabTileColor(0);
	}


	private void changeTabTileColor(int selectedTab) {
		if(selectedTab == 0){
			tvTab0.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131,131,131));
		}else if(selectedTab == 1){
			tvTab1.setTextColor(Color.BLACK);
			tvTab0.setTextColor(Color.rgb(131,131,131));
		}
	}

	private void initTabListener() {
		tvTab0 = (TextView)findViewById(R.id.tab1_text);
		tvTab1 = (TextView)findViewById(R.id.tab2_text);
		tvTab0.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) {
				//If we have clicked the current page, we do nothing. 
				if(selectedPage == 1)  
				{  
					mViewPager.setCurrentItem(0,true);  
				}  
			}  
		});

		tvTab1.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) {  
				//If we have clicked the current page, we do nothing.  
				if(selectedPage == 0)  
				{  
					mViewPager.setCurrentItem(1,true);  

				}  
			}  
		});  
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			// Keeping the position in the arguments Bundle lets the framework restore it when it
			// recreates the fragment through the empty constructor.
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show total pages.
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale.getDefault();
			// Both positions return empty titles, and positions past 1 return null.
			switch (position) {
			case 0:
				return "";
			case 1:
				return "";
			}
			return null;
		}
	}

	/**
	 * A fragment for one tab page, showing the list view built by GaTabView.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = null;
			GaTabView tabView = new GaTabView();
			// Any section number other than 0 or 1 leaves rootView null.
			if(getArguments().getInt(ARG_SECTION_NUMBER) == 0){
				rootView = tabView.getTabView(getActivity(), inflater, container,"jwdh");
			}
			else if(getArguments().getInt(ARG_SECTION_NUMBER) == 1){
				rootView = tabView.getTabView(getActivity(), inflater, container,"jqbb");
			}
			
			return rootView; 

		}
	}
	
	@Override  
	// Pass every touch event to onTouchEvent before the normal dispatch
	public boolean dispatchTouchEvent(MotionEvent ev) {   
		this.onTouchEvent(ev);   
		return super.dispatchTouchEvent(ev);   
	}   
	/* 
	 * 初始化轮播条  
	 */
	public void setCursorWidth(){
		ivCursor = (TextView)findViewById(R.id.cursor_text);
		// The layout width uses integer division and unitWidth uses float division: at 1081 px the
		// cursor is 540 px wide and unitWidth is 540.5.
		int cursorWidth = getWindowWidth()/tabNum;
		// 获取单位宽度   
		unitWidth = (float)getWindowWidth()/(float)tabNum;
		int cursorHeight = (int)getResources().getDimension(R.dimen.cursor_height);
		ViewGroup.LayoutParams lp = ivCursor.getLayoutParams();
		lp.height= cursorHeight;
		lp.width=cursorWidth;
		ivCursor.setLayoutParams(lp);
	}  

	/* 
	 * 获取分辨率宽度  
	 */
	public int getWindowWidth(){
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;  		
	}  

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		   // Only the back button is given this listener, in onCreate.
		   case R.id.id_btn_back:
			    finish();
			    break;
			default:
				break;
		   }
	}
}
