/*
 * A form screen that creates a new record or shows an existing one read-only. A non-empty "guid"
 * extra selects view mode: inputs are disabled, the detail is fetched, and when it arrives a
 * second request loads the record's image list into a list view. In new mode, submit uploads the
 * camera photos one at a time, collects the file id the server returns for each, then posts an XML
 * fragment of form fields and comma-joined file ids. Every HTTP result returns to onFinish, which
 * branches on the request type. Upload callbacks post their UI work through handler.
 */
package com.unicom.boss.sgqm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.OnCameraClick;
import com.unicom.boss.bmfw.sqsdadd.OnImageClickListenerCommon;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DialogSelectCommon;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImageBean;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.commonygms.OnSelectJdClick;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;
import java.util.List;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

/**
 * The activity is its own click, HTTP-finish, upload and selection-dialog listener, so every
 * callback in this screen lands on this instance.
 */
public class ZdxmZjAddActivity extends SgqmAddActivity implements View.OnClickListener, OnHttpFinishListener,UploadListener,DialogSelectListenerCommon{
	private EditText xmmc_edt;
	private TextView sszj_edt,tbsj_edt,xmlb_edt,btn_submit,id_btn_back;
	private EditText wcjd_edt;
	private RelativeLayout wcjd_rl;
	
	private LinearLayout id_image_list;
	private ImageBean imageBean;

