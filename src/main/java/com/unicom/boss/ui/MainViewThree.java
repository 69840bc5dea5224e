/*
 * Builds a grid-detail screen as a plain View owned by the given Activity: getView inflates the
 * layout, wires the widgets, then requests the detail record for the fixed id "43154" at level
 * "1". Detail requests go through WgglHttpGetDetail on a Worker, and the inner listener passes the
 * returned ContentValues to showDetailUi, which shows one of six panels chosen by visable_type and
 * fills its text views. The class is also the HttpGetList listener: tapping qxzjd_txt fetches an
 * address list, onFinish splits it into parallel id, name and level lists, and a dialog opens near
 * the bottom of the screen, while search_option_item opens a search dialog near the top.
 * mCurrentVisInfo is shared by the detail callback, initData and the back button to track which
 * record is on screen. getView must run before any click or callback, because it is the only path
 * that sets the widget fields.
 */
package com.unicom.boss.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetList;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.wggl.WgglAddrDialog;
import com.unicom.boss.wggl.WgglHttpGetDetail;
import com.unicom.boss.wggl.WgglSearchByAddrDialog;
import com.unicom.boss.wggl.WgglSelectedAddrInterface;
import com.unicom.common.toast.tools.ToastTools;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unigo.utility.Worker;

public class MainViewThree implements View.OnClickListener,WgglSelectedAddrInterface,OnHttpFinishListener{
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Root of the inflated layout, set only by getView; every findViewById in this class,
	 * including the dialog sizing code, reads from it.
	 */
	private View view = null;
	private TextView btnBack = null;

	/**
	 * Organisation id ("sszzid") of the record last shown; null until the first detail reply
	 * arrives, and compared with "43154" to decide whether to reload the root record or show the
	 * back button.
	 */
	private String mCurrentVisInfo = null;
	private TextView mTvQxzjd = null;
	private String mCurrentWgLevel = "";
	private LinearLayout mTvSearch = null;
	private HttpGetList mHttpGetList = null;
	/**
	 * Raw reply of the last address-list request; the three lists below are built from it with the
	 * first row dropped, so index i in each list refers to the same address.
	 */
	private ArrayList<ContentValues> mAddrList = null;
	private ArrayList<String> mAddrIdList = null;
	private ArrayList<String> mAddrNameList = null;
	private ArrayList<String> mAddrLevList = null;
	/**
	 * Kept so a new bottom dialog can dismiss the previous one before it opens.
	 */
	private WgglAddrDialog wgglAddrDialog = null;
	private WgglSearchByAddrDialog wgglSearchByAddrDialog = null;
	/**
	 * Six panels stacked in the layout; after showDetailUi runs, exactly one of them is VISIBLE
	 * and the other five are GONE.
	 */
	private ScrollView mWgjs = null;
	private ScrollView mWgxq = null;
	private ScrollView mWgxqGq = null;
	private ScrollView mWgxqCz = null;
	private ScrollView mWgxqJm = null;
	private ScrollView mWgxqXx = null;
	
	
	/**
	 * Only stores the two references; no views exist until getView is called.
	 */
	public MainViewThree(Context contex,Activity activity) {
		mActivity = activity;
		mContext = contex;
	}
	

	public View getView() {
		// Inflates with no parent, so a new view tree is built on every call, and initView and
		// initData must follow in this order because initData uses btnBack, which initView sets.
		view = LayoutInflater.from(mContext).inflate(R.layout.wggl_activity_detailshow, null);
		initView();
		initData();
		return view;
	}
	
	public void initData() {
		// The back button stays hidden until showDetailUi receives a record whose sszzid is not
		// the root id.
		btnBack.setVisibility(View.GONE);
		// Skips the request when the root record is already shown. On the first call
		// mCurrentVisInfo is null, so the root is always fetched; from the back button it
		// refetches only when a child record is on screen.
		if (mCurrentVisInfo == null || !mCurrentVisInfo.equals("43154")) {
			doSearchRoadInfoByAddrId("43154", "1");
		}
	}
	
