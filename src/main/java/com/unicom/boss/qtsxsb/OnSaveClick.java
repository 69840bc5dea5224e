/*
 * Handles the save button of the event report screen: it reads the form fields from the activity's
 * views and then takes one of two paths. With a network it checks the required fields, uploads any
 * photos one at a time through the upload callbacks, and then submits the form with the collected
 * file IDs on a worker thread. Without a network it builds an XML request and stores it as a
 * failed-request record so it can be submitted later. Fields are shared between the click handler,
 * the dialogs and the asynchronous callbacks, so initial must run before either path.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.List;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

/**
 * Acts as both the click listener and the upload listener, so the upload callbacks below come back
 * to this same instance.
 */
public class OnSaveClick implements View.OnClickListener,UploadListener{
	private QtsxsbActivity context;
	private ArrayList<String> photoList; //待上传的照片路径
	/**
	 * IDs returned by the server for uploaded photos, in upload order; it is cleared at the start
	 * of each photo batch.
	 */
	private ArrayList<String> photoSendIdList=new ArrayList<String>(); 
	private String guid;

	private String eventType; //事件类型ID
	private String eventLevel; //紧急程度ID
	private String bjqx;//办结期限
	
	private String eventDes;//事件描述
	private String grid;//所属网格ID
	private String gridmc;//所属网格名称
	private String title;//事件标题
	private String address;//地址
	private String people;//联系人
	private String telephone;//telephone

	
	
	public OnSaveClick(QtsxsbActivity reportActivity) {
		this.context=reportActivity;
	}

