/*
 * Shows the details of one reported event. loadDataForView takes a finished task, which must be an
 * HttpGetSqsdDetail. From the first row of its main list it fills the detail, receive, grid, reply
 * and result sections. It fills the remark, leader-instruction and reply-process sections from the
 * task's other lists, and hides any section whose data is missing. Event images load only when the
 * image header is tapped: a worker thread posts the detail list back through the Handler, which
 * builds the thumbnails. The instruction dialog is created on first use and opens a person picker
 * with request code 7007. Its OK button passes the typed opinion to pishi, which has an empty body
 * in this class.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.defineview.HfgcItemView;
import com.unicom.boss.bmfw.defineview.LdpsDefineView;
import com.unicom.boss.bmfw.sqsd.adapter.SqsdClyjListAdapter;
import com.unicom.boss.bmfw.sqsd.adapter.SqsdLdpsListAdapter;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.image.photo.OnImageOldClickListener;
import com.unicom.boss.common.image.util.ImageUtil;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.common.imageloader.OnImageListRefreshListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.LoaderAdapter;
import com.unicom.boss.sqsd.treeview.TreeElement;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.util.CommonMethodsUtil;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

/**
 * Implements OnImageListRefreshListener so that the image loader can hide the image progress bar
 * once the thumbnails have refreshed.
 */
public class SqsdDetailActivity extends ActivityEx implements OnImageListRefreshListener{
	
	// -------事件图片-------
	public static boolean isImageList=true;
	/**
	 * Made visible when the image header is first tapped, and hidden again in onImageListRefresh.
	 */
	private ProgressBar btn_progress_image;
	// 事件图片父Layout
	protected LinearLayout sqsd_ll_image;
	/**
	 * Emptied and refilled by initSqsdImage with one 80x80 thumbnail per attachment id.
	 */
	protected LinearLayout id_image_list;
	
	private Button okBtn;     // 批示Dialog确定按钮
	private Button cancelBtn; // 批示Dialog取消按钮
	
	/**
	 * Only assigned inside createDialog, so it is null until the instruction dialog has been built
	 * once.
	 */
	private EditText et_sqsd_clyj;
	// 所属网格信息
	protected TextView sbrwgxx_tv_sswg;
	
	// 事件详细信息
	protected TextView tv_bmfw_sqsdadd_bt;  // 事件标题
	protected TextView tv_sqsd_add_nrfl;    // 事件内容分类
	protected TextView tv_sqsd_add_nrxz;    // 内容性质
	protected TextView tv_bmfw_sqsdadd_wgmc;// 所属网格
	protected TextView tv_bmfw_sqsdadd_lxr; // 联系人
	protected TextView tv_bmfw_sqsdadd_lxdh;// 联系人电话
	protected TextView tv_bmfw_sqsdadd_bjqx;       // 要求办结时限（期限）
	protected TextView tv_bmfw_sqsdadd_fsdd;// 发生地点
	protected TextView tv_bmfw_sqsdadd_sjms;// 事件描述
	protected TextView sqsd_tv_ybj_viewimage;// 事件图片文本

	// 接收事件的信息
	protected LinearLayout sqsd_ll_ybj_receive; // 接收信息的Layout
	protected TextView sqsd_tv_ybj_receive_man; // 接收人姓名
	protected TextView sqsd_tv_ybj_receive_time;// 接收人接收时间

	// 事件处理结果的基本信息
	protected LinearLayout sqsd_ll_result;      // 处理结果父Layout
	protected TextView sqsd_tv_ybj_result_handleman; // 处理人
	protected TextView sqsd_tv_ybj_result_remark; // 处理结果
	protected TextView sqsd_tv_ybj_result_date; // 处理时间

	// 事件批示的基本信息
	protected LinearLayout sqsd_ll_ybj_pish; // 批示layout
 
	// 事件回执内容
	protected LinearLayout sqsd_ll_ybj_reply;
	protected TextView sqsd_tv_ybj_replay_agree;
	protected TextView sqsd_tv_ybj_replay_way;
	protected TextView sqsd_tv_ybj_replay_content;
	protected TextView sqsd_tv_ybj_replay_man;

	// 事件点评的信息
	protected LinearLayout sqsd_ll_ybj_remark;
	protected ListView listview_sqsd_yj;
	// 上报人网格名称
	protected LinearLayout sqsd_ll_ybj_sbrwgname;
	