	//初始化界面组件
	private void initView() {
		
		// Every widget that gets a click listener routes to onClick below, which switches on the
		// view id.
		mTvQxzjd = (TextView)view.findViewById(R.id.qxzjd_txt);
		btnBack = (TextView)view.findViewById(R.id.id_btn_back);
		btnBack.setOnClickListener(this);
		mTvQxzjd.setOnClickListener(this);

		mTvSearch = (LinearLayout)view.findViewById(R.id.search_option_item);
		mTvSearch.setOnClickListener(this);
		
		mWgjs = (ScrollView) view.findViewById(R.id.wgjs);
		mWgxq = (ScrollView) view.findViewById(R.id.wgxq);
		mWgxqGq = (ScrollView) view.findViewById(R.id.wgxq_gq);
		mWgxqCz = (ScrollView) view.findViewById(R.id.wgxq_cz);
		mWgxqJm = (ScrollView) view.findViewById(R.id.wgxq_jm);
		mWgxqXx = (ScrollView) view.findViewById(R.id.wgxq_xx);
	}
	
//	刷新全县组织地址列表
	@Override
	public void onFinish(HttpCancel http) {
		// The cast holds only because this object is passed as the listener solely to HttpGetList
		// in onClick; detail replies go to the inner listener instead. On a failed request nothing
		// changes and no dialog opens.
		HttpGetList HttpGetZhzl = (HttpGetList)http;
		if(HttpGetZhzl.getSucceed()){
			mAddrList = HttpGetZhzl.getList();
			mAddrIdList = new ArrayList<String>();
			mAddrNameList = new ArrayList<String>();
			mAddrLevList = new ArrayList<String>();
			// The counter drops the first row of the reply. For rows A, B, C, i becomes 1, 2, 3,
			// so A is skipped and the lists hold B and C at indexes 0 and 1.
			int i = 0;
			for(ContentValues cvs : HttpGetZhzl.getList()){
				i++;
				if(i == 1){
					continue;
				}
				mAddrIdList.add(cvs.getAsString("bmid"));
				mAddrNameList.add(cvs.getAsString("bmmc"));
				mAddrLevList.add(cvs.getAsString("orglevel"));
			}
			// The lists are rebuilt on every reply, so the dialog always gets the latest result
			// and never an appended copy.
			showBottomDialog(mAddrNameList, mAddrIdList, mAddrLevList);
		}
		
	}


	/**
	 * These three callbacks are required by WgglSelectedAddrInterface but do nothing here; this
	 * object is handed to both dialogs as that interface, so any of these calls they make is
	 * ignored.
	 */
	@Override
	public void setSelectedAddr(String addrId, String addrName) {}
	
	//根据地址查询网格信息
	@Override
	public void doSearchRoadInfo() {}
	
	//	根据名称模糊查询组织信息
	@Override
	public void doSearchRoadByAddrName(String addrLike) {}

	/**
	 * 根据网格ID和网格级别获取网格信息
	 * @param WgId
	 * @param WgLevel
	 */
	@Override
	public void doSearchRoadInfoByAddrId(String WgId, String WgLevel) {
		// Records the level, then runs a detail request for the given id and level on a new
		// single-unit Worker. The result does not come back here; it arrives in
		// OnWgglGetDetailFinshListener.onFinish.
		mCurrentWgLevel = WgLevel;
		WgglHttpGetDetail httpGetDetail = new WgglHttpGetDetail(mActivity, new String[]{}, new OnWgglGetDetailFinshListener(), WgId, WgLevel);
		Worker woker = new Worker(1);
		woker.doWork(httpGetDetail);
	}
	
	
	//得到组织详情信息后处理
	private class OnWgglGetDetailFinshListener implements OnHttpFinishListener{

		/**
		 * Inner listener so detail replies stay separate from the address-list replies handled by
		 * the outer onFinish. Success renders the form data, and any failure shows a timeout
		 * toast.
		 */
		@Override
		public void onFinish(HttpCancel http) {
			WgglHttpGetDetail HttpGetZhzl = (WgglHttpGetDetail)http;
			if(HttpGetZhzl.getSucceed()){
				showDetailUi(HttpGetZhzl.getFormData());
			}else{
				ToastTools.showToastLong("网格连接超时",mContext);
			}
		
		}
		
	}
	
