/*
 * Shows three ranking lists, keyed jd, szjg and wgy, as pages of a ViewPager with a tab strip and
 * a sliding cursor. onCreate builds every page's ListView up front in viewMap, requests the jd
 * list, then wires the tabs and the pager; the fragments only hand back those prebuilt views.
 * Selecting a page calls getAjzgrbList, which sends a request unless adapterMap already holds that
 * page index. onFinish binds each reply to the page named by its rows' type. The cursor follows
 * drag offsets, while jumps between tabs 0 and 2 run a short animation with isClick set.
 */
package com.unicom.boss.zmhd;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.ShowInfoDialog;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unigo.utility.Worker;

public class AjzgrbTabActivity extends FragmentActivity implements View.OnClickListener, OnLoadAjzgrbFinsh,OnHttpFinishListener {

    // TAB中fregment数量
    private static final int tabNum = 3;
    //tab移动变量
    private float currentPositionPix;
    /**
     * Width of one tab in pixels, window width / 3 as a float; the cursor's rest position for page
     * n is n * unitWidth, for example 720 for page 2 on a 1080-pixel screen.
     */
    private float unitWidth;
    /**
     * These equal ViewPager's dragging (1), settling (2) and idle (0) scroll states, so they can
     * be compared with the state passed to onPageScrollStateChanged.
     */
    private static final int SCROLL_STATE_PRESS = 1;
    private static final int SCROLL_STATE_UP = 2;
    private static final int SCROLL_STATE_END = 0;
    /**
     * scrollState and preSelectedPage are captured at each scroll state change and read in
     * onPageScrolled; being static, they are shared by all instances of this activity.
     */
    private static int scrollState;
    private static int preSelectedPage=0;
    private int selectedPage=0;
    /**
     * True while a tab-click cursor animation runs; it makes onPageScrolled and
     * onPageScrollStateChanged leave the cursor and its saved origin alone.
     */
    private boolean isClick=false;

    private TextView ivCursor;
    private TextView tvTab0;
    private TextView tvTab1;
    private TextView tvTab2;



    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    // 后退按钮
    private TextView tv_back = null;
    /**
     * Set to this activity in onCreate before any initView call, because initView inflates through
     * it; onFinish also builds adapters with it.
     */
    private Context context = null;

    // 页面视图META
    private HashMap<String, View> viewMap = new HashMap<String, View>();
    // footerview列表
    private HashMap<Integer, View> footerViewMap = new HashMap<Integer, View>();

    // 每页适配器
    private HashMap<Integer, AjzgrbListAdapter> adapterMap = new HashMap<Integer, AjzgrbListAdapter>();


    /**
     * These strings key viewMap, are the type sent with each request and are matched against the
     * type field of the first reply row; jd, szjg and any other value map to pages 0, 1 and 2.
     */
    private String viewJd = "jd";
    private String viewSzjg = "szjg";
    private String viewWgy = "wgy";

