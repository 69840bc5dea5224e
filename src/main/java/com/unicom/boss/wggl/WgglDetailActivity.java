/*
 * Shows details for a grid area and lets the user pick another one. On start it requests details
 * for a fixed id at level "1". The district text fetches the top-level address list, and onFinish
 * opens a WgglAddrDialog for it above the bottom bar. That dialog reports taps through
 * setSelectedAddr and its search through doSearchRoadInfoByAddrId, whose reply fills either the
 * level-5 field panel or the HTML description panel. The search option opens a
 * WgglSearchByAddrDialog under the title bar.
 */
package com.unicom.boss.wggl;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetList;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * 日常工作->网格管理->详细信息display activity
 */
public class WgglDetailActivity extends Activity implements View.OnClickListener,WgglSelectedAddrInterface,OnHttpFinishListener {
	// data layer
	private TextView id_btn_back;
	/**
	 * Id and name of the tile last tapped in the address dialog, set through setSelectedAddr.
	 */
	private String mCurrentSelectedAddr;
	private String mCurrentSelectedAddrName = "";
	private String mCurrentVisableInfo = "";
	private String mCurrentSelectedBtn = "";
	/**
	 * Set when a detail request is made and read by showDetailUi when the reply arrives, to pick
	 * which panel to fill.
	 */
	private String mCurrentWgLevel = "";
	private TextView mTvQxzjd = null;
	private View mTvSearch = null;
	private HttpGetList mHttpGetList = null;
	private ArrayList<ContentValues> mAddrList=null;
	private ArrayList<String> mAddrIdList=null;
	private ArrayList<String> mAddrNameList=null;
	private ArrayList<String> mAddrLevList=null;
	private WgglAddrDialog wgglAddrDialog=null;
	private WgglSearchByAddrDialog wgglSearchByAddrDialog = null;
	/**
	 * Panel for the HTML description shown for levels other than "5"; mWgxq holds the level-5
	 * fields, and only one of the two is visible at a time.
	 */
	private ScrollView mWgjs = null;
	private ScrollView mWgxq = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wggl_activity_detailshow);
		initView();
		initData();
	}

	private void initData() {
		// Loads a fixed id at level "1", so the description panel is what the user sees first.
		doSearchRoadInfoByAddrId("43154", "1");
	}


	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		mTvQxzjd = (TextView) findViewById(R.id.qxzjd_txt);
		mTvQxzjd.setOnClickListener(this);
		mTvSearch = findViewById(R.id.search_option_item);
		mTvSearch.setOnClickListener(this);
		mWgjs = (ScrollView) findViewById(R.id.wgjs);
		mWgxq = (ScrollView) findViewById(R.id.wgxq);
	}

	@Override
	public void onClick(View view) {
		new Worker(1);
		switch (view.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.qxzjd_txt:
			//这里是获得区县子节点的，初始化地址弹出框时需要
			mCurrentSelectedBtn = "qxzjd";
			// An empty id requests the top-level list, the same call the address dialog makes for
			// a level-2 breadcrumb. The reply comes back to this activity's onFinish, which opens
			// the address dialog.
			mHttpGetList = new HttpGetList(this, new String[] {}, this,"","");
			Worker worker = new Worker(1);
			worker.doWork(mHttpGetList);
			break;
		case R.id.search_option_item:
			showTopDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void doSearchRoadInfo() {
	}

	@Override
	public void doSearchRoadInfoByAddrId(String addrId,String level) {
		// Stored before the request starts, so the reply listener can lay out the result for this
		// level.
		mCurrentWgLevel = level;
		WgglHttpGetDetail httpGetDetail = new WgglHttpGetDetail(this, new String[] {},
				new OnWgglGetDetailFinshListener(), addrId, level);
		Worker woker = new Worker(1);
		woker.doWork(httpGetDetail);
	}

	@Override
	public void doSearchRoadByAddrName(String addrInfo) {
	}
	/**
	 * Level "5" fills the field panel from the reply's named values. Any other level shows the
	 * title and loads the description HTML into the WebView with no base URL.
	 */
	private void showDetailUi(ContentValues formData) {
		if (mCurrentWgLevel.equals("5")) {
			mWgxq.setVisibility(View.VISIBLE);
			mWgjs.setVisibility(View.GONE);
			((TextView)findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc"));
			((TextView)findViewById(R.id.tv_wgcode)).setText(formData.getAsString("org_coding"));
			((TextView)findViewById(R.id.tv_zhs)).setText(formData.getAsString("zhs"));
			((TextView)findViewById(R.id.tv_zrk)).setText(formData.getAsString("zrks"));
			((TextView)findViewById(R.id.dzzs)).setText(formData.getAsString("dzzs"));
			((TextView)findViewById(R.id.tv_dyzs)).setText(formData.getAsString("dyzs"));
			((TextView)findViewById(R.id.tv_ssjd)).setText(formData.getAsString("jdmc"));
			((TextView)findViewById(R.id.tv_sssq)).setText(formData.getAsString("sqmc"));
			((TextView)findViewById(R.id.tv_wgyxm)).setText(formData.getAsString("wgyxm"));
			((TextView)findViewById(R.id.tv_wgyxb)).setText(formData.getAsString("wgysex"));
			((TextView)findViewById(R.id.tv_wgyzzmm)).setText(formData.getAsString("zzmm"));
			((TextView)findViewById(R.id.tv_wgylxdh)).setText(formData.getAsString("wgydh"));
			((TextView)findViewById(R.id.tv_sjwgzxm)).setText(formData.getAsString("sjwgzxm"));
			((TextView)findViewById(R.id.tv_sjwgzdwzw)).setText(formData.getAsString("sjwgzdwzw"));
			((TextView)findViewById(R.id.tv_sjwgzlxdh)).setText(formData.getAsString("sjwgzdh"));
		} else {
			mWgxq.setVisibility(View.GONE);
			mWgjs.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.wg_name_title)).setText(formData.getAsString("qhmc"));
			((android.webkit.WebView)findViewById(R.id.tv_wgjs)).loadDataWithBaseURL(null, formData.getAsString("qhjs"), "text/html", "utf-8", null);
		}
		
	}

	@Override
	public void setSelectedAddr(String addrId,String addrName) {
		mCurrentSelectedAddr = addrId;
		mCurrentSelectedAddrName = addrName;
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Handles the top-level list fetch: the first row of the reply is skipped, the rest become
		// parallel id, name and level lists, and the address dialog opens; a failed fetch does
		// nothing.
		HttpGetList HttpGetZhzl = (HttpGetList) http;
		if (HttpGetZhzl.getSucceed()) {
			mAddrList= HttpGetZhzl.getList();
			mAddrIdList = new ArrayList<String>();
			mAddrNameList = new ArrayList<String>();
			mAddrLevList = new ArrayList<String>();
			int i = 0;
			for (ContentValues cvs : HttpGetZhzl.getList()) {
				if (i++ == 0) {
					continue;
				}
				mAddrIdList.add(cvs.getAsString("bmid"));
				mAddrNameList.add(cvs.getAsString("bmmc"));
				mAddrLevList.add((cvs.getAsString("orglevel")));
				
			}
			showBottomDialog(mAddrNameList,mAddrIdList,mAddrLevList);
			return;
		}
	}
	/**
	 * Dismisses any address dialog still open, so only one exists at a time. The window is
	 * positioned after show() from the display size.
	 */
	private void showBottomDialog(ArrayList<String> addrNameList,ArrayList<String> addrIdList,ArrayList<String> addrLevList) {
		if (wgglAddrDialog != null) {
			wgglAddrDialog.dismiss();
			wgglAddrDialog=null;
		}
		wgglAddrDialog = new WgglAddrDialog(this,mAddrNameList,mAddrIdList,addrLevList);
		wgglAddrDialog.setWgglSelAddrIn(this);
		wgglAddrDialog.setCanceledOnTouchOutside(true);
		wgglAddrDialog.show();
		
		WindowManager wm = this.getWindowManager();
		int winWidth = wm.getDefaultDisplay().getWidth();
		int winHeight = wm.getDefaultDisplay().getHeight();
		Window win = wgglAddrDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		int bottomHeight = findViewById(R.id.bottom_ui).getHeight();
		View view = LayoutInflater.from(this).inflate( R.layout.dialog_wggl_addr , null );
		measureView(view);
		int dialogHeight = Dp2Px(200);
		// 将弹出框放在底部栏上方
		lp.y = winHeight/2-bottomHeight-dialogHeight/2-getStatusBarHeight()/2;
		lp.width = winWidth;
		win.setAttributes(lp);
	}
	/**
	 * Centres the dialog, then shifts it up by a negative y built from the screen height, the
	 * title bar height, the status bar height and the measured height of the search layout.
	 */
	private void showTopDialog() {
		wgglSearchByAddrDialog = new WgglSearchByAddrDialog(this,this);
		wgglSearchByAddrDialog.show();
		
		WindowManager wm = this.getWindowManager();
		int winWidth = wm.getDefaultDisplay().getWidth();
		int winHeight = wm.getDefaultDisplay().getHeight();
		int titleHeight = findViewById(R.id.id_btn_back).getHeight();
		Window win = wgglSearchByAddrDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		
		View view = LayoutInflater.from(this).inflate( R.layout.dialog_wggl_search , null );
		measureView(view);
		
		// 将弹出框放在标题栏下方
		lp.y = -winHeight/2+titleHeight+getStatusBarHeight()/2+view.getMeasuredHeight()/2;
		lp.width = winWidth;
		win.setAttributes(lp);
	}
	/** 
	 * 获取状态栏高度 
	 */  
	public int getStatusBarHeight() {  
	   // Reads the platform's internal status_bar_height dimension by reflection; if any step
	   // throws, the stack trace is printed and 0 is returned, so the dialogs are placed as if
	   // there were no status bar.
	   int statusBarHeight = 0;  
	  
	   try {  
	    Class<?> c = Class.forName("com.android.internal.R$dimen");  
	    Object obj = c.newInstance();  
	    Field field = c.getField("status_bar_height");  
	    int x = Integer.parseInt(field.get(obj).toString());  
	    statusBarHeight = getResources().getDimensionPixelSize(x);  
	   } catch (Exception e1) {  
	    
	    e1.printStackTrace();  
	   }  
	   return statusBarHeight;  
	}  

	
	/**
	 * Measures a view that has not been attached. Missing params default to match-parent width and
	 * wrap-content height. A positive height is measured exactly; anything else is measured
	 * unspecified, so the view reports its natural height through getMeasuredHeight.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: 200 dp at density 3 gives 600
	 * px.
	 */
	public int Dp2Px(float fDpValue)
	{
	    float scale = getResources().getDisplayMetrics().density;
	    return (int) (fDpValue * scale + 0.5f);
	}
	 
	/**
	 * Inverse of Dp2Px with the same rounding: 100 px at density 1.5 gives 66.67 + 0.5, truncated
	 * to 67.
	 */
	public int Px2Dp(float fPxValue)
	{
	    float scale = getResources().getDisplayMetrics().density;
	    return (int) (fPxValue / scale + 0.5f);
	}
	/**
	 * Passes the reply's form data to showDetailUi on success; a failed request leaves the current
	 * panels unchanged.
	 */
	private class OnWgglGetDetailFinshListener implements OnHttpFinishListener {

		@Override
		public void onFinish(HttpCancel http) {
			WgglHttpGetDetail HttpGetZhzl = (WgglHttpGetDetail) http;
			if (HttpGetZhzl.getSucceed()) {
				showDetailUi(HttpGetZhzl.getFormData());

				return;
			}
		}
	}

}