	//展示网格详情信息
	private void showDetailUi(ContentValues formData) {
		// The reply must contain both sszzid and visable_type; a missing value would make the
		// equals calls below throw.
		mCurrentVisInfo = formData.getAsString("sszzid");
		String visableType = formData.getAsString("visable_type");
		// Only shows the back button and never hides it here; it is hidden again only by initData,
		// so it stays hidden for the root record.
		if(!(mCurrentVisInfo.equals("43154"))){
			btnBack.setVisibility(View.VISIBLE);
		}
		// visable_type values "1" to "5" each select a panel with its own text views and keys, and
		// all of them set the shared title from qhmc. Any other value falls through to the final
		// branch.
		if(visableType.equals("1")){
			mWgxq.setVisibility(View.GONE);
			mWgxqGq.setVisibility(View.VISIBLE);
			mWgxqCz.setVisibility(View.GONE);
			mWgxqJm.setVisibility(View.GONE);
			mWgxqXx.setVisibility(View.GONE);
			mWgjs.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			((TextView)view.findViewById(R.id.tv_wgcode_gq)).setText(formData.getAsString("org_coding"));
			((TextView)view.findViewById(R.id.tv_czwgzs_gq)).setText(formData.getAsString("jz_czwg_count"));
			((TextView)view.findViewById(R.id.tv_czhtwgzs_gq)).setText(formData.getAsString("jz_czht_count"));
			((TextView)view.findViewById(R.id.tv_zhs_gq)).setText(formData.getAsString("zhs"));
			((TextView)view.findViewById(R.id.tv_zrk_gq)).setText(formData.getAsString("zrks"));
			((TextView)view.findViewById(R.id.tv_dzzs_gq)).setText(formData.getAsString("dzzs"));
			((TextView)view.findViewById(R.id.tv_dyzs_gq)).setText(formData.getAsString("dyzs"));
			((TextView)view.findViewById(R.id.tv_ssjd_gq)).setText(formData.getAsString("jdmc"));
			((TextView)view.findViewById(R.id.tv_wgzxm_gq)).setText(formData.getAsString("wgzxm"));
			((TextView)view.findViewById(R.id.tv_xb_gq)).setText(formData.getAsString("wgzsex"));
			((TextView)view.findViewById(R.id.tv_zzmm_gq)).setText(formData.getAsString("wgzzzmm"));
			((TextView)view.findViewById(R.id.tv_szdwzw_gq)).setText(formData.getAsString("wgzdwzw"));
			((TextView)view.findViewById(R.id.tv_szgqzw_gq)).setText(formData.getAsString("jz_szgqzw"));
			((TextView)view.findViewById(R.id.tv_lxdh_gq)).setText(formData.getAsString("wgzdh"));
		}else if(visableType.equals("2")){
			// Type "2" shows the wgxq_cz panel, which has the most fields, including the jz_csj*
			// keys.
			mWgxq.setVisibility(View.GONE);
			mWgxqGq.setVisibility(View.GONE);
			mWgxqCz.setVisibility(View.VISIBLE);
			mWgxqJm.setVisibility(View.GONE);
			mWgxqXx.setVisibility(View.GONE);
			mWgjs.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			((TextView)view.findViewById(R.id.tv_wgcode_cz)).setText(formData.getAsString("org_coding"));
			((TextView)view.findViewById(R.id.tv_htwgs_cz)).setText(formData.getAsString("jz_czht_count"));
			((TextView)view.findViewById(R.id.tv_zhs_cz)).setText(formData.getAsString("zhs"));
			((TextView)view.findViewById(R.id.tv_zrk_cz)).setText(formData.getAsString("zrks"));
			((TextView)view.findViewById(R.id.tv_ldls_cz)).setText(formData.getAsString("jz_ldl_count"));
			((TextView)view.findViewById(R.id.tv_dyzs_cz)).setText(formData.getAsString("dyzs"));
			((TextView)view.findViewById(R.id.tv_tjxzs_cz)).setText(formData.getAsString("jz_tjxz_count"));
			((TextView)view.findViewById(R.id.tv_ssgq_cz)).setText(formData.getAsString("sqmc"));
			((TextView)view.findViewById(R.id.tv_ssjd_cz)).setText(formData.getAsString("jdmc"));
			((TextView)view.findViewById(R.id.tv_cjtnzysr_cz)).setText(formData.getAsString("jz_cjtnzy_count"));
			((TextView)view.findViewById(R.id.tv_cjtsrzyly_cz)).setText(formData.getAsString("jz_cjtsrzyly"));
			((TextView)view.findViewById(R.id.tv_jtnsr4wyyshs_cz)).setText(formData.getAsString("jz_jtnsr4wys_count"));
			((TextView)view.findViewById(R.id.tv_nmsrzyly_cz)).setText(formData.getAsString("jz_nmsrzyly"));
			((TextView)view.findViewById(R.id.tv_csgxnyhs_cz)).setText(formData.getAsString("jz_csgxny_count"));
			((TextView)view.findViewById(R.id.tv_csgtsynyhs_cz)).setText(formData.getAsString("jz_csgtsyy_count"));
			((TextView)view.findViewById(R.id.tv_wcwgrs_cz)).setText(formData.getAsString("jz_wcwg_count"));
			((TextView)view.findViewById(R.id.tv_csjxm_cz)).setText(formData.getAsString("jz_csjxm"));
			((TextView)view.findViewById(R.id.tv_xb_cz)).setText(formData.getAsString("jz_csjxb"));
			((TextView)view.findViewById(R.id.tv_csny_cz)).setText(formData.getAsString("jz_csjcsny"));
			((TextView)view.findViewById(R.id.tv_whcd_cz)).setText(formData.getAsString("jz_csjwhcd"));
			((TextView)view.findViewById(R.id.tv_rxzsj_cz)).setText(formData.getAsString("jz_csjxrzsj"));
			((TextView)view.findViewById(R.id.tv_rcgbnx_cz)).setText(formData.getAsString("jz_csjrcgbnx"));
			((TextView)view.findViewById(R.id.tv_cszy_cz)).setText(formData.getAsString("jz_csjcszy"));
			((TextView)view.findViewById(R.id.tv_shjz_cz)).setText(formData.getAsString("jz_csjshjz"));
			((TextView)view.findViewById(R.id.tv_crzdwzw_cz)).setText(formData.getAsString("jz_csjcrzdwzw"));
			((TextView)view.findViewById(R.id.tv_zyry_cz)).setText(formData.getAsString("jz_csjzyry"));
		}else if(visableType.equals("3")){
			// Type "3" shows wgxq_jm; it reads the same wgz* keys as type "1" but in a different
			// set of views.
			mWgxq.setVisibility(View.GONE);
			mWgxqGq.setVisibility(View.GONE);
			mWgxqCz.setVisibility(View.GONE);
			mWgxqJm.setVisibility(View.VISIBLE);
			mWgxqXx.setVisibility(View.GONE);
			mWgjs.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			((TextView)view.findViewById(R.id.tv_wgcode_jm)).setText(formData.getAsString("org_coding"));
			((TextView)view.findViewById(R.id.tv_ldwgzs_jm)).setText(formData.getAsString("jz_czht_count"));
			((TextView)view.findViewById(R.id.tv_zhs_jm)).setText(formData.getAsString("zhs"));
			((TextView)view.findViewById(R.id.tv_zrk_jm)).setText(formData.getAsString("zrks"));
			((TextView)view.findViewById(R.id.tv_dyzs_jm)).setText(formData.getAsString("dyzs"));
			((TextView)view.findViewById(R.id.tv_sssq_jm)).setText(formData.getAsString("sqmc"));
			((TextView)view.findViewById(R.id.tv_sszj_jm)).setText(formData.getAsString("jdmc"));
			((TextView)view.findViewById(R.id.tv_wgzxm_jm)).setText(formData.getAsString("wgzxm"));
			((TextView)view.findViewById(R.id.tv_xb_jm)).setText(formData.getAsString("wgzsex"));
			((TextView)view.findViewById(R.id.tv_zzmm_jm)).setText(formData.getAsString("wgzzzmm"));
			((TextView)view.findViewById(R.id.tv_crzdwzw_jm)).setText(formData.getAsString("wgzdwzw"));
			((TextView)view.findViewById(R.id.tv_szxqzw_jm)).setText(formData.getAsString("jz_szgqzw"));
			((TextView)view.findViewById(R.id.tv_lxdh_jm)).setText(formData.getAsString("wgzdh"));
		}else if(visableType.equals("4")){
			// Type "4" shows wgxq_xx, which lists both the wgy* keys and the wgz* keys.
			mWgxq.setVisibility(View.GONE);
			mWgxqGq.setVisibility(View.GONE);
			mWgxqCz.setVisibility(View.GONE);
			mWgxqJm.setVisibility(View.GONE);
			mWgxqXx.setVisibility(View.VISIBLE);
			mWgjs.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			((TextView)view.findViewById(R.id.tv_wgcode_xx)).setText(formData.getAsString("org_coding"));
			((TextView)view.findViewById(R.id.tv_zrs_xx)).setText(formData.getAsString("zrks"));
			((TextView)view.findViewById(R.id.tv_dxzs_xx)).setText(formData.getAsString("dzzs"));
			((TextView)view.findViewById(R.id.tv_dyzs_xx)).setText(formData.getAsString("dyzs"));
			((TextView)view.findViewById(R.id.tv_sszj_xx)).setText(formData.getAsString("jdmc"));
			((TextView)view.findViewById(R.id.tv_wgyxm_xx)).setText(formData.getAsString("wgyxm"));
			((TextView)view.findViewById(R.id.tv_xb_xx)).setText(formData.getAsString("wgysex"));
			((TextView)view.findViewById(R.id.tv_zzmm_xx)).setText(formData.getAsString("zzmm"));
			((TextView)view.findViewById(R.id.tv_dwzw_xx)).setText(formData.getAsString("wgydwzw"));
			((TextView)view.findViewById(R.id.tv_lxdh_xx)).setText(formData.getAsString("wgydh"));
			((TextView)view.findViewById(R.id.tv_wgzxm_xx)).setText(formData.getAsString("wgzxm"));
			((TextView)view.findViewById(R.id.tv_wgzdwzw_xx)).setText(formData.getAsString("wgzdwzw"));
			((TextView)view.findViewById(R.id.tv_wgzlxdh_xx)).setText(formData.getAsString("wgzdh"));
		}else if(visableType.equals("5")){
			// Type "5" shows the wgxq panel and reads the sjwgz* keys, which no other branch uses.
			mWgxq.setVisibility(View.VISIBLE);
			mWgxqGq.setVisibility(View.GONE);
			mWgxqCz.setVisibility(View.GONE);
			mWgxqJm.setVisibility(View.GONE);
			mWgxqXx.setVisibility(View.GONE);
			mWgjs.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			((TextView)view.findViewById(R.id.tv_wgcode)).setText(formData.getAsString("org_coding"));
			((TextView)view.findViewById(R.id.tv_zhs)).setText(formData.getAsString("zhs"));
			((TextView)view.findViewById(R.id.tv_zrk)).setText(formData.getAsString("zrks"));
			((TextView)view.findViewById(R.id.dzzs)).setText(formData.getAsString("dzzs"));
			((TextView)view.findViewById(R.id.tv_dyzs)).setText(formData.getAsString("dyzs"));
			((TextView)view.findViewById(R.id.tv_ssjd)).setText(formData.getAsString("jdmc"));
			((TextView)view.findViewById(R.id.tv_sssq)).setText(formData.getAsString("sqmc"));
			((TextView)view.findViewById(R.id.tv_wgyxm)).setText(formData.getAsString("wgyxm"));
			((TextView)view.findViewById(R.id.tv_wgyxb)).setText(formData.getAsString("wgysex"));
			((TextView)view.findViewById(R.id.tv_wgyzzmm)).setText(formData.getAsString("zzmm"));
			((TextView)view.findViewById(R.id.tv_wgylxdh)).setText(formData.getAsString("wgydh"));
			((TextView)view.findViewById(R.id.tv_sjwgzxm)).setText(formData.getAsString("sjwgzxm"));
			((TextView)view.findViewById(R.id.tv_sjwgzdwzw)).setText(formData.getAsString("sjwgzdwzw"));
			((TextView)view.findViewById(R.id.tv_sjwgzlxdh)).setText(formData.getAsString("sjwgzdh"));
		}else{
			// Fallback for any other visable_type: shows the wgjs panel and renders qhjs as HTML
			// in a WebView instead of filling text views.
			mWgxq.setVisibility(View.GONE);
			mWgxqGq.setVisibility(View.GONE);
			mWgxqCz.setVisibility(View.GONE);
			mWgxqJm.setVisibility(View.GONE);
			mWgxqXx.setVisibility(View.GONE);
			mWgjs.setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc")+"组织网格概况");
			WebView wv = (WebView)view.findViewById(R.id.tv_wgjs);
			wv.getSettings().setDefaultTextEncodingName("utf-8");
			// The null base URL and null history URL load the HTML string directly, with the
			// encoding stated here and in the default above.
			wv.loadDataWithBaseURL(null, formData.getAsString("qhjs"), "text/html", "utf-8", null);
		}
		
	}
	
