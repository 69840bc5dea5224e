/*
 * Hosts a three-page ViewPager whose pages are list views built by SyaqTabView, with three tab
 * labels above it and a cursor view that slides under the selected tab. The page-change listener
 * updates the shared selectedPage, recolours the labels and moves the cursor with a finger drag,
 * measuring from the pixel position captured at each scroll-state change. Tab clicks change the
 * page. A jump between the two outer tabs sets isClick, so the listener stands aside while a short
 * TranslateAnimation moves the cursor instead. setCursorWidth must run before the listener fires,
 * since every cursor offset is built from unitWidth.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.Locale;

public class SyaqTabActivity extends FragmentActivity implements View.OnClickListener{

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	
	/**
	 * Static, so the selected page is shared by every instance of this activity.
	 */
	private static int selectedPage = 0, preSelectedPage = 0;
	/**
	 * Cursor X at the last scroll-state change, equal to selectedPage * unitWidth; onPageScrolled
	 * adds the drag offset to it or subtracts it.
	 */
	private float currentPositionPix;
	/**
	 * Last state passed to onPageScrollStateChanged; static, like selectedPage.
	 */
	private static int scrollState;
	/**
	 * These match ViewPager's idle, dragging and settling state values, which is what
	 * onPageScrollStateChanged stores in scrollState.
	 */
	private static final int SCROLL_STATE_END = 0, SCROLL_STATE_PRESS = 1, SCROLL_STATE_UP = 2;
	private static final int tabNum = 3;
	
	private TextView tvTab0, tvTab1, tvTab2;
	/**
	 * True only while a click between page 0 and page 2 animates the cursor; the listener skips
	 * its cursor and state updates then, so the drag math does not fight the animation.
	 */
	private boolean isClick = false;
	/**
	 * Width of one tab in pixels: screen width / 3 as a float, e.g. 360.0 on a 1080-pixel screen.
	 */
	private float unitWidth;
	private TextView ivCursor;
	
	private TextView tv_back = null;
	
	private Context context = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syaq_main_tab);
		
		tv_back = (TextView) findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);
		
		setCursorWidth();//设置光标为三分之一屏宽
		initTabListener();
        // Reference to this activity as a Context.
        context = this;
        // A new pager starts on page 0, so the shared page state starts there too.
        selectedPage = 0;
        preSelectedPage = 0;
		// Create the adapter that will return a fragment for each of the three
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Moves the cursor along with the page swipe
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// Only stores the page and recolours the labels; the cursor itself is moved by
            	// onPageScrolled and the click animations.
            	SyaqTabActivity.selectedPage = position;
            	changeTabTileColor(SyaqTabActivity.selectedPage);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	
            	if(!isClick){
            		// A zero pixel offset means the pager rests exactly on a page, so the cursor
            		// is left where it is.
            		if(positionOffsetPixels != 0){
            			
                    	if(scrollState == SCROLL_STATE_PRESS){
                    		// If position equals the page the drag started from, the pager is
                    		// moving toward the page on the right; otherwise position is the page
                    		// to the left. With unitWidth 360 on page 1 (base 360), a rightward
                    		// drag of 540 px gives 360 + 540/3 = 540, and a leftward drag with
                    		// position 0 and offset 720 gives 360 - (360 - 240) = 240. The
                    		// division by tabNum is integer division.
                    		if(SyaqTabActivity.selectedPage == position){
                        		ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                        	}
                        	else{
                        		ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                        	}
                    	}
                    	else if(scrollState == SCROLL_STATE_UP){
                    		
                    		// While settling, selectedPage may already hold the target page, so
                    		// the page saved in preSelectedPage at the state change decides the
                    		// direction instead.
                    		if(preSelectedPage == position){
                        		ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                        	}
                        	else{
                        		ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                        	}
                    	}

            		}
            	}
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            	if(!isClick){
            		// Each state change resets the base position and the start page to the page
            		// shown now, so the next drag or settle measures from there; this is skipped
            		// during a click animation.
            		currentPositionPix = SyaqTabActivity.selectedPage * unitWidth;
                	scrollState = state;
                	preSelectedPage = SyaqTabActivity.selectedPage;
            	}
            }
        });
        
        // The initial colours match page 0, where the pager starts.
        changeTabTileColor(0);
	}
	
	private void changeTabTileColor(final int selectedTab){
		
		// Any value other than 0 or 1 highlights the third tab.
		if(selectedTab == 0){
			tvTab0.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131, 131, 131));
			tvTab2.setTextColor(Color.rgb(131, 131, 131));
		}else if(selectedTab == 1){
			tvTab1.setTextColor(Color.BLACK);
			tvTab0.setTextColor(Color.rgb(131, 131, 131));
			tvTab2.setTextColor(Color.rgb(131, 131, 131));
		}else{
			tvTab2.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131, 131, 131));
			tvTab0.setTextColor(Color.rgb(131, 131, 131));
		}
		
	}

    private void initTabListener(){
        tvTab0 = (TextView) findViewById(R.id.tab1_text);
        tvTab1 = (TextView) findViewById(R.id.tab2_text);
        tvTab2 = (TextView) findViewById(R.id.tab3_text);
                
                
        tvTab0.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		// From page 1 the scroll listener moves the cursor across one tab. From page 2 it
        		// would cross two, so the cursor is placed at 0 and animated in from 2 *
        		// unitWidth.
        		if(SyaqTabActivity.selectedPage == 1){
        			mViewPager.setCurrentItem(0, true);
        		}else if(SyaqTabActivity.selectedPage == 2){

        			// Set before setCurrentItem so the scroll callbacks from the page change leave
        			// the cursor alone.
        			isClick = true;
        			mViewPager.setCurrentItem(0, true);
        			ivCursor.setTranslationX(0);
        			TranslateAnimation translateAnimation = new TranslateAnimation(2 * unitWidth, 0, 0, 0);
        			translateAnimation.setInterpolator(new AccelerateInterpolator());
        			translateAnimation.setDuration(100);
        			// Fill-after keeps the end position drawn until onAnimationEnd clears the
        			// animation; translationX was already set to 0, so the view stays put
        			// afterwards.
        			translateAnimation.setFillEnabled(true);
        			translateAnimation.setFillAfter(true);
        			ivCursor.startAnimation(translateAnimation);
        			translateAnimation.setAnimationListener(new Animation.AnimationListener(){
        				@Override
        				public void onAnimationStart(Animation animation) {}
        				@Override
        				public void onAnimationRepeat(Animation animation) {}
        				@Override
        				public void onAnimationEnd(Animation animation) {
        					// The animation is cleared first, then isClick is reset so the scroll
        					// listener resumes from the new page.
        					ivCursor.clearAnimation();
        					isClick = false;
        				}
        			});
        		}
            }
        });
        
        tvTab1.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Tab 1 is next to both other tabs, so every change to it relies on the scroll
        		// listener to move the cursor.
        		if(SyaqTabActivity.selectedPage == 0){
        			mViewPager.setCurrentItem(1, true);
        		}else if(SyaqTabActivity.selectedPage == 2){
        			mViewPager.setCurrentItem(1, true);
        		}
            }
        });
        
        tvTab2.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if(SyaqTabActivity.selectedPage == 0){
        			
        			isClick = true;
        			mViewPager.setCurrentItem(2, true);
        			
        			TranslateAnimation translateAnimation = new TranslateAnimation(0, 2 * unitWidth, 0, 0);
        			translateAnimation.setInterpolator(new AccelerateInterpolator());
        			translateAnimation.setDuration(100);
        			translateAnimation.setFillEnabled(true);
        			translateAnimation.setFillAfter(true);
        			ivCursor.startAnimation(translateAnimation);
        			translateAnimation.setAnimationListener(new Animation.AnimationListener(){
        				@Override
        				public void onAnimationStart(Animation animation) {}
        				@Override
        				public void onAnimationRepeat(Animation animation) {}
        				@Override
        				public void onAnimationEnd(Animation animation) {
        					ivCursor.clearAnimation();
        					// Unlike the tab 0 case, the translation is set only after the
        					// animation, to selectedPage * unitWidth, e.g. 720 for page 2 with
        					// unitWidth 360.
        					ivCursor.setTranslationX(selectedPage * unitWidth);
        					isClick = false;
        				}
        			});
        		}else if(SyaqTabActivity.selectedPage == 1){
        			mViewPager.setCurrentItem(2, true);
        		}
            }
        });
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch event is first offered to this activity's onTouchEvent, whose result is
		// ignored, and then dispatched normally.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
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
			// Return a DummySectionFragment (defined as a static nested
			// class below).
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Must agree with the three tab views.
		 */
		@Override
		public int getCount() {
			// Show 3 total pages.
			return tabNum;
		}

		/**
		 * Returns an empty title for pages 0 to 2 and null for any other index.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			}
			return null;
		}
	}

	/**
	 * A fragment representing one section of the app, showing the list view
	 * built by {@link SyaqTabView} for that section.
	 */
	public static class DummySectionFragment extends Fragment {
		
		public static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Section 0 maps to "sydh", 1 to "gzfu" and any other number to "zxdt". A new SyaqTabView
		 * for each view keeps each page's list and click handling separate.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			SyaqTabView tabView = new SyaqTabView();
			View rootView;
			
			if(getArguments().getInt(ARG_SECTION_NUMBER) == 0){
				
				rootView = tabView.getTabView(getActivity(), inflater, container, "sydh");
				
			}else if(getArguments().getInt(ARG_SECTION_NUMBER) == 1){
				
				rootView = tabView.getTabView(getActivity(), inflater, container, "gzfu");
				
			}else{
				
				rootView = tabView.getTabView(getActivity(), inflater, container, "zxdt");
				
			}

			return rootView;
		}
	}
	
	/**
	 * cursor_width uses integer division while unitWidth keeps the fraction; a 1081-pixel screen
	 * gives a 360 px cursor and a 360.33 px step.
	 */
	public void setCursorWidth(){
		
		ivCursor = (TextView) findViewById(R.id.cursor_text);
		
		int cursor_width = getWindowWidth() / tabNum;
		unitWidth = getWindowWidth() / (float)(tabNum); 
		int cursor_height = (int) getResources().getDimension(R.dimen.cursor_height);
		
		ViewGroup.LayoutParams vg = ivCursor.getLayoutParams();
		vg.height = cursor_height;
		vg.width = cursor_width;
		ivCursor.setLayoutParams(vg);
	}
	
	/**
	 * Width of the default display in pixels, read from its DisplayMetrics.
	 */
	public int getWindowWidth(){
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels;
	}

	@Override
	public void onClick(View arg0) {
		// Only the back button registers this activity as its listener; any other id is ignored.
		int id = arg0.getId();
		
		switch(id){
			case R.id.id_btn_back:
				finish();//结束当前页面
				break;
			default:
				break;
		}
	}

}