	private ProgressBar btn_progress;
	private TextView id_btn_camera;
	/**
	 * Holds the locally captured photo paths; submit reads them through getPhotoPaths.
	 */
	private OnCameraClick onCameraClick = null;
	/**
	 * Null or empty means new-record mode, and anything else means view mode; it is sent as xmid
	 * on save and as the key of both detail requests.
	 */
	private String guid;
	private RelativeLayout mlxcjs_ui;
	/**
	 * Bytes reported by onUploadStep across all files of one send, shown in the progress dialog in
	 * KB; sendPhotos resets it to 0.
	 */
	private int sendSize;
	private DialogProgress dlgProgress,dlgProgress_circle;
	/**
	 * Number of finished uploads, which is also the index in photoList of the next file to send.
	 */
	private int sendNum;
	/**
	 * One Upload object is reused for every file; cancel and error set it to null, which stops
	 * onUploadFinish from starting another file.
	 */
	private Upload upload = null;
	/**
	 * Server file ids in the order the uploads finished; sendDate clears it before each send.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();
	/**
	 * The paths being uploaded; onUploadFinish compares photoSendIdList's size against this list's
	 * size to know when all are done.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_zdxm_zj);
		// Must follow setContentView, because initView looks every widget up with findViewById.
		initView();
		Intent intent = getIntent();
		if(intent!=null){
			guid = intent.getStringExtra("guid");
		}
		if(guid != null && !guid.equals("")){
			// Whatever the flag, this hides the submit and camera buttons, so calling it with true
			// would not show them again.
			setViewEnable(false);
			getDetatil();
		}
	}
	private void setViewEnable(boolean f) {
		xmmc_edt.setEnabled(f);
		sszj_edt.setEnabled(f);
		tbsj_edt.setEnabled(f);
		wcjd_edt.setEnabled(f);
		xmlb_edt.setEnabled(f);
		btn_submit.setEnabled(f);
		btn_submit.setVisibility(View.GONE);
		id_btn_camera.setVisibility(View.GONE);
	}
	/**
	 * 获取详细信息
	 */
	private void getDetatil(){
		// The spinner is hidden again at the start of onFinish.
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this,new String[] { guid}, this);
		Worker work = new Worker(1); 
		work.doWork(httpGetDetatil);

	}
	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		xmmc_edt = (EditText) findViewById(R.id.xmmc_edt);
		sszj_edt = (TextView) findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) findViewById(R.id.tbsj_edt);
		wcjd_edt = (EditText) findViewById(R.id.wcjd_edt);
		wcjd_rl = (RelativeLayout) findViewById(R.id.id_rl_wcjd);
		xmlb_edt = (TextView) findViewById(R.id.xmlb_edt);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		
		id_image_list = (LinearLayout)findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);
  		// jdlist_lv is inherited; it later receives the image list adapter in onFinish.
  		jdlist_lv = (ListView) findViewById(R.id.jdlist_lv);
		onCameraClick = new OnCameraClick(this, true,R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);
		xmlb_edt.setOnClickListener(this);
		// submitDetatil reads this view's tag as zjid, so the selection has to leave the id in the
		// tag.
		sszj_edt.setOnClickListener(new OnSelectJdClick(this, R.id.sszj_edt, "镇街"));
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);

		tbsj_edt.setOnClickListener(this);
		// DatePicker months start at 0, hence the +1; parts are not zero-padded, so month index 2
		// and day 7 become "3" and "7".
		dateListener = new DatePickerDialog.OnDateSetListener() {			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {			
				tbsj_edt.setText(new StringBuilder().append(year).append("-")
						.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());				
			}
		};
		// Runs only after dateListener is assigned.
		initDataPicker();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only new mode refreshes the thumbnails, so photos taken with the camera appear when the
		// screen resumes.
		if(guid == null || guid.equals("")){
			setPhotopath();
		}
	}
	
	private void setPhotopath(){
		onCameraClick.refreshPhotoPath();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleCameraResult returns true when the result belonged to the camera helper; any other
		// result goes to the superclass.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data))
			setPhotopath();
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressWarnings("unchecked")
	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:	
			finish();
			break;
		case R.id.tbsj_edt:
			if(dateDialog != null)	dateDialog.show();
			break;
		case R.id.btn_submit:
			// Without a network nothing is sent and only a toast is shown.
			if(CommonUtil.isOpenNetwork(this)){	
				sendDate();
			}else{
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", this);
			}
			break;
		case R.id.xmlb_edt:
			// The chosen category comes back through onDialogSelect.
			DialogSelectCommon common = new DialogSelectCommon(this, this, "选择类别", "mobileW/default.do?method=querySgqmXmlbList", "");
			common.show();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交详细
	 */
	private void submitDetatil(){
		btn_progress.setVisibility(View.VISIBLE);
		// Prefixing "" turns a null text or tag into the string "null"; an untouched town field
		// gives zjid "null".
		String sszj = "" + sszj_edt.getText();
		String sszjId = "" + sszj_edt.getTag();
		
		String xmmc= ""+xmmc_edt.getText();
		String tbsj = ""+tbsj_edt.getText();
		String wcjd = ""+wcjd_edt.getText();
		String xmlbId = ""+xmlb_edt.getTag();
		String xmlbName = ""+xmlb_edt.getText();
		StringBuffer sb = new StringBuffer();
		// In new mode guid is null here, so the concatenation writes the text null.
		sb.append("<xmid>"+guid+"</xmid>");
		// Only ms and xmmc are HTML-encoded; the date and ids go in as they are.
		sb.append("<ms>"+TextUtils.htmlEncode(wcjd)+"</ms>");
		sb.append("<lrsj>"+tbsj+"</lrsj>");
		sb.append("<xmmc>"+TextUtils.htmlEncode(xmmc)+"</xmmc><zjid>"+sszjId+"</zjid>");// 新增时 guid 为空，服务器按项目名称和镇街找到所属项目
		String photoPath = "";
		// Freshly uploaded ids are joined first; ids "a" and "b" give "a,b".
		if(photoSendIdList != null ){
			int sendLen = photoSendIdList.size();
			for(int i=0;i< sendLen;i++){
				photoPath += photoSendIdList.get(i);
				if(i< sendLen-1){
					photoPath += ",";
				}
			}
		}
		// Then ids already in imageBean are added, with a separating comma only when both parts
		// are non-empty: "a,b" plus "c" gives "a,b,c".
		List<String> imageList = imageBean.getFjidList();
		if(imageList!=null && imageList.size()>0){
			if(photoPath.length()>0)photoPath += ",";
			int len = imageList.size();
			for(int j=0;j<len;j++){
				photoPath += imageList.get(j);
				if(j<len - 1)
					photoPath += ",";	
			}
		}
		sb.append("<fjid>"+photoPath+"</fjid>");
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this,null,sb.toString(),this);
		Worker work = new Worker(1); 
		work.doWork(saveSgqmDetatil);
	}
	@Override
	public void onFinish(HttpCancel http) {
		// Hidden for every response type, whether it succeeded or failed.
		btn_progress.setVisibility(View.GONE);
		// All three branches handle failure the same way: a reason containing "address" becomes a
		// network-settings hint, an empty reason becomes a generic message, then an alert is shown
		// and the method returns.
		if(http instanceof HttpGetSgqmDetatil){//获取详细主页面数据
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil)http;
			if(!httpSub.getSucceed()){
				String msg = httpSub.getReason();
				if(msg!=null && msg.length()>0)
				{
					if (msg.contains("address") )
					{
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}else
				{
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}
			ContentValues cv = httpSub.getFormData();
			// showDetatil goes on to request the image list.
			showDetatil(cv);
		}else if(http instanceof HttpSaveSgqmDetail){//提交数据
			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail)http;
			if(!httpSaveSgqmDetatil.getSucceed()){
				String msg = httpSaveSgqmDetatil.getReason();
				if(msg!=null && msg.length()>0)
				{
					if (msg.contains("address") )
					{
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}else
				{
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}
			// The isSgqmListRefresh flag is written as "true" under "settings" before the screen
			// closes.
			CommonUtil.setXmlString(this, "settings", "isSgqmListRefresh", "true");
			ToastTools.showToastLong("提交成功", this);
			finish();
		}else if(http instanceof HttpGetSgqmImageListDetatil){//获取详细图片列表
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil)http;
			if(!httpGetSgqmImageListDetatil.getSucceed()){
				String msg = httpGetSgqmImageListDetatil.getReason();
				if(msg!=null && msg.length()>0)
				{
					if (msg.contains("address") )
					{
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}else
				{
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}
			ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
			SgqmImageListAdapter adapter = new SgqmImageListAdapter(this,list);
			jdlist_lv.setAdapter(adapter);
			// The inherited helper sizes the list view to fit all its rows.
			setListViewHeightBasedOnChildren(jdlist_lv);
		}
	}
	/**
	 * 显示详细信息
	 * @param detatilValues
	 */
	private void showDetatil(ContentValues detatilValues){
		// A null form skips both the display and the image request.
		if(detatilValues!=null){
			xmmc_edt.setText(detatilValues.getAsString("xmmc"));
			sszj_edt.setText(detatilValues.getAsString("zjmc"));
			sszj_edt.setTag(detatilValues.getAsString("zjid"));
			tbsj_edt.setText(detatilValues.getAsString("tbsj"));
			wcjd_edt.setText(detatilValues.getAsString("wcjd"));
			xmlb_edt.setTag(detatilValues.getAsString("xmlb"));
			xmlb_edt.setText(detatilValues.getAsString("xmlbmc"));
			
			
			// The image list is requested only after the detail succeeded, so the spinner now
			// covers this second call.
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this,new String[] { guid}, this);
			Worker work = new Worker(1); 
			work.doWork(httpGetDetatil);
		}
	}
	/**
	 * 显示图片列表
	 * @param photoList
	 */
	private void showImages(String photoList){
		// Null, empty or the literal "null" returns at once and leaves imageBean unchanged.
		if(photoList==null || photoList.equals("") || photoList.equals("null") ){
			return ;
		}
		// "x,y" yields two ids; clearing imageBean first makes these the only ids that
		// submitDetatil appends after the uploaded ones.
		String[] photoArray = photoList.split(",");
		imageBean.clearList();
		int i;
		for(i=0;i<photoArray.length;i++){
			imageBean.addList(photoArray[i]);
		}
		id_image_list.removeAllViews();
		  LayoutInflater inflater = LayoutInflater.from(this);
		  for(i=0;i<imageBean.size();i++){
			  ImageView imageview = (ImageView) inflater.inflate(R.layout.activity_qtsxsb_image_review, null);
				ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl+"file?id=" + imageBean.get(i),imageview, null, false);
				// Each thumbnail is 80×80 with a 3 margin and is loaded from baseUrl + "file?id="
				// + id.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
				lp.setMargins(3, 3, 3, 3);
				imageview.setLayoutParams(lp);
				imageview.setOnClickListener(new OnImageClickListenerCommon(this, imageBean, imageBean.get(i),false));
				id_image_list.addView(imageview);
		 }
	}
	/**
	 * 数据发送操作
	 */
	private void sendDate(){
		// Takes the photo paths at submit time and clears earlier ids, so ids from a previous
		// attempt are not reused.
		photoList = getPhotoPaths();
		photoSendIdList.clear();
		// With no photos, the form is submitted directly.
		if(photoList!=null && photoList.size()>0){
			sendPhotos(photoList);
		}else{
			submitDetatil();
		}
	}
	private void sendPhotos(ArrayList<String> photoList){
		// Sizes are summed in bytes from trimmed paths, and the dialog maximum is in KB: 3000 +
		// 2500 bytes gives 5500/1024 = 5.
		long totalSize = 0;
		for(int i=0;i<photoList.size();i++){
			totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
		}
		
		
    	dlgProgress = new DialogProgress(this,dialogProgressListener,true);
    	dlgProgress.setProgress(0);
    	dlgProgress.setProgressMax((int)(totalSize/1024));
    	dlgProgress.show();			
	
		sendNum = 0;
		sendSize = 0;
		// The App URL base and auth name are set before the Upload is created.
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");		
		// Only the first file starts here; each later file is started from onUploadFinish with the
		// same 4096 argument.
		upload = new Upload(photoList.get(0));
		upload.httpUpload(ZdxmZjAddActivity.this, 4096);	
	}
	 /**
	  * Cancelling the progress dialog stops the current transfer and nulls upload, so no further
	  * file is started.
	  */
	 private DialogProgressListener dialogProgressListener = new DialogProgressListener(){

		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
		}

		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			if(upload!=null)
			{
				upload.cancel();
				upload = null;
			}
		}
		  
	  };
	@Override
	public void onUploadError(Upload errUpload, int errCode, String errMsg) {
	       // Parameters are copied into finals for the Runnable; the work is posted through the
	       // inherited handler rather than done in the callback.
	       final int errCodeF = errCode;
	       final String errMsgF = errMsg;
	       final Upload errUploadF = errUpload;
	        	
	        Runnable run = new Runnable() {				
				@Override
				public void run() {
					String filename = "";  
					filename += errUploadF.getFile();
					filename += "发送失败！\r\n错误码："  + errCodeF;
					if(errMsgF != null && errMsgF.trim().length() > 0)
					{
						filename += "\r\n" + "原因:" + errMsgF;
					}
					// An error dismisses the progress dialog and shows the file path, error code
					// and any reason; no submit follows.
					if(dlgProgress != null)
					{
						dlgProgress.dismiss();
					}
					ActivityHelper.showAlert("失败",filename,ZdxmZjAddActivity.this);
					
					if(upload!=null)
					{						
						upload.cancel();
						upload = null;
					}
	 
				}
			}; 
	        
	        handler.post(run);		
	}
	@Override
	public void onUploadFinish(Upload completed) {
		final Upload completedUpload = completed;
		Runnable run = new Runnable() {				
			@Override
			public void run() {
	        	final String filename = completedUpload.getFile();
	        	String text = "";
	        	text += filename + "发送成功！";
	        	if(dlgProgress != null){
	        		dlgProgress.setText(text);
	        	}
	        	// With 3 photos, the first finish makes sendNum 1 and the list size 1 < 3, so
	        	// photoList[1] is sent next; after the third finish the size is 3 and the form is
	        	// submitted.
	        	photoSendIdList.add(completedUpload.getFileId());
	        	int index = filename.lastIndexOf("/");
	        	String showFileName = filename.substring(index+1,filename.length());
				Log.d("send", showFileName+":"+sendNum);
	        	sendNum++;
	        	if(photoSendIdList.size() >= photoList.size()){
	        		submitDetatil();
	        	}else{
	        		if(upload != null){
		        		upload.setFile(photoList.get(sendNum));
		        		Log.d("sendfile", photoList.get(sendNum) + ":" + sendNum);
		        		upload.httpUpload(ZdxmZjAddActivity.this, 4096);
	        		}
	        	}
			}
		};
		handler.post(run);
		
	}
	@Override
	public void onUploadStep(Upload stepUpload, int bytes) {
		final Upload currentUpload = stepUpload;
        final int stepBytes = bytes;

        Runnable run = new Runnable() {

			@Override
			public void run() {
	        	// Bytes add up across files, so the bar keeps rising from one file to the next; it
	        	// shows KB.
	        	sendSize += stepBytes;
	        	
	        	String text = "";
	        	String filename = currentUpload.getFile();
	        	text += "已经发送" + sendNum + "个文件，" + "\n" + "正在发送" +filename + "...";
	        	
	        	if(dlgProgress != null){	        		
	        		dlgProgress.setText(text);
		        	dlgProgress.setProgress(sendSize/1024);
	        	}
			
			}
			
		};
		handler.post(run);
	}
	/**
	 * The other selection-dialog callbacks do nothing; only onDialogSelect is used.
	 */
	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
	}
	@Override
	public void onDialogOk(Dialog dlg, Object param) {
	}
	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
	}
	@Override
	public void onDialogSelect(Dialog dlg, String text, String id) {
		// The category name goes in the text and its id in the tag.
		xmlb_edt.setText(text);
		xmlb_edt.setTag(id);
	}
	
}