	//返回顶部按钮 页面监听事件
	@Override
	public void onClick(View v) {
		// One handler for the three clickable widgets registered in initView; ids not listed are
		// ignored.
		Worker worker = new Worker(1);
		switch(v.getId()){
		// Back returns to the root record through initData, which also hides this button again.
		case R.id.id_btn_back:
			initData();
			break;
		case R.id.qxzjd_txt://查询地界
			// Empty arguments and this object as listener; the reply is handled by onFinish above,
			// which opens the bottom dialog.
			mHttpGetList = new HttpGetList(mActivity, new String[]{}, MainViewThree.this, "", "");
			worker = new Worker(1);
			worker.doWork(mHttpGetList);
			break;
		case R.id.search_option_item://搜索地界
			showTopDialog();
			break;
		}
	}
	
	/**
	 * 从顶部弹出Dialog
	 */
	private void showTopDialog() {
		// Shows the dialog first so its window exists, then moves it. With CENTER gravity, lp.y
		// shifts the window from the vertical centre, and a negative value moves it up.
		wgglSearchByAddrDialog = new WgglSearchByAddrDialog(mActivity,MainViewThree.this);
		wgglSearchByAddrDialog.show();
		int winWidth = 0;   //窗口宽
		int winHeight = 0;    //窗口高
		WindowManager wm = mActivity.getWindowManager();
		winWidth = wm.getDefaultDisplay().getWidth(); 
		winHeight = wm.getDefaultDisplay().getHeight(); 
		View view_top = this.view.findViewById(R.id.id_top);
		// Height of the id_top bar as laid out; it is 0 if the screen has not been laid out yet.
		int topHeight = view_top.getHeight();
		
		Window win = wgglSearchByAddrDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();  //获取对话框当前的参数值
		
		
		// A separate copy of the dialog layout, inflated only to measure its natural height,
		// because the shown dialog's view has not been measured at this point.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wggl_search, null);
		measureView(view);
		
		// Moves the dialog centre up to just below the top bar. Example: winHeight 1920, topHeight
		// 144, status bar 72, measured height 200 gives -960 + 144 + 36 + 100 = -680.
		lp.y = -1 * (winHeight/2) + topHeight + getStatusBarHeight()/2 + view.getMeasuredHeight()/2;
		
		// Full display width; the height is left as the dialog sets it.
		lp.width = winWidth; //设置宽度
		win.setAttributes(lp);
		
	}
	
