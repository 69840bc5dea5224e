/*
 * Shows two swipeable tabs, each holding a paged list built by one ZthdView: "1" for the first
 * tab, "2" for the second. The pager's fragments only hand back the views those two objects
 * inflate. Tapping a tab title moves the pager, and selecting a page recolours the titles. The
 * first time page 1 is selected, the second list starts loading. A cursor TextView, half the
 * window wide, follows drags using the base position and page captured at each scroll-state
 * change. Those values live in static fields, so they are shared by every instance of the screen.
 */
package com.unicom.boss.zjbx;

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

public class ZthdTabActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Read by the pager listener to skip cursor tracking; while it is false, tracking always runs.
	 */
	private boolean isClick = false;//是否是点击
	
	private float unitWidth;
	/**
	 * Last state passed to onPageScrollStateChanged; the three constants below use ViewPager's
	 * values: idle 0, dragging 1, settling 2.
	 */
	private static int scrollState ;
	private static int selectedPage = 0; 
	private float currentPositionPix;
	/**
	 * Page that was selected when the scroll state last changed; used while settling, because
	 * onPageSelected may already have moved selectedPage.
	 */
	private static int preSelectedPage = 0;
	private static final int tabNum = 2;
	private static final int SCROLL_STATE_END = 0;
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;
	
	SectionsPagerAdapter mSectionsPagerAdapter;
	
	ViewPager mViewPager;
	private ZthdView sjhdView;//市局活动
	private ZthdView jchdView;//基层活动
	private TextView tv_back=null;
	private Context context=null;
	/**
	 * Delays the second list's first request until its tab is first shown.
	 */
	private boolean isFirstLoading=true;

	//////////////////////////////////////////////////////////////////////////////
	///////////////////////头标titleBar////////////////////////////////////////////
	private TextView tvTab0;
	private TextView tvTab1;
	private TextView ivCursor;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zthd_main_tab);
		tv_back=(TextView)findViewById(R.id.id_btn_back);
		tv_back.setOnClickListener(this);
		// the pager starts on the first tab, so drop the page left over from an earlier instance
		selectedPage = 0;
		// Must run before the pager listener fires, since the cursor maths divides by unitWidth.
		setCursorWidth();
		
		initTabListener();//设置溪头监听器
		context=this;
		// The first tab's view requests its first page as soon as the pager asks for its view.
		sjhdView = new ZthdView(this,this,"1");
		jchdView = new ZthdView(this,this,"2");
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				selectedPage = position ; 
				changeTabTileColor(selectedPage);//改变选中的标题颜色
				
				// Only the first visit to page 1 loads; later pages come from the list's own
				// footer.
				if(isFirstLoading && selectedPage==1){
					isFirstLoading=false;
					jchdView.getList();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if( !isClick ){
	
					// A zero offset means the pager is resting on a page, so the cursor is left
					// where it is.
					if(positionOffsetPixels !=0 ){
						if(scrollState == SCROLL_STATE_PRESS){
							// Offsets are halved because the cursor spans half the screen. With a
							// width of 1080, unitWidth is 540. Dragging from page 0 with an offset
							// of 540 moves the cursor to 0 + 270.
							if( selectedPage == position ){
	
								ivCursor.setTranslationX( currentPositionPix + positionOffsetPixels/tabNum );
	
							}else{
	
								// The pager reports the page to the left while moving back. From
								// page 1 (base 540) with an offset of 800, the result is 540 -
								// (540 - 400) = 400.
								ivCursor.setTranslationX( currentPositionPix - (unitWidth - positionOffsetPixels/tabNum) );
	
							}
						}else if(scrollState == SCROLL_STATE_UP){
							if( preSelectedPage == position ){
	
								ivCursor.setTranslationX( currentPositionPix + positionOffsetPixels/tabNum );
	
							}else{
	
								ivCursor.setTranslationX( currentPositionPix - (unitWidth - positionOffsetPixels/tabNum) );
							}
						}
					}
				}
			}

			//改变滑动状态
			@Override
			public void onPageScrollStateChanged(int state) {
				if( !isClick ){

					// Snapshots the cursor's base position from the page selected at this moment.
					currentPositionPix = selectedPage * unitWidth;

					scrollState = state;

					preSelectedPage = selectedPage;
				}

			}
		});
				
		changeTabTileColor(0);
	}
	
	private void changeTabTileColor(int selectedTab){
		if(selectedTab==0){
			tvTab0.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.rgb(131,131,131));
		}else if(selectedTab==1){
			tvTab1.setTextColor(Color.BLACK);
			tvTab0.setTextColor(Color.rgb(131,131,131));
		}
	}
	//设置溪头监听器
	private void initTabListener(){
		tvTab0 = (TextView)findViewById(R.id.tab1_text);
		tvTab1 = (TextView)findViewById(R.id.tab2_text);

		tvTab0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only switches when the other tab is showing, so tapping the current tab does
				// nothing.
				if(selectedPage == 1){
					mViewPager.setCurrentItem(0,true);
				}
			}
		});
		
		tvTab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(selectedPage == 0){
					mViewPager.setCurrentItem(1,true);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the activity's onTouchEvent first, then dispatches it normally.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	public void setCursorWidth(){
		ivCursor = (TextView)findViewById(R.id.cursor_text);
		
		// The layout width is truncated to whole pixels, while unitWidth keeps the fraction. A
		// width of 1081 gives 540 and 540.5.
		int widthPix = (getWindowWidth()/tabNum);
		unitWidth = (getWindowWidth()/(float)tabNum);
		int heightPix = (int)getResources().getDimension(R.dimen.cursor_height);
		
		ViewGroup.LayoutParams  lp = ivCursor.getLayoutParams();
		lp.height =  heightPix ;
		lp.width =widthPix ;
		ivCursor.setLayoutParams(lp);
		
	}
	public int getWindowWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/**
	 * A fragment showing the list view of one of the two tabs.
	 */
	public static class DummySectionFragment extends Fragment {
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}
		

		@SuppressLint("ResourceAsColor") @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView=null;
			// Casts the host to ZthdTabActivity, so this fragment only works inside that activity.
			// Any section other than 0 or 1 returns a null view.
			if(getArguments().getInt(ARG_SECTION_NUMBER)==0){
				//根据该传入参数，兑换相应的标签
				rootView=((ZthdTabActivity)getActivity()).sjhdView.getView();
			}else if(getArguments().getInt(ARG_SECTION_NUMBER)==1){
				rootView=((ZthdTabActivity)getActivity()).jchdView.getView();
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
			// A new fragment carries only its position; its content comes from the activity's two
			// list views.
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
			Locale.getDefault();
			switch (position) {
			case 0:
				// Titles are empty because the tab TextViews in the layout act as the visible
				// headers.
				return "";
			case 1:
				return "";
			}
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		int current_id=v.getId();
		switch(current_id){
		// The back button is the only view routed to this listener; it closes the screen.
		case R.id.id_btn_back:ZthdTabActivity.this.finish();
		break;
		}
	}
}