	/**
	 * Takes a fresh snapshot of every form value on each click. If the grid view has no tag,
	 * getTag()+"" stores the text "null".
	 */
	private void initial(){
		this.eventType =context.getSjlx();
		this.eventLevel=context.getJjcd();
		this.guid=context.getGuid();
		EditText edt=(EditText)context.findViewById(R.id.id_edt_eventdes);
		this.eventDes=edt.getText().toString();
		photoList = context.getPhotoPaths();
		TextView btnGrid=(TextView)context.findViewById(R.id.id_btn_grid_text);
		grid=btnGrid.getTag()+"";
		gridmc=btnGrid.getText()+"";
		
		TextView addressTextview=(TextView)context.findViewById(R.id.id_btn_address_text);
		this.address=addressTextview.getText().toString();
		
		TextView titleTextview=(TextView)context.findViewById(R.id.id_btn_title_text);
		this.title=titleTextview.getText().toString();
		
		TextView peopleTextview=(TextView)context.findViewById(R.id.id_btn_people_text);
		this.people=peopleTextview.getText().toString();
		
		TextView telTextView=(TextView)context.findViewById(R.id.id_btn_phone_text);
		this.telephone=telTextView.getText().toString();
		
		TextView tv=(TextView)context.findViewById(R.id.bjqx);
		bjqx = tv.getText().toString();//办结期限
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Must run first, because both sendSave and putDataInDB read the fields it fills.
		initial();
		if(CommonUtil.isOpenNetwork(context)){
			sendSave();
		}else{
			// 无网络时保存到本地，待之后重新提交
			if(putDataInDB()){
				// The activity is closed only after the record is stored; if storing fails, the
				// form stays open.
				context.finish();
				Toast.makeText(context, "成功",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "失败",
						Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	/**
	 * Builds the same kind of XML request used for reporting, then stores it with the request URL,
	 * the photo paths and the module type. It returns whether the insert succeeded.
	 */
	private boolean putDataInDB(){
		String url = "mobileL/default.do?method=sjsb";
		String version = ImeiHelper.getVersion(context);
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<request version=\"");
		xml.append(version).append("\">");
		
		//事件类型ID
		xml.append("<sjlx>");
		xml.append(eventType);
		xml.append("</sjlx>");
	
		//紧急程度ID
		xml.append("<level>");
		xml.append(eventLevel);
		xml.append("</level>");
	
		//地理位置
		xml.append("<address>");
		// User-entered text is HTML-encoded so characters such as < or & cannot break the XML; IDs
		// and the deadline are appended as they are.
		xml.append(TextUtils.htmlEncode(address));
		xml.append("</address>");
		
		//事件标题
		xml.append("<title>");
		xml.append(TextUtils.htmlEncode(title));
		xml.append("</title>");
		
		//联系人
		xml.append("<sjrs>");
		xml.append(TextUtils.htmlEncode(people));
		xml.append("</sjrs>");
	
		//联系方式
		xml.append("<lxfs>");
		xml.append(TextUtils.htmlEncode(telephone));
		xml.append("</lxfs>");
		
		//事件描述
		xml.append("<sjms>");
		xml.append(TextUtils.htmlEncode(eventDes));
		xml.append("</sjms>");
		
		xml.append("<fjid>");
		xml.append("</fjid>");
		//网格ID
		xml.append("<sswgid>");
		xml.append(grid);
		xml.append("</sswgid>");
		
		xml.append("<sswgname>");
		xml.append(TextUtils.htmlEncode(gridmc));
		xml.append("</sswgname>");

		xml.append("<guid>");
		xml.append(guid);
		xml.append("</guid>");
		
		xml.append("<bjqx>");
		xml.append(bjqx);
		xml.append("</bjqx>");
		
		//坐标
		xml.append("<lng_lat>");
		// Coordinates come from shared static values and are written both combined as
		// "longitude,latitude" and as two separate elements.
		xml.append(ContextUtil.SYSTEM_LONGITUDE).append(",")
		.append(ContextUtil.SYSTEM_LATITUDE);
		xml.append("</lng_lat>");
		
		xml.append("<cLatitude>");
		xml.append(ContextUtil.SYSTEM_LATITUDE);
		xml.append("</cLatitude>");
		
		xml.append("<cLongitude>");
		xml.append(ContextUtil.SYSTEM_LONGITUDE);
		xml.append("</cLongitude>");
		
		// The user ID comes from the private "settings" preferences; if it was never saved, the
		// element is empty.
		SharedPreferences settings=context.getSharedPreferences("settings",Activity.MODE_PRIVATE);
		String yhid=settings.getString("user.default.yhid", "");
		xml.append("<yhid>"+ yhid +"</yhid>");
		xml.append("</request>");
		String photoStr="";
		if(photoList!=null && photoList.size()>0){
			// Stores the paths in the list's toString form, for example "[/a.jpg, /b.jpg]",
			// instead of uploading them now.
			photoStr = photoList.toString();//要上传的文件路径
		}
		
		String type = CommonUtil.getFunctionModule("事件上报");
		return CommonUtil.insert_request_failed_record(context, url, xml.toString(), photoStr, type);
	}
	
	
	private HttpReport httpReport;

	
	/**
	 * Checks the event type, the urgency level, the title and the deadline, in that order, and
	 * stops at the first one that is empty or blank. Only when all four are filled does it submit,
	 * with photos first when there are any.
	 */
	private void sendSave() {
		if(eventType==null||eventType.trim().length()<=0){
			eventType="请选择事件类型！";
			Toast.makeText(context, eventType, Toast.LENGTH_LONG).show();
		}else if(eventLevel==null||eventLevel.trim().length()<=0){
			eventLevel="请选择紧急程度！";
			Toast.makeText(context, eventLevel, Toast.LENGTH_LONG).show();
		}else if(title==null||title.trim().length()<=0){
			title="请填写事件标题！";
			Toast.makeText(context, title, Toast.LENGTH_LONG).show();
		}else if(bjqx==null||bjqx.trim().length()<=0){
			title="请选择办结期限！";
			Toast.makeText(context, title, Toast.LENGTH_LONG).show();
		}else{
			if(photoList!=null&&photoList.size()>0){
				sendPhotos();
			}else{
				sendForm();
			}
		}
	}

	private DialogProgress dlgProgress;
	private DialogProgress dlgProgress_circle;
	/**
	 * Runs either directly or after the last photo upload, which is why it first closes the upload
	 * progress dialog.
	 */
	private void sendForm(){
		if(dlgProgress!=null){
			dlgProgress.dismiss();
		}
		// 新上传照片的ID在前，已有附件ID在后，逗号分隔
		String photoStr="";
		if(photoSendIdList!=null){
			int len=photoSendIdList.size();
			for(int i=0;i<len;i++){
				photoStr += photoSendIdList.get(i);
				if(i<len -1)
					photoStr += ",";
			}
		}	
		List<String> listPid = context.getFjidList();
		
		if(listPid != null && listPid.size()>0){
			if(photoStr.length()>0){
				photoStr += ",";				
			}
			int cnt = listPid.size();
			for(int i=0;i<cnt;i++){
				photoStr += listPid.get(i);
				if(i<cnt-1)
					photoStr += ",";
			}
		}
		MyLog.i("提交的图片ID为:" + photoStr);
		// The order of the array values is the order HttpReport receives them.
		httpReport = new HttpReport(context,
				new String[]{eventType,eventLevel,address,people,telephone,eventDes,photoStr,grid,title,guid,gridmc,bjqx},new OnHttpReportFinish());
		// Runs the report on a worker so the UI thread stays free while the cancelable circle
		// dialog is shown.
		Worker worker = new Worker(1);
		worker.doWork(httpReport);
		
		dlgProgress_circle = new DialogProgress(context,dialogProgressCircleListener,false);
		dlgProgress_circle.show();
		
	}
	
	private DialogProgressListener dialogProgressCircleListener=new DialogProgressListener(){

		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
			
		}

		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// Marks the report as cancelled before stopping it, so onFinish can tell that the
			// dialog was already closed by the user.
			if (httpReport != null) {
				httpReport.setCancel(true);
				httpReport.cancel();
			}
		}

	};
	
	private class OnHttpReportFinish implements OnHttpFinishListener {
		@Override
		public void onFinish(HttpCancel http) {
			// Ignores the result once the activity is gone, so no toast or finish touches a dead
			// screen.
			if (context == null || !context.getAlive()) {
				return;
			}
			if (!http.getCancel()) {
				if (dlgProgress_circle != null) {
					dlgProgress_circle.dismiss();
				}
			}
			
			HttpReport httpSub=(HttpReport)http;
			String reason = httpSub.getReason();
			if (httpSub.getSucceed()) {
				reason = "事件上报成功！";
				context.finish();
			}
			// A null reason becomes the generic failure text; an empty reason shows no toast at
			// all.
			if (reason == null)
				reason = "事件上报失败！";
			if (reason != null && reason.length() > 0) {
				Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Counts files whose upload finished; it is also the index of the next photo to send.
	 */
	private int sendNum;//已发送文件数量
	/**
	 * Running total of uploaded bytes reported by onUploadStep; it drives the progress bar in KB.
	 */
	protected int sendSize;
	private Upload upload=null;
	/**
	 * Sums every photo's size so the progress bar maximum is in KB. For example, files of 307200
	 * and 217088 bytes give 524288 / 1024 = 512.
	 */
	private void sendPhotos() {
		if(photoList==null||photoList.size()<=0){
			ActivityHelper.showAlert("提示", "无照片信息！", context);
		}else{
			long totalSize=0;
			for(int i=0;i<photoList.size();i++){
				totalSize=totalSize+FileHelperEx.getFileSize(photoList.get(i).trim());
			}
			dlgProgress=new DialogProgress(context,dialogProgressListener,true);
			dlgProgress.setProgress(0);
			dlgProgress.setProgressMax((int)(totalSize/1024));
			dlgProgress.show();
			
			sendNum=0;
			sendSize=0;
			// Clears the IDs from any earlier attempt, so the count check in onUploadFinish
			// matches only this batch.
			photoSendIdList.clear();
			App.setUrlBase(Consts.baseUrl);
			App.setAuthName("unicom");

			// 逐个上传，下一张在 onUploadFinish 中发起
			upload = new Upload(photoList.get(0));
			upload.httpUpload(this);
			Log.d("sendfile", photoList.get(sendNum)+":"+sendNum);
		}
	}
	
	private DialogProgressListener dialogProgressListener=new DialogProgressListener(){
		
		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
			
		}
	
		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// Setting upload to null also stops the chain, because onUploadFinish starts the next
			// file only while upload is non-null.
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};
	
	@Override
	public void onUploadError(final Upload failedUpload, final int errorCode, final String reason) {
		if (context == null || !context.getAlive()) {
			return;
		}
		Runnable run = new Runnable() {
			public void run() {
				String msg = failedUpload.getFile() + "发送失败！\r\n错误码："
						+ errorCode;
				if (reason != null && reason.trim().length() > 0) {
					msg = msg + "\r\n" + "原因:" + reason;
				}
				if (dlgProgress != null) {
					dlgProgress.dismiss();
				}
				ActivityHelper.showAlert("失败", msg,context);
				// Drops the uploader so no further photos are sent and the form is not submitted.
				if (upload != null) {
					upload.cancel();
					upload = null;
				}
			}
		};
		context.runOnUiThread(run);
	}

	
	@Override
	public void onUploadFinish(Upload finishedUpload) {
		if (context == null || !context.getAlive()) {
			return;
		}
		final Upload uploadF = finishedUpload;
		Runnable run = new Runnable() {
			public void run() {
				
				String file=uploadF.getFile();
				String msg = file + "发送成功！";
				if (dlgProgress != null) {
					dlgProgress.setText(msg);
				}
				photoSendIdList.add(uploadF.getFileId());
				
				// The file name is cut down to the part after the last "/" only for the log line.
				int index=file.lastIndexOf("/");
				file=file.substring(index+1, file.length());
				Log.d("send", file+":"+sendNum);
				sendNum++;
				// Comparing the ID count with the photo count decides when the last upload is
				// done. With 3 photos, the third finish makes both counts 3 and triggers sendForm.
				if(photoSendIdList.size()>=photoList.size()){
					sendForm();
				}else{
					if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", (photoList.get(sendNum))+":"+sendNum);
						upload.httpUpload(OnSaveClick.this);
					}
				}
			}
		};
		context.runOnUiThread(run);
	}
	
	@Override
	public void onUploadStep(Upload stepUpload, final int step) {
			if (context == null || !context.getAlive()) {
				return;
			}
			final Upload uploadF = stepUpload;

			Runnable run = new Runnable() {
				public void run() {
					// step is added to the running byte total and shown in KB, the same unit as
					// the maximum set in sendPhotos.
					sendSize+=step;
					
					String msg ="已经发送"+sendNum+"个文件，\n正在发送" 
							+ uploadF.getFile() + "...";
					if (dlgProgress != null) {
						dlgProgress.setText(msg);
						dlgProgress.setProgress(sendSize/1024);
					}
				}
			};
			context.runOnUiThread(run);
	}

}