	private LinearLayout dynamiclayout_ldps;//添加领导批示
	
	private LinearLayout dynamiclayout_hfgc;//添加回复过程
	
	// 回复过程布局
	protected LinearLayout sqsd_ll_ybj_reply_detail;
	// 事件图片标题栏
	protected RelativeLayout sqsd_rl_ybj_imageHeader;
	
	/**
	 * Taken from the "ps" intent extra in onCreate; nothing else in this class reads it.
	 */
	protected String ps;//批示
	
	// 点评批示的对话框
	protected AlertDialog pishiDialog;
	// 点评批示的按钮
	protected Button sqsd_common_btn_yisl_reply;
	protected Button sqsd_common_btn_yisl_pishi;
	// 选中人员的ID、姓名、类型
	protected StringBuffer zbrid = new StringBuffer("");
	protected StringBuffer zbr = new StringBuffer("");
	protected StringBuffer lxdms = new StringBuffer("");
 
	/**
	 * Keeps the reply-process item views so their image caches can be cleared; it becomes null
	 * after onPause or onDestroy and is recreated by initSqsdReplyDetail.
	 */
	private ArrayList<HfgcItemView> hfS;
	protected ArrayList<ContentValues> hfgcDataList;
	
	/**
	 * Holds the shared instance from ImageLoader.getInstance, fetched in initSqsdImage; onDestroy
	 * clears its cache only if images were ever loaded.
	 */
	protected ImageLoader imageLoader;
	/**
	 * Set on the first tap of the image header, so the images are loaded at most once per activity
	 * instance.
	 */
	private boolean onlyOnce = false;
	
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the UI thread and
	 * initSqsdImage can touch views; message code 1 carries the detail list as msg.obj.
	 */
	private Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            if (msg.what == 1) {  
            	ArrayList<ContentValues> list = (ArrayList<ContentValues>) msg.obj;
    			initSqsdImage(list);
            }  
        }  
    }; 
	
	//批示的标志
	private boolean yiPishi=false;
	private String pishizhe=null;
	
	/**
	 * The dialog's selected-person text; the select button copies it into pickText so
	 * onActivityResult knows where to write the names.
	 */
	private TextView zbr_text;
	// 打开人员选择的那个对话框的主办人text，选中的人员显示在这里
	protected TextView pickText;
	//批示的意见(点击确认是返回的那个意见)
	private String sqsdClyj;
	
	
	/**
	 * 检查批示意见是不是为空
	 */
	private boolean checkDialog() {
		
		// Only null or "" is rejected with a toast; a whitespace-only opinion such as "  " passes
		// and returns true.
		if(sqsdClyj==null||sqsdClyj.equals("")){
			Toast.makeText(getApplicationContext(), "批示意见不能为空", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		
		return false;
	}
	/**
	 * 创建批示的Dialog
	 */
	protected void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Inflated with no parent because the view is handed to the dialog through setView below.
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_sqsd_yisl_pishi, null);
		//批示人的那个选择按钮
		Button selectbutton = (Button) v.findViewById(R.id.ys_selectbutton);
		selectbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开人员选择
				Intent intent=new Intent(SqsdDetailActivity.this,ZzjgMainYSActivity.class);
				// Must be set before the picker starts, because onActivityResult writes the chosen
				// names into pickText.
				pickText = zbr_text;
				startActivityForResult(intent, 7007);
			}
		});
		// Looked up after the click listener is attached, but before any click can happen, so
		// zbr_text is set by the time onClick runs.
		zbr_text = (TextView) v.findViewById(R.id.ys_zbr_text);
		et_sqsd_clyj = (EditText)v.findViewById(R.id.et_sqsd_clyj);
		cancelBtn = (Button) v.findViewById(R.id.cancelBtn);
		okBtn = (Button) v.findViewById(R.id.okBtn);
		
		//批示意见的那个框
		if(sqsdClyj!=null&&!sqsdClyj.equals("")){
			et_sqsd_clyj.setText(sqsdClyj);
		}
		
		pishiDialog = builder.create();
		// Zero spacing on all four sides lets the custom layout fill the dialog.
		pishiDialog.setView(v, 0, 0, 0, 0);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 防止快速点击
				if(CommonMethodsUtil.isFastDoubleClick()){
					return;
				}
				// Stored before validation, so even a rejected empty value replaces the earlier
				// opinion.
				sqsdClyj = et_sqsd_clyj.getText().toString();
				if (checkDialog()) {
					// The dialog is hidden but kept, so the next checkPsDialog shows the same
					// instance with its text still in place.
					pishiDialog.dismiss();
					SqsdDetailActivity.this.pishi(sqsdClyj);
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel drops the picker's shared static selection and the shown names, but
				// zbrid, zbr and lxdms keep their last values.
				if (ZzjgMainYSActivity.selectList!=null) {
					ZzjgMainYSActivity.selectList.clear();
					
				}
				zbr_text.setText("");
				pishiDialog.dismiss();
			}
		});
	}
	
	/**
	 * 要不要展示批示的Dialog看是不是已经有批示意见了
	 */
	void checkPsDialog() {
		
		// yiPishi is set by loadDataForView when an instruction list exists. In that case the user
		// confirms first, and the "否" button, which has no listener, just closes the prompt.
		if (yiPishi) {
			new AlertDialog.Builder(this).setTitle("确认").setMessage("该事件您已经批示过或其他领导已经批示过（批示信息可以查看事件详情中的批示列表），您是否仍要进行批示？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is built on the first confirmed request and reused afterwards.
					if (pishiDialog == null) {
						createDialog();
					}
					pishiDialog.show();
				}
			}).setNegativeButton("否", null).show();
		} else {
			// Without earlier instructions, the dialog opens directly, and it is also built lazily
			// here.
			if (pishiDialog == null) {
				createDialog();
			}
			pishiDialog.show();
		}
	}
	/**
	 * 批示事件
	 */
	public void pishi(String psyj) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra gives null when the intent has no "ps" extra.
		ps = getIntent().getStringExtra("ps");
	}
	
	/**
	 * 设置附件的IdList
	 * 
	 * @param fjidList2
	 *            附件列表
	 */
	public static void setFjidList(
			ArrayList<String> fjidList2) {
		// Both this setter and getFjidList share the static ImageUtil.fjList, which initSqsdImage
		// replaces with a new list each time it runs.
		ImageUtil.fjList = fjidList2;
	}

	/**
	 * 获取附件的IdList
	 * 
	 * @return 附件列表
	 * */
	public static ArrayList<String> getFjidList() {
		return ImageUtil.fjList;
	}
	
	 /** 
     * 加载相应的控件
     */
	protected void loadCommonController(){
		// Must run after the content view is set and before loadDataForView, because every init
		// method writes to these views.
		btn_progress_image = (ProgressBar) this.findViewById(R.id.btn_progress_image);
		sqsd_ll_ybj_reply          = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_reply);
		sqsd_ll_ybj_pish           = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_pish);
		sqsd_ll_ybj_remark         = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_remark);
		sqsd_ll_ybj_receive        = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_receive);
		sqsd_ll_image              = (LinearLayout) this.findViewById(R.id.sqsd_ll_image);
		sqsd_ll_result             = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_result);
		sqsd_ll_ybj_sbrwgname      = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_sbrwgname);
		sbrwgxx_tv_sswg            = (TextView) this.findViewById(R.id.sbrwgxx_tv_sswg);

		sqsd_tv_ybj_replay_agree   = (TextView) this.findViewById(R.id.sqsd_tv_ybj_replay_agree);
		sqsd_tv_ybj_replay_way     = (TextView) this.findViewById(R.id.sqsd_tv_ybj_replay_way);
		sqsd_tv_ybj_replay_content = (TextView) this.findViewById(R.id.sqsd_tv_ybj_replay_content);
		sqsd_tv_ybj_replay_man     = (TextView) this.findViewById(R.id.sqsd_tv_ybj_replay_man);
		sqsd_tv_ybj_result_handleman = (TextView) this.findViewById(R.id.sqsd_tv_ybj_result_handleman);
		sqsd_tv_ybj_result_remark = (TextView) this.findViewById(R.id.sqsd_tv_ybj_result_remark);
		sqsd_tv_ybj_result_date = (TextView) this.findViewById(R.id.sqsd_tv_ybj_result_date);
		listview_sqsd_yj = (ListView) this.findViewById(R.id.listview_sqsd_yj);
		dynamiclayout_ldps =  (LinearLayout) this.findViewById(R.id.dynamiclayout_ldps);
		dynamiclayout_hfgc = (LinearLayout) this.findViewById(R.id.dynamiclayout_hfgc);
		sqsd_ll_ybj_reply_detail = (LinearLayout) this.findViewById(R.id.sqsd_ll_ybj_reply_detail);
		sqsd_tv_ybj_receive_man    = (TextView) this.findViewById(R.id.sqsd_tv_ybj_receive_man);
		sqsd_tv_ybj_receive_time   = (TextView) this.findViewById(R.id.sqsd_tv_ybj_receive_time);
		tv_bmfw_sqsdadd_bt         = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_bt);//标题
		tv_sqsd_add_nrfl         = (TextView) this.findViewById(R.id.tv_sqsd_add_nrfl);//事件分类
		tv_sqsd_add_nrxz         = (TextView) this.findViewById(R.id.tv_sqsd_add_nrxz);//事件性质
		tv_bmfw_sqsdadd_wgmc       = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_wgmc);//网格名称
		tv_bmfw_sqsdadd_lxr        = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_lxr);
		tv_bmfw_sqsdadd_lxdh       = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_lxdh);//联系电话
		tv_bmfw_sqsdadd_bjqx       = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_bjqx);//办结期限
		tv_bmfw_sqsdadd_fsdd       = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_fsdd);
		tv_bmfw_sqsdadd_sjms       = (TextView) this.findViewById(R.id.tv_bmfw_sqsdadd_sjms);//事件描述
		// The description view is made non-focusable, so it does not take focus when the page is
		// shown.
		tv_bmfw_sqsdadd_sjms.setFocusable(false);
		sqsd_tv_ybj_viewimage      = (TextView) this.findViewById(R.id.sqsd_tv_ybj_viewimage);
		sqsd_rl_ybj_imageHeader    = (RelativeLayout) this.findViewById(R.id.sqsd_rl_ybj_imageHeader);
		id_image_list = (LinearLayout) this.findViewById(R.id.id_image_list);
		
	}
	/**
	 * 
	 * @param http 任务结束后执行的
	 * 
	 * 
	 */
	protected void loadDataForView(HttpCancel http) {
		// hfgcDataList is taken from the task before its status is checked, so it changes even
		// when the request failed.
		HttpGetSqsdDetail httpSub = (HttpGetSqsdDetail) http;
		hfgcDataList=httpSub.getHfgcList();
		
			if (httpSub != null)
			if (!httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				// 负责显示错误alert
				String alertContent = httpSub.getReason();
				if (alertContent != null && alertContent.length() > 0) {
					// Any reason that contains "address" is replaced with a hint to check the
					// network settings; a null or empty reason becomes "请求失败!".
					if (alertContent.contains("address")) {
						alertContent = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				else {
					alertContent = "请求失败!";
				}
				ActivityHelper.showAlert("连接错误", alertContent, SqsdDetailActivity.this);
			} else {
				ArrayList<ContentValues> clyjList = httpSub.getClyjList();
				ArrayList<ContentValues> ldpslist = httpSub.getLdpsList();
				if(ldpslist!=null &&   ldpslist.size()>0){
					// Only ever set to true here, so after one load with instructions the
					// confirmation prompt stays on for this activity.
					yiPishi=true;
				} 
				// 取得回传的数据
				ArrayList<ContentValues> list = httpSub.getList();
				// With no main row, the method returns before any section is filled, so the
				// remark, instruction and reply-process lists are not shown either.
				if (list == null || list.isEmpty()) {
					return;
				}
				// 接收信息
				initSqsdReceive(list);
				//事件所属网格
				initSqsdSbrWgName(list);
				// 回复内容
				initSqsdAgree(list);
				// 结果信息
				initSqsdResult(list);
				// 事件点评
				initSqsdRemark(clyjList);
				//批示
				initSqsdPishi(ldpslist);
				// 事件详细信息
				initSqsdDetail(list);
				//回复详细过程
				initSqsdReplyDetail(hfgcDataList);
				// 事件图片
				sqsd_rl_ybj_imageHeader.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 防止快速点击
						if(CommonMethodsUtil.isFastDoubleClick()){
							return;
						}
						// Later taps do nothing once loading has started, even if it has not
						// finished.
						if (onlyOnce) {
							return;
						}
						btn_progress_image.setVisibility(View.VISIBLE);
						sqsd_tv_ybj_viewimage.setText(getResources().getString(R.string.sqsd_common_detail_image_str));
						onlyOnce = true;
						// The thread does no image work itself; it only posts the list, so
						// initSqsdImage runs on the handler's UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 处理图片
								Message msg = handler.obtainMessage();
								msg.what = 1;
								// The detail list captured from loadDataForView is passed through,
								// and initSqsdImage reads fjid from its first row.
								msg.obj = list;
								SqsdDetailActivity.this.handler.sendMessage(msg);
							}
						}).start();
					}
				});
			}

		}

	}		
	/**
	 * 设置ListView的高度
	 * 
	 * @param listView 传入的listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,int i) {
		
		// i picks the adapter type: 1 is the remark adapter, 2 the instruction adapter and 3
		// LoaderAdapter; any other value leaves the list unchanged.
		if(i==1){
			
			SqsdClyjListAdapter listAdapter = (SqsdClyjListAdapter) listView
					.getAdapter();
			if (listAdapter == null) {
				return;
			}
			
			
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i1 = 0; i1 < len; i1++) {
				View listItem = listAdapter.getView(i1, null, listView);
				// measure(0, 0) passes an unspecified spec for both sides, so each row reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
	
	
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			
			// Height is the sum of the row heights plus the dividers between rows; for example,
			// three rows of 60px with a 2px divider give 180 + 2*2 = 184.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}else if(i==2){
			SqsdLdpsListAdapter listAdapter = (SqsdLdpsListAdapter) listView
					.getAdapter();
			if (listAdapter == null) {
				return;
			}
			
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i1 = 0; i1 < len; i1++) {
				View listItem = listAdapter.getView(i1, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
	
	
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}else if(i==3){
			LoaderAdapter listAdapter = (LoaderAdapter) listView
					.getAdapter();
			if (listAdapter == null) {
				return;
			}
			
			
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i1 = 0; i1 < len; i1++) {
				View listItem = listAdapter.getView(i1, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
	
	
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	/**
	 * 加载领导批示列表
	 * @param ldpslist
	 */
	private void initSqsdPishi(ArrayList<ContentValues> ldpslist) {
		// Each instruction row becomes one LdpsDefineView showing psr, pssj and psyj in that
		// order.
		if(ldpslist!=null&&ldpslist.size()>=1){
			sqsd_ll_ybj_pish.setVisibility(View.VISIBLE);
			// Old rows are removed first, so calling this again does not duplicate entries.
			dynamiclayout_ldps.removeAllViews();
			int size=ldpslist.size();
			for (int i = 0; i < size; i++) {
				ContentValues cv=ldpslist.get(i);
				String clr=cv.getAsString("psr");
				String clsj=cv.getAsString("pssj");
				String clyj=cv.getAsString("psyj");
				
				LdpsDefineView ldpsDefineView = new LdpsDefineView(this);
				dynamiclayout_ldps.addView(ldpsDefineView);
				
				ldpsDefineView.setContent(new String[]{ clr, clsj, clyj });
				
			}
		}else{
			sqsd_ll_ybj_pish.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 加载事件回复过程
	 * @param hfgcDataList
	 */
	private void initSqsdReplyDetail(
			ArrayList<ContentValues> hfgcDataList) {
		if (hfgcDataList!=null&&hfgcDataList.size()>=1) {
			sqsd_ll_ybj_reply_detail.setVisibility(View.VISIBLE);
			int size = hfgcDataList.size();
			
			
			// hfS may be null here because onPause sets it to null.
			if(hfS==null){
				hfS=new ArrayList<HfgcItemView>();
			}
			// Clears the image caches of the previous item views before they are dropped and
			// rebuilt.
			for (int j = 0; j < hfS.size(); j++) {
				HfgcItemView hfgcItemView=hfS.get(j);
				hfgcItemView.getImageLoader().clearCache();
			}
			hfS.clear();
			dynamiclayout_hfgc.removeAllViews();
			for (int i = 0; i < size; i++) {
				ContentValues cv = hfgcDataList.get(i);
				String urls=cv.getAsString("fjid");
				
				String hfr = cv.getAsString("hfr");
				String title = cv.getAsString("title");
				String content = cv.getAsString("content");
				String time = cv.getAsString("time");
				String[] url=null;
				// fjid is a comma-separated list of attachment ids; if it is null or empty, url
				// stays null and setImage receives null.
				if(!TextUtils.isEmpty(urls)){
					url=urls.split(",");
				}
				
				HfgcItemView hfgcItemView = new HfgcItemView(this);
				// Each new view is tracked in hfS so that onPause and onDestroy can clear its
				// image cache.
				hfS.add(hfgcItemView);
				dynamiclayout_hfgc.addView(hfgcItemView);
				
				hfgcItemView.setContent(new String[]{ hfr, title, content, time });
				hfgcItemView.setImage(url);
				
			}

		} else {
			sqsd_ll_ybj_reply_detail.setVisibility(View.GONE);
		}
	}
	
	private SqsdClyjListAdapter clyjAdapter;
	/**
	 * 加载事件点评
	 * @param clyjList
	 */
	private void initSqsdRemark(ArrayList<ContentValues> clyjList) {
		if(clyjList!=null&&clyjList.size()>=1){
			sqsd_ll_ybj_remark.setVisibility(View.VISIBLE);
			
			// A new adapter is made on every call, and then mode 1 sizes the list to show all
			// remarks without scrolling.
			clyjAdapter = new SqsdClyjListAdapter(this,clyjList, R.layout.activity_bmfw_sqsd_clyjlist_item);
			listview_sqsd_yj.setAdapter(clyjAdapter);
			setListViewHeightBasedOnChildren(listview_sqsd_yj,1);
			
		}else{
			sqsd_ll_ybj_remark.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 回复内容
	 * sfhf 是否回复，1：为已回复，其余为未回复
	 * myd 满意度
	 * hffs 回复方式
     * hfnr 回复内容
     * replyMan 回复人
	 * @param list
	 */
	private void initSqsdAgree(ArrayList<ContentValues> list) {
		
		ContentValues cv = list.get(0);
		
		String sfhf = cv.getAsString("sfhf");
		String myd = cv.getAsString("myd");
		String hffs=cv.getAsString("hffs");
		cv.getAsString("bmyyy");
		String hfnr=cv.getAsString("hfnr");
		String hfr=cv.getAsString("replyMan");
		
		// Only the exact string "1" shows the reply block; any empty reply field is shown as "未知".
		if("1".equals(sfhf)){
			sqsd_ll_ybj_reply.setVisibility(View.VISIBLE);
			sqsd_tv_ybj_replay_agree.setText(TextUtils.isEmpty(myd)?"未知":myd);
			sqsd_tv_ybj_replay_content.setText(TextUtils.isEmpty(hfnr)?"未知":hfnr);
			sqsd_tv_ybj_replay_way.setText(TextUtils.isEmpty(hffs)?"未知":hffs);
			sqsd_tv_ybj_replay_man.setText(TextUtils.isEmpty(hfr)?"未知":hfr);
		}else{
			sqsd_ll_ybj_reply.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 处理结果信息
	 * 
	 * @param list
	 */
	private void initSqsdResult(ArrayList<ContentValues> list) {
		ContentValues cv = list.get(0);
		String cljgclr = cv.getAsString("cljgclr");
		String cljgclyj = cv.getAsString("cljgclyj");
		String cljgclsj = cv.getAsString("cljgclsj");
		// Whether the block is visible depends only on the handler name, so inside the visible
		// branch just the remark and date can fall back to "未知".
		if (TextUtils.isEmpty(cljgclr)) {
			
			sqsd_ll_result.setVisibility(View.GONE);
		}else{
			
			sqsd_ll_result.setVisibility(View.VISIBLE);
			sqsd_tv_ybj_result_handleman.setText(TextUtils.isEmpty(cljgclr)?"未知":cljgclr);
			sqsd_tv_ybj_result_remark.setText(TextUtils.isEmpty(cljgclyj)?"未知":cljgclyj);
			sqsd_tv_ybj_result_date.setText(TextUtils.isEmpty(cljgclsj)?"未知":cljgclsj);
			
		}
	}

	/**
	 * 接收信息
	 * 
	 * @param list
	 */
	private void initSqsdReceive(ArrayList<ContentValues> list) {
		ContentValues cv = list.get(0);
		String rlrxm = cv.getAsString("rlrxm");
		String rlsj = cv.getAsString("rlsj");
		// The receive block is shown only when a receiver name exists; rlsj is shown as it is,
		// even when blank.
		if (TextUtils.isEmpty(rlrxm)) {
			
			sqsd_ll_ybj_receive.setVisibility(View.GONE);
		}else{
			
			sqsd_ll_ybj_receive.setVisibility(View.VISIBLE);
			sqsd_tv_ybj_receive_man.setText(rlrxm);
			sqsd_tv_ybj_receive_time.setText(rlsj);
			
		}
	}
	/**
     * 加载上报人所属网格名称
     * 
     * @param list
     */
    private void initSqsdSbrWgName(ArrayList<ContentValues> list) {
    	ContentValues cv = list.get(0);
    	// The four region names are joined with no separator; a missing key adds the text "null",
    	// as in "A"+"B"+null+"D" giving "ABnullD".
    	String sbrwgname = cv.getAsString("ssjdmc")
															+ cv.getAsString("sspqmc")
															+ cv.getAsString("sssqmc")
															+ cv.getAsString("ssxqmc");
    	sbrwgxx_tv_sswg.setText(sbrwgname);
    }
    
	/**
     * 事件的详细信息
     * 
     * @param list
     */
    private void initSqsdDetail(ArrayList<ContentValues> list) {
    	ContentValues cv = list.get(0);
    	cv.getAsString("guid");

    	String title = cv.getAsString("title");        
        String sjlx  = cv.getAsString("sjlx");
        String level = cv.getAsString("level");
        String address = cv.getAsString("address");
        String lxfs = cv.getAsString("lxfs");
        String lxr = cv.getAsString("lxr");
        String sjms = cv.getAsString("sjms");
        String wgmc  = cv.getAsString("wgmc");
        String bjqx  = cv.getAsString("bjqx");
        
        tv_bmfw_sqsdadd_bt  .setText(title);
        tv_sqsd_add_nrfl  .setText(sjlx);
        tv_sqsd_add_nrxz  .setText(level);
        tv_bmfw_sqsdadd_wgmc.setText(wgmc);
        tv_bmfw_sqsdadd_lxr .setText(lxr);
        tv_bmfw_sqsdadd_lxdh.setText(lxfs);
        tv_bmfw_sqsdadd_bjqx.setText(bjqx);
        tv_bmfw_sqsdadd_fsdd.setText(address);
        tv_bmfw_sqsdadd_sjms.setText(sjms);
		// 附件ID
		String fjid = cv.getAsString("fjid");
		// A null or empty fjid hides both the image header and the image area, so no image load
		// can be triggered.
		if(fjid==null||"".equals(fjid)){
			sqsd_rl_ybj_imageHeader.setVisibility(View.GONE);
			sqsd_ll_image.setVisibility(View.GONE);
		}else{
			String[] fjids = fjid.split(",");
			// split drops trailing empty parts: "a,b" gives 2 parts and shows the images, while
			// "," gives 0 parts and reaches the hiding branch.
			if (fjids.length >=1) {
				sqsd_rl_ybj_imageHeader.setVisibility(View.VISIBLE);
				sqsd_ll_image.setVisibility(View.VISIBLE);
			} else {
				sqsd_rl_ybj_imageHeader.setVisibility(View.GONE);
				sqsd_ll_image.setVisibility(View.GONE);
			}
		}
    }
	
	/**
     * 加载图片
     */
	private void initSqsdImage(ArrayList<ContentValues> list) {
    	// A new list replaces the static one, so anything set earlier through setFjidList is
    	// dropped, and the clear() call below acts on this new list.
    	ImageUtil.fjList = new ArrayList<String>();
    	ContentValues cv = list.get(0);
		String fjid = cv.getAsString("fjid");
		
		if(fjid!=null&&!"".equals(fjid)){
			String[] fjids = fjid.split(",");
			ImageUtil.fjList.clear();
			for (int i = 0; i < fjids.length; i++) {
				ImageUtil.fjList.add(fjids[i]);
			}
		}
		// Old thumbnails are removed first, so the container shows exactly one image per current
		// id.
		id_image_list.removeAllViews();
		LayoutInflater iInflater = LayoutInflater.from(SqsdDetailActivity.this);
		for (int i = 0; i < ImageUtil.fjList.size(); i++) {
			ImageView imageview = (ImageView) iInflater.inflate(
					R.layout.activity_qtsxsb_image_review, null);
			imageLoader = ImageLoader.getInstance(SqsdDetailActivity.this);
			// Each image is requested from Consts.baseUrl plus "file?id=" and the attachment id.
			imageLoader.DisplayImageServer(Consts.baseUrl + "file?id="+ ImageUtil.fjList.get(i), imageview, SqsdDetailActivity.this,false);
			// The size and margins are raw pixel values, so the thumbnails are 80x80px with a 3px
			// margin on every side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);

			lp.setMargins(3, 3, 3, 3);

			imageview.setLayoutParams(lp);
			// Tapping a thumbnail hands its attachment id to OnImageOldClickListener.
			imageview
					.setOnClickListener(new OnImageOldClickListener(
							SqsdDetailActivity.this, ImageUtil.fjList
									.get(i).toString(), true));
			id_image_list.addView(imageview);

		}
		
	}
	
    

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen frees the reply-process image caches; the views stay on screen, and
		// hfS is rebuilt on the next initSqsdReplyDetail.
		if (hfS!=null) {
			for (int j = 0; j < hfS.size(); j++) {
				HfgcItemView hfgcItemView=hfS.get(j);
				hfgcItemView.getImageLoader().clearCache();
			}
			hfS.clear();
			hfS=null;
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 7007 must match the request code every dialog's 选择 uses (批示, 转发, 分发). Other
		// request codes are ignored here.
		if (requestCode == 7007) {
			if (resultCode == RESULT_OK) {
				
				// With an empty or null selection the buffers keep their earlier values, and
				// pickText is still set from the old zbr.
				if (ZzjgMainYSActivity.selectList!=null&&ZzjgMainYSActivity.selectList
						.size()>0) {
					
					if (zbrid==null) {
						zbrid = new StringBuffer();
					}else {
						
						zbrid.setLength(0);// 选中人员ID
					}
					if (zbr==null) {
						zbr = new StringBuffer();
					}else {
						zbr.setLength(0); // 选中人员姓名
					}
					if(lxdms==null){
						lxdms=new StringBuffer();
					}else{
						lxdms.setLength(0);
					}
					
					// Items are joined with commas and no trailing comma; for example, two picks
					// with ids 11 and 12, names A and B, and types x and y give "11,12", "A,B" and
					// "x,y".
					for (int i = 0; i < ZzjgMainYSActivity.selectList.size(); i++) {
						TreeElement item = ZzjgMainYSActivity.selectList.get(i);
						zbrid.append(item.getId());
						zbr.append(item.getTitle());
						lxdms.append(item.getLx_dm());//获取类型
						
						if (i < ZzjgMainYSActivity.selectList.size() - 1) {
							zbrid.append(",");
							zbr.append(",");
							lxdms.append(",");
						}
					}
				}
				if (zbr!=null) {
					pickText.setText(zbr.toString());
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageLoader is set only once images have been shown, so its cache is cleared only in
		// that case.
		if (imageLoader!=null) {
			imageLoader.clearCache();
		}
		if(hfS!=null){
			for (int j = 0; j < hfS.size(); j++) {
				HfgcItemView hfgcItemView=hfS.get(j);
				hfgcItemView.getImageLoader().clearCache();
			}
			hfS.clear();
			hfS=null;
		}
		
		// The dialog is dismissed before the activity goes away, so its window is not left
		// attached to a finished activity.
		if (pishiDialog!=null) {
			pishiDialog.dismiss();
			pishiDialog=null;
		}
		
	}
	
	@Override
	public void onImageListRefresh() {
		// Callback from the image loader; it hides the progress bar that was shown when the header
		// was tapped.
		btn_progress_image.setVisibility(View.GONE);
	}
	
	protected void setSqsdUpdate(boolean isSqsdUpdate_flag){
		// commit() writes synchronously and returns only once the flag is stored.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor isSqsdUpdate = null;
		if (settings != null) {
			isSqsdUpdate = settings.edit();
		}
		if (isSqsdUpdate != null) {
			isSqsdUpdate.putBoolean("isSqsdUpdate", isSqsdUpdate_flag);
			isSqsdUpdate.commit();
		}
	}

	
}