	/**
	 * 测量视图高
	 * @param child
	 */
	private void measureView(View child) {
        // A view inflated without a parent, as both callers do, has no layout params, so the
        // defaults below (full width, wrap height) are used.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so the width is not constrained by any
        // real parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured EXACTLY; MATCH_PARENT or WRAP_CONTENT (negative
        // values) fall through to UNSPECIFIED, so the view reports its natural content height
        // through getMeasuredHeight.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

	/**
	 * 从底部弹出Dialog
	 * @param mAddrNameList
	 * @param mAddrIdList
	 * @param mAddrLevList
	 */
	private void showBottomDialog(ArrayList<String> mAddrNameList, ArrayList<String> mAddrIdList, ArrayList<String> mAddrLevList) {
		// Closes any dialog still open from an earlier reply so only one address dialog exists at
		// a time.
		if(wgglAddrDialog != null){
			wgglAddrDialog.dismiss();
			wgglAddrDialog = null;
		}
		// Reads the name and id lists from the fields and the level list from the parameter;
		// onFinish passes the fields themselves, so all three refer to the same rebuilt lists.
		wgglAddrDialog = new WgglAddrDialog(mActivity, this.mAddrNameList, this.mAddrIdList, mAddrLevList);
		wgglAddrDialog.setWgglSelAddrIn(MainViewThree.this);
		wgglAddrDialog.setCanceledOnTouchOutside(true);
		wgglAddrDialog.show();
		//获取屏幕高度
		int winWidth = 0;   //窗口宽
		int winHeight = 0;    //窗口高
		WindowManager wm = mActivity.getWindowManager();
		winWidth = wm.getDefaultDisplay().getWidth(); 
		winHeight = wm.getDefaultDisplay().getHeight(); 
		
		Window win = wgglAddrDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();  //获取对话框当前的参数值
		
		// Height of the bottom_ui bar, used to keep the dialog above it.
		int height = this.view.findViewById(R.id.bottom_ui).getHeight();
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wggl_addr, null);
		measureView(view);
		// Offset from the centre of the screen that places the dialog, treated as 200 dp tall,
		// above the bottom bar. Example: winHeight 1920, bar 150, density 3 so Dp2Px(200) = 600,
		// status bar 72 gives 960 - 150 - 300 - 36 = 474.
		lp.y = winHeight/2 - height - Dp2Px(200)/2 - getStatusBarHeight()/2;
		
		lp.width = winWidth; //设置宽度
		win.setAttributes(lp);
		
		
	}