    // 积分规则
    private TextView jfgz = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zmhd_ajzgrb_main_tab);

        // 积分规则
        jfgz = (TextView) findViewById(R.id.jfgz);
        jfgz.setOnClickListener(this);

        // 后退
        tv_back = (TextView) findViewById(R.id.id_btn_back);
        tv_back.setOnClickListener(this);

       // Sizes the cursor to one third of the window and sets unitWidth before any scroll callback
       // can read it.
       setCursorWidth();

        // 上下文
        this.context = this;
        // 初始化各页列表视图
        viewMap.put(viewJd, initView(viewJd));
        viewMap.put(viewSzjg, initView(viewSzjg));
        viewMap.put(viewWgy, initView(viewWgy));

        // Only page 0 is requested up front; selectedPage is still 0 here, which is the key
        // getAjzgrbList checks. The other pages are requested when they are selected.
        getAjzgrbList(viewJd);
        // initTabListener must run before initTabView, whose changeTabTileColor(0) call uses the
        // tab views that initTabListener looks up.
        initTabListener();
        initTabView();

    }


    /**
     * Skips the request when adapterMap has an adapter for selectedPage, not for type, so callers
     * set selectedPage to the page of that type first, as onPageSelected does. The entry is added
     * only in onFinish, so until a reply for that page arrives, each call for it sends another
     * request.
     */
    private void getAjzgrbList(String type) {

        Log.d("AjzgrbTabActivity->getAjzgrbList","selectedPage>>>>>>>>>"+selectedPage);

        Log.d("AjzgrbTabActivity->getAjzgrbList","type>>>>>>>>>"+type);

        if(!adapterMap.containsKey(selectedPage))
        {
            HttpGetAjzgrbList httpGetAjzgrblist = new HttpGetAjzgrbList(this, "", "", type, this);
            Worker worker = new Worker(1);
            worker.doWork(httpGetAjzgrblist);
        }
    }


    public void initTabView(){
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Each call builds a new SectionsPagerAdapter and listener; onLoadAjzgrbFinsh runs this
        // setup again.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Page to type: 0 is jd, 1 is szjg, anything else is wgy; onFinish, initView and
                // the fragments use the same mapping.
                selectedPage = position;
                changeTabTileColor(selectedPage);

                Log.d("AjzgrbTabActivity->onPageSelected","position>>>>>>>>>"+position);


                if(position==0)
                {
                    getAjzgrbList(viewJd);
                }
                else if(position==1)
                {
                    getAjzgrbList(viewSzjg);
                }
                else
                {
                    getAjzgrbList(viewWgy);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (isClick){
                    return;
                }

                // A zero offset means the pager rests exactly on a page, so the cursor is left
                // where it is.
                if (positionOffsetPixels != 0){
                    // While dragging toward the next page, position equals the page the drag
                    // started from, so the cursor moves right by a third of the offset (integer
                    // division); otherwise position is the page to the left and the cursor moves
                    // left. With unitWidth 360 and an offset of 540, page 0 dragged right gives 0
                    // + 180 = 180, and page 1 dragged left gives 360 - (360 - 180) = 180.
                    if (scrollState == SCROLL_STATE_PRESS){
                        if (selectedPage == position){
                            ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum);
                        }else {
                            ivCursor.setTranslationX(currentPositionPix - (unitWidth-positionOffsetPixels/tabNum));
                        }

                    }else if (scrollState == SCROLL_STATE_UP){
                        // While settling, onPageSelected may already have changed selectedPage, so
                        // the page saved at the last state change, preSelectedPage, is compared
                        // instead.
                        if (preSelectedPage == position){
                            ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum);
                        }else {
                            ivCursor.setTranslationX(currentPositionPix - (unitWidth-positionOffsetPixels/tabNum));
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


                // Every state change moves the cursor origin to the selected page, for example
                // page 2 with unitWidth 360 gives 720, and records the state and page for
                // onPageScrolled.
                if (!isClick){
                    currentPositionPix = selectedPage*unitWidth;
                    scrollState = state;
                    preSelectedPage = selectedPage;

                }

            }
        });

        changeTabTileColor(0);

    }

    /**
     * The selected tab gets a white background and red text, the other two a grey 230 background
     * and grey 131 text; any value other than 0 or 1 selects tab 2.
     */
    private void changeTabTileColor(int selectedTab) {

        if(selectedTab == 0)
        {
            tvTab0.setBackgroundColor(Color.rgb(255,255,255));
            tvTab1.setBackgroundColor(Color.rgb(230,230,230));
            tvTab2.setBackgroundColor(Color.rgb(230,230,230));
            tvTab0.setTextColor(Color.RED);
            tvTab1.setTextColor(Color.rgb(131, 131, 131));
            tvTab2.setTextColor(Color.rgb(131, 131, 131));
        }
        else if(selectedTab == 1){
            tvTab1.setBackgroundColor(Color.rgb(255,255,255));
            tvTab0.setBackgroundColor(Color.rgb(230,230,230));
            tvTab2.setBackgroundColor(Color.rgb(230,230,230));
            tvTab1.setTextColor(Color.RED);
            tvTab0.setTextColor(Color.rgb(131, 131, 131));
            tvTab2.setTextColor(Color.rgb(131, 131, 131));
        }else{
            tvTab2.setBackgroundColor(Color.rgb(255,255,255));
            tvTab0.setBackgroundColor(Color.rgb(230,230,230));
            tvTab1.setBackgroundColor(Color.rgb(230,230,230));
            tvTab2.setTextColor(Color.RED);
            tvTab0.setTextColor(Color.rgb(131, 131, 131));
            tvTab1.setTextColor(Color.rgb(131, 131, 131));
        }

    }


    private void initTabListener() {

        tvTab0 = (TextView) findViewById(R.id.tab1_text);
        tvTab1 = (TextView) findViewById(R.id.tab2_text);
        tvTab2 = (TextView) findViewById(R.id.tab3_text);

        tvTab0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From page 1, the pager's own scroll callbacks move the cursor. From page 2 the
                // jump crosses two tabs, so isClick mutes those callbacks and the cursor is placed
                // at 0 and animated in from 2 * unitWidth over 100 ms. Tapping the current tab
                // does nothing.
                if (selectedPage == 1){
                    mViewPager.setCurrentItem(0, true);
                }else if (selectedPage == 2) {
                    isClick=true;
                    mViewPager.setCurrentItem(0, true);
                    ivCursor.setTranslationX(0);
                    TranslateAnimation animation = new TranslateAnimation(2*unitWidth,
                            0, 0, 0);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(100);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    ivCursor.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Ends click mode so that drag tracking resumes.
                            ivCursor.clearAnimation();
                            isClick=false;
                        }
                    });
                }
            }
        });

        tvTab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both moves to tab 1 are one tab away, so the cursor follows the pager's scroll
                // callbacks.
                if (selectedPage == 0){
                    mViewPager.setCurrentItem(1, true);
                }else if (selectedPage == 2){
                    mViewPager.setCurrentItem(1, true);
                }
            }
        });

        tvTab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jump from page 0 to page 2: the animation slides the cursor from 0 to 2 *
                // unitWidth while scroll tracking is muted.
                if (selectedPage == 0){
                    isClick=true;
                    mViewPager.setCurrentItem(2, true);
                    TranslateAnimation animation = new TranslateAnimation( 0, 2*unitWidth,
                            0, 0 );
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(100);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    ivCursor.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivCursor.clearAnimation();
                            // The actual translation is set only when the animation ends, from
                            // selectedPage as updated by onPageSelected; for page 2 on a
                            // 1080-pixel screen this is 720.
                            ivCursor.setTranslationX(unitWidth*selectedPage);
                            isClick=false;
                        }
                    });
                }else if (selectedPage == 1){
                    mViewPager.setCurrentItem(2, true);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to this activity's onTouchEvent first; its result is ignored and the
        // normal dispatch decides the return value.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }




    public void setCursorWidth() {
        ivCursor = (TextView) findViewById(R.id.cursor_text);

        // cursorWidth uses integer division and unitWidth float division: on a 1081-pixel window
        // the cursor is 360 wide while unitWidth is about 360.33. The cursor height dimension is
        // converted to pixels and truncated.
        int cursorWidth = getWindowWidth() / tabNum;
        unitWidth = getWindowWidth() / (float) tabNum;
        int cursorHeight = (int) getResources().getDimension(R.dimen.cursor_height);

        ViewGroup.LayoutParams lp = ivCursor.getLayoutParams();
        lp.height = cursorHeight;
        lp.width = cursorWidth;
        ivCursor.setLayoutParams(lp);
    }

    /**
     * Width in pixels of the default display, read again on each call.
     */
    public int getWindowWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets a new fragment holding only its index; its view comes from viewMap, so a
         * page's list and adapter outlive re-created fragments.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a DummySectionFragment (defined as an inner class
            // below) with the page number as its lone argument.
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

            String s;
            switch (position) {
                case 0:
                    s = "";
                    break;
                case 1:
                    s = "";
                    break;
                case 2:
                    s = "";
                    break;
                default:
                    s = null;
                    break;
            }
            return s;
        }
    }

    /**
     * A fragment representing a section of the app, which shows the
     * prepared list view for its section.
     */
    public static class DummySectionFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        public DummySectionFragment() {
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            View rootView = null;
            // The cast requires the fragment to be hosted by AjzgrbTabActivity.
            AjzgrbTabActivity activity = (AjzgrbTabActivity) getActivity();

            // Section 0 gets the jd view, 1 the szjg view and anything else the wgy view.
            if(getArguments().getInt(ARG_SECTION_NUMBER)==0){
                rootView=activity.viewMap.get(activity.viewJd);
            }else if(getArguments().getInt(ARG_SECTION_NUMBER)==1){
                rootView=activity.viewMap.get(activity.viewSzjg);
            }
            else{
                rootView=activity.viewMap.get(activity.viewWgy);
            }

            // 视图被复用时先从原父容器移除
            ViewGroup vg = (ViewGroup)rootView.getParent();
            // removeAllViewsInLayout clears the whole former container, not just this view, which
            // lets the same view be attached to the new container without the already-has-a-parent
            // error.
            if(vg != null) {
                vg.removeAllViewsInLayout();
            }

            Log.d("AjzgrbTabActivity->onCreateView","rootView>>>>>>>>"+rootView.toString());

            return rootView;
        }
    }

    @Override
    public void onClick(View view) {

        // The back button closes the activity; the rules label shows the R.string.jfgz text in a
        // ShowInfoDialog titled 积分规则.
        switch (view.getId()) {
            case R.id.id_btn_back:
                finish();
                break;
            case R.id.jfgz:
                String jfgz = getResources().getString(R.string.jfgz);
                ShowInfoDialog dialog = new ShowInfoDialog(this, "积分规则", jfgz);
                dialog.show();
                break;
            default:
                break;
        }


    }

    /**
     * Runs the same tab and pager setup as onCreate again, in the same order, replacing the pager
     * adapter.
     */
    @Override
    public void onLoadAjzgrbFinsh() {
        initTabListener();
        initTabView();
    }

    @Override
    public void onFinish(HttpCancel http) {

        // Only successful, uncancelled HttpGetAjzgrbList replies are handled; any other reply
        // leaves adapterMap unchanged, so that page is requested again the next time it is
        // selected.
        if( http instanceof HttpGetAjzgrbList)
        {
            HttpGetAjzgrbList httpSub = (HttpGetAjzgrbList) http;
            if (httpSub != null) {
                if (!httpSub.getCancel()) {
                    if (httpSub.getSucceed()) {
                        String nextbz = httpSub.getNext();
                        if (nextbz != null) { boolean ok = nextbz.equals("1");

                        }
                        ListView lv = null;
                        com.unicom.boss.zmhd.AjzgrbListAdapter mAdapter = null;
                        ArrayList<ContentValues> dataList = null;
                        int index=0;
                        String type="";
                        if(httpSub.getList() != null && !httpSub.getList().isEmpty()){

                            // The page index comes from the type of the first row: jd -> 0, szjg
                            // -> 1, anything else -> 2. With a null or empty list, type stays ""
                            // and index stays 0.
                            type=httpSub.getList().get(0).getAsString("type");
                            if(type.equals(viewJd)){
                                index=0;
                            }else{
                                if(type.equals(viewSzjg)){
                                    index=1;
                                }
                                else{
                                    index=2;
                                }
                            }
                            Log.d("AjzgrbTabActivity->onFinish","type>>>>>>>>>"+type);
                        }
                       // Taken from viewMap by the tag that initView set, so a reply that comes
                       // before the pager has attached its pages still finds its page view.
                       View listView =  viewMap.get(type);
                       // A null or empty list, or a first-row type other than jd, szjg or wgy,
                       // ends here with no adapter stored, so that page stays unloaded.
                       if (listView == null) {
                           return;
                       }

                        // The ListView inside the page view that initView built for this type.
                        lv = (ListView) listView.findViewById(R.id.listview_listdata);

                        if (mAdapter == null) {

                            // The reply's own list becomes the adapter's backing list.
                            dataList = httpSub.getList();
                            mAdapter = new com.unicom.boss.zmhd.AjzgrbListAdapter(context, dataList);
                            lv.setAdapter(mAdapter);
                            // Removes the footer that initView added for the same index, now that
                            // the page has data.
                            lv.removeFooterView(footerViewMap.get(index));
                            Log.d("AjzgrbTabActivity->onFinish","index>>>>>>>>>"+index);
                            // Storing the adapter by index marks the page as loaded; getAjzgrbList
                            // checks this key against selectedPage, which uses the same 0/1/2
                            // numbering.
                            adapterMap.put(index,mAdapter);

                        }


                    }
                }
            }
        }


    }

    /**
     * 初始化一页的列表视图
     *
     * @param tag 列表
     * @return 列表所在的视图
     */
    private View initView(String tag) {

        Log.d("AjzgrbTabActivity->initView","tag>>>>>>>>>"+tag);

        // Builds one page: a ListView with a header and a footer row, tagged with its type, with
        // the footer stored by page index so that onFinish can remove it.
        View resView = LayoutInflater.from(context).inflate(R.layout.ajzgrb_list, null, false);

        View headView = LayoutInflater.from(context).inflate(
                R.layout.ajzgrb_listitem_adapter_head, null, false);

        View footerView = LayoutInflater.from(context).inflate(
                R.layout.ajzgrb_listitem_adapter_footer, null, false);

        ListView lv = (ListView) resView.findViewById(R.id.listview_listdata);
        // The header and footer are added before any adapter is set; setAdapter(null) leaves the
        // list without rows until onFinish sets the real adapter.
        lv.addHeaderView(headView);
        lv.addFooterView(footerView);
        lv.setAdapter(null);

        resView.setTag(tag);

        // Same numbering as the pages: jd is 0, szjg is 1, anything else is 2.
        if(tag.equals(viewJd)){
            footerViewMap.put(0,footerView);
        }else{
            if(tag.equals(viewSzjg)){
                footerViewMap.put(1,footerView);
            }
            else{
                footerViewMap.put(2,footerView);
            }
        }

        Log.d("AjzgrbTabActivity->initView","resView>>>>>>>>>"+resView.toString());

        return resView;
    }


}
