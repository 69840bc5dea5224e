/*
 * Screen for entering a new points declaration or viewing a stored one. A non-empty "guid" extra
 * makes the form read-only and loads the record through HttpGetJfsbDetatil. Without it, the screen
 * loads the unit, the phone and the save-time fields through HttpGetJfdwAndLxdh. Both requests run
 * on a Worker and report back to onFinish, which routes by request class. Category and item are
 * picked in dialogs whose callbacks store ids in view tags. The item callback parses the selection
 * into a fixed score or a min–max range, and these are exposed through public getters alongside
 * the camera's photo paths and the save-time fields.
 */
package com.unicom.boss.jfsb;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.OnCameraClick;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DialogSelectCommon;
import com.unicom.boss.common.Guid;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImageBean;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;
import com.unicom.boss.sgqm.GalleryUrlActivity;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 积分申报
 */
public class JfsbAddActivity extends ActivityEx implements OnHttpFinishListener
		, View.OnClickListener
{
	
	private TextView jfdwTxt;
	private TextView lxdhTxt;
	private TextView jflbTxt;
	private TextView jfmmTxt;
	private TextView jffzTxt;
	private ImageBean imageBean;
	private TextView btnCamre;
	private EditText bzExt;
	private LinearLayout jfzpDiv; //图片群
	private TextView btnBack;
	private Button btnSave;
	private TextView btn_history;
	/**
	 * Raw comma-separated attachment id string from the detail record; every thumbnail click
	 * passes this whole string, not its own id, to the gallery.
	 */
	private String  imageList; //图片
	
 		private OnCameraClick onCameraClick = null;
		private OnJfsbSaveClick onJfsbSaveClick = null;
	
	private String jfdw = null;
	private String jfdwGuid = null;
	private String lxdh = null;			           	
	
	
 
	private String guid;
	protected Handler handler = new Handler();
	/**
	 * Assigned a fresh Guid only in new-entry mode, so getTimeOutGuid returns null when viewing a
	 * stored record.
	 */
	private String timeOutGuid = null;	
	private ProgressBar btn_progress;	

	/**
	 * True from the end of onCreate until onDestroy, read from outside through getAlive.
	 */
	private boolean alive;
	
	/**
	 * Both bounds are zero when the chosen item has a fixed score or no item has been picked; the
	 * range branch of the item callback sets them from the selection.
	 */
	private int jfzMax = 0; 
	private int jfzMin = 0;
	private int jfz = 0; 
	/**
	 * These four are filled only by a successful HttpGetJfdwAndLxdh response, so they stay null in
	 * detail mode or after a failed lookup.
	 */
	private String saveUseJfdwGuid;
	private String saveUseDwid;
	private String saveUseDwmc;
	private String saveUseSsjb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jfsb);
		Intent intent = getIntent();
		if (intent != null)
		{
			guid = intent.getStringExtra("guid");
		}
		// initView must run first because getDetail and initData both touch btn_progress and the
		// form views.
		initView();
		if(guid!=null && !guid.equals("")){
			getDetail();
		}else{
			initData();
		}
		alive = true;
	}

	private void getDetail(){
		// Detail mode is view-only: category, item and remark are disabled and the save and camera
		// buttons hidden before the request starts.
		setViewEnable();
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetJfsbDetatil httpGetDetatil = new HttpGetJfsbDetatil(this, new String[]{guid}, this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	private void setViewEnable() {
		 
		jflbTxt.setEnabled(false);
		jfmmTxt.setEnabled(false);
		bzExt.setEnabled(false);
		btnSave.setVisibility(View.GONE);
		btnCamre.setVisibility(View.GONE);
	}

	private void initData(){
		btn_progress.setVisibility(View.VISIBLE);

		getJfdwAndLxdhAndJflbInfo();
		// The timeout guid is created after the lookup request has been handed to the Worker.
		setTimeOutGuid(Guid.get());
	}
	private void setTimeOutGuid(String value)
	{
		this.timeOutGuid = value;
	}
	
	public String getTimeOutGuid()
	{
		return this.timeOutGuid;
	}	
	
	private void getJfdwAndLxdhAndJflbInfo(){
		
		HttpGetJfdwAndLxdh getJfdwAndLxdh = new HttpGetJfdwAndLxdh(this,this);
		Worker work = new Worker(1);
		work.doWork(getJfdwAndLxdh);
	}
	
	private void initView() {
		imageBean = new ImageBean();
		jfdwTxt = (TextView)findViewById(R.id.jfdw_value);  			
		lxdhTxt = (TextView)findViewById(R.id.lxdh_value);	
		jflbTxt = (TextView)findViewById(R.id.jflb_value);
		jfmmTxt = (TextView)findViewById(R.id.jfmm_value);
		jffzTxt = (TextView)findViewById(R.id.jffz_value);
  		btnCamre = (TextView)findViewById(R.id.id_btn_camera);
  		btnBack = (TextView)findViewById(R.id.id_btn_back);
  		bzExt=(EditText)findViewById(R.id.bz_value);
  		jfzpDiv = (LinearLayout)findViewById(R.id.id_image_list);
  		btnSave = (Button)findViewById(R.id.btn_save);
  		btn_history = (TextView)findViewById(R.id.btn_history);
  		btn_progress = (ProgressBar)findViewById(R.id.btn_progress);
		
		// The camera handler is given the image container id so that it can manage the photo strip
		// itself.
		onCameraClick = new OnCameraClick(this, true,R.id.id_image_list);
		onJfsbSaveClick = new OnJfsbSaveClick(this);

		// 设置单击事件
		btnBack.setOnClickListener(this);
	 	// Category, item, back and history clicks go through this activity's onClick; camera and
	 	// save use their own listeners.
	 	jflbTxt.setOnClickListener(this);
	 	jfmmTxt.setOnClickListener(this);
  		btn_history.setOnClickListener(this);
  		btnCamre.setOnClickListener(onCameraClick);
		btnSave.setOnClickListener(onJfsbSaveClick); 
 	}

 
	
	@Override
	public void onFinish(HttpCancel http)
	{
		// The spinner is hidden for every finished request, including cancelled ones.
		btn_progress.setVisibility(View.GONE);
		if(http instanceof HttpGetJfdwAndLxdh ){
			
			HttpGetJfdwAndLxdh httpSub = (HttpGetJfdwAndLxdh) http; 
			// A cancelled lookup shows nothing; the detail branch below does not check
			// cancellation.
			if (httpSub != null && !httpSub.getCancel())
			{  
				if (!httpSub.getSucceed()){

					String msg = httpSub.getReason(); 
					if (msg != null && msg.length() >0)
					{
						// A reason mentioning "address" is replaced by a hint to check the
						// settings menu; a null or empty reason becomes a generic failure text.
						if (msg.contains("address")){
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}
					else{
						msg = "积分单位查询失败!";
					}						
					ToastTools.showToastShort(msg, this);
				}else{
					showJfdwAndLxdh(httpSub.getFormData());
				}
			}
		}else if (http instanceof HttpGetJfsbDetatil)
		{
			HttpGetJfsbDetatil httpSub = (HttpGetJfsbDetatil) http;
			if (!httpSub.getSucceed())
			{
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0)
				{

					if (msg.contains("address"))
					{
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				else
				{
					msg = "查询失败!";
				}

				// A detail failure uses a modal alert, while a lookup failure only shows a short
				// toast.
				ActivityHelper.showAlert("连接错误", msg, this);
			}
			else
			{
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		}
	}
	

	private void showDetatil(ContentValues detatilValues){
		if (detatilValues != null){
			jfdwTxt.setText(CommonUtil.getStringIfNull(detatilValues.getAsString("jfdwmc")));
			lxdhTxt.setText(CommonUtil.getStringIfNull(detatilValues.getAsString("sjh")));
			jflbTxt.setText(CommonUtil.getStringIfNull(detatilValues.getAsString("jflbmc")));
			jfmmTxt.setText(detatilValues.getAsString("jfxmc"));

			String jffz= detatilValues.getAsString("jffz");

			// The stored "jffz" value wins; when it is null or empty the "jfz" field is shown
			// instead.
			if(jffz!=null && !jffz.equals("")){
				jffzTxt.setText(jffz);
			}else{
				jffzTxt.setText(detatilValues.getAsString("jfz"));
			}
			bzExt.setText(CommonUtil.getStringIfNull(detatilValues.getAsString("bz")));
			showImages(detatilValues.getAsString("fjid"));
		}
	}
	
	private void showImages(String images){
		// The literal text "null" is treated like a missing value, leaving the image strip
		// untouched.
		if(images==null ||images.equals("") || images.equals("null")){
			return;
		}
		imageList = images;
		String[] ids = images.split(",");
		// The bean is cleared before refilling so that a repeated call does not duplicate ids.
		imageBean.clearList();
		for (int i = 0; i < ids.length; i++){
			imageBean.addList(ids[i]);
		}
 
		jfzpDiv.removeAllViews();
		LayoutInflater iInflater = LayoutInflater.from(this);
		for (int i = 0; i < imageBean.size(); i++){
			ImageView imageview = (ImageView) iInflater.inflate
			(R.layout.activity_qtsxsb_image_review, null);
			
			// Each image is fetched from Consts.baseUrl plus "file?id=" and the attachment id,
			// e.g. id 42 gives baseUrl + "file?id=42".
			ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl+"file?id="+imageBean.get(i), imageview, null,false);

			// LinearLayout.LayoutParams takes pixels, so thumbnails are 80 by 80 pixels with a
			// 3-pixel margin on every side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);
			imageview.setOnClickListener(new  View.OnClickListener(){
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(JfsbAddActivity.this, GalleryUrlActivity.class);
					intent.putExtra("fjid",imageList);
					JfsbAddActivity.this.startActivity(intent);
				}  
			});
			
			jfzpDiv.addView(imageview);
		}
	}
	
	
	private void showJfdwAndLxdh(ContentValues formData){
		
		if (formData != null){
			
			jfdwTxt.setText(formData.getAsString("ssdzzmc"));
			// The tag holds the unit guid; the category click refuses to open its dialog while
			// this tag is null, i.e. until the lookup has succeeded.
			jfdwTxt.setTag(formData.getAsString("mc1guid"));
			lxdhTxt.setText(formData.getAsString("lxdh"));
			
			
			// Kept only for the public getters below; none of them are displayed.
			saveUseJfdwGuid = formData.getAsString("jfdw");
			saveUseDwid  = formData.getAsString("dwid");
			saveUseDwmc  = formData.getAsString("dwmc");
			saveUseSsjb = formData.getAsString("ssjb");
		}
	}

	
 
	public String getSaveUseJfdwGuid() {
		return saveUseJfdwGuid;
	}


	public String getSaveUseSsjb() {
		return saveUseSsjb;
	}

 
	public String getSaveUseDwid() {
		return saveUseDwid;
	}
 

	public String getSaveUseDwmc() {
		return saveUseDwmc;
	}

	@Override
	public void onClick(View v) {		
		int viewId = v.getId();
		switch (viewId) {
		case R.id.id_btn_back:
			finish();
			break; 
 		case R.id.btn_history:
			Intent intent = new Intent(this, JfsbListActivity.class);
			startActivity(intent);
			break;
		case R.id.jflb_value:	
			Object jfdwTag = jfdwTxt.getTag();
			// Choosing a category requires the unit tag set by a successful lookup.
			if(jfdwTag == null){
				ToastTools.showToastLong("积分单位为空",this);
				break;
			}
			DialogSelectCommon dialogJflb = 
			new DialogSelectCommon(this, new OnJflbDialogSelected(), "积分类目","mobileW/default.do?method=initKpdcJflb","");
			dialogJflb.show();
			// Opening the category dialog clears only the item and score texts; the item tag, jfz
			// and the stored bounds keep their old values until a new item is picked.
			clearJfmm();
			break;	
		case R.id.jfmm_value:
			// The item dialog needs a category id, which is the tag set by OnJflbDialogSelected,
			// and passes it on as the dialog's query parameter.
			Object jflbTag = jflbTxt.getTag();
			if(jflbTag == null){
				 
				ToastTools.showToastLong("请选择积分类别",this);
				break;
			}
			DialogSelectJfsb dialogJfmm =   
					new DialogSelectJfsb(this, new OnJfmmDialogSelected(), "积分名目",  jflbTag.toString(), "2");
				   dialogJfmm.show();
			
			break;	
		}
	}
	private void clearJfmm() {
		 jfmmTxt.setText("");
		 jffzTxt.setText("");
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Photo paths are refreshed on every resume, such as the return from the camera app, but
		// only in new-entry mode.
		if (guid == null || guid.equals(""))
		{
			setPhotopath();
		}
	}

	/**
	 * 设置照片路径
	 */
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleCameraResult returns true when it consumed the result; anything else goes to the
		// default handling.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The camera handler's state is restored and saved with the activity so that photo paths
		// survive recreation.
		onCameraClick.handleRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		onCameraClick.handleSaveInstanceState(outState);
	}

	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		alive = false;
	}
	
	public boolean getAlive()
	{
		return alive;
	}

	 
	
	
	public int getJfzMax() {
		return jfzMax;
	}

	public int getJfzMin() {
		return jfzMin;
	}


	public int getJfz() {
		return jfz;
	}
	

 
	/********************************************DialogSelectCommon**********************************************/
	/**
	 * 选择积分类别回调函数
	 */
	class OnJflbDialogSelected implements DialogSelectListenerCommon
	{
		public void onDialogCreate(Dialog dlg, Object param){}
		public void onDialogOk(Dialog dlg, Object param){}
		public void onDialogCancel(Dialog dlg, Object param){}
		@Override
		public void onDialogSelect(Dialog dlg, String text, String id) {	
			// The category id goes into the tag, which the item click later reads as its query
			// parameter.
			jflbTxt.setText(text);
			jflbTxt.setTag(id);
		}
	}
	

	/**
	 * 选择积分名目回调函数
	 */
	class OnJfmmDialogSelected implements DialogSelectListener
	{
		public void onDialogCreate(Dialog dlg, Object param){}
		public void onDialogOk(Dialog dlg, Object param){}
		public void onDialogCancel(Dialog dlg, Object param){}
		@Override
	 
		public void onDialogSelect(Dialog dlg, String text, int id) { 
			// The text needs at least three comma-separated parts, "item,itemId,other", where item
			// itself may be "name#fixed#min#max".
			String jfmm = text.split(",")[0];
			String jfmmid = text.split(",")[1];
			String s = text.split(",")[2];
			
			//设置积分名目
			if(jfmm.contains("#")){
				// Only the part before the first '#' is displayed, e.g. "Clean#5" shows "Clean".
				jfmmTxt.setText(jfmm.split("#")[0]);
			}else{
				jfmmTxt.setText(jfmm);
			}
			jfmmTxt.setTag(jfmmid);
			try{
				// Both bounds are parsed before setHint runs, so a missing or non-numeric min or
				// max falls through to the fixed-score branch, which clears the bounds and the
				// hint. On the range branch jfz and the score text are cleared.
				jffzTxt.setHint(
						 Integer.valueOf(jfmm.split("#")[2])+"~"
						 +Integer.valueOf(jfmm.split("#")[3]));
				jfzMin = Integer.valueOf(jfmm.split("#")[2]);
				jfzMax = Integer.valueOf(jfmm.split("#")[3]);				
				jfz = 0;
				jffzTxt.setText("");
			}catch (Exception e){
				
				// 固定分值的积分名目，设置积分的值
				jfzMin = 0;
				jfzMax = 0;
				jffzTxt.setHint("");
				// With no '#' the text read throws at once; with a non-numeric part such as "A#x"
				// the text "x" is set first and then replaced with an empty string when the parse
				// fails.
				try{
					jffzTxt.setText(jfmm.split("#")[1]);	
					jfz = Integer.valueOf(jfmm.split("#")[1]);	
				}catch (Exception ex){
					jffzTxt.setText("");
					jfz = 0;	
				}		
			}
		}
	}
	
	 
	
}