	/**
	 * 获取状态栏高度
	 * @return
	 */
	public int getStatusBarHeight(){
	     // Resolves the status bar height by reflection: it loads the platform's internal dimen
	     // class by name, reads its status_bar_height field as a resource id, and converts that to
	     // pixels. Any exception along the way is printed and the method returns 0, which simply
	     // drops that term from the dialog offsets.
	     int statusBarHeight = 0;    
	     try { 
	          Class<?> c = Class.forName("com.android.internal.R$dimen");    
	          Object obj = c.newInstance();    
	          Field field = c.getField("status_bar_height"); 
	          // The field value is turned into a string and back into an int to get the resource
	          // id as a plain int.
	          int x =  Integer.parseInt(field.get(obj).toString());    
	          statusBarHeight = mContext.getResources().getDimensionPixelSize(x);      
	        } catch (Exception e) {    
	            e.printStackTrace();      
	      }
	        
	    return statusBarHeight;
	}

	/**
	 * dp转像素px
	 * @param valueDp
	 * @return
	 */
	public int Dp2Px(float valueDp){
		// Multiplies by the display density and adds 0.5 before truncating, so positive results
		// round to the nearest pixel. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		float scale=mContext.getResources().getDisplayMetrics().density;
		return (int) (valueDp * scale + 0.5f);
	}
	
	/**
	 * 像素px转dp
	 * @param valuePx
	 * @return
	 */
	public int Px2Dp(float valuePx){
		// The inverse of Dp2Px with the same rounding. Example: 100 px at density 3 gives 33.33 +
		// 0.5, which truncates to 33.
		final float scale=mContext.getResources().getDisplayMetrics().density;
		return (int) (valuePx / scale + 0.5f);
	}
}
