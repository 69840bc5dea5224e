/*
 * Handles the save button of a points-report form. On each click it reads the field values from
 * the hosting activity, checks them, and, if the network is open, either uploads the attached
 * photos one after another or posts the form directly. Each upload callback is reposted as a
 * runnable to the activity's handler, and the chain shares sendNum, sendSize, photoSendIdList and
 * upload. Once every photo has returned a file id, sendForm joins the ids and runs the report
 * request on a Worker. Cancelling either progress dialog stops the current upload or request.
 */
package com.unicom.boss.jfsb;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.MyLog;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

public class OnJfsbSaveClick implements View.OnClickListener,UploadListener{

	private JfsbAddActivity context;
    private ArrayList<String> photoList;
    /**
     * Server file ids in upload order; cleared at the start of each photo run and sent as the last
     * form field.
     */
    private ArrayList<String> photoSendIdList=new ArrayList<String>();
    /**
     * Index into photoList of the photo being uploaded, which also equals the number of photos
     * already finished.
     */
    private int sendNum;
    
    private String  jfdw,lxdh,jflb,jfmm,jffz,bz;
    
    public OnJfsbSaveClick(JfsbAddActivity reportActivity) {
		context = reportActivity;
	}
    
    private HttpReportJfsb httpReport;
    
    private Upload upload = null;
    private DialogProgress dlgProgress;
    private DialogProgress dlgProgress_circle;
    /**
     * Running sum of the reported upload bytes; it is divided by 1024 to match the dialog maximum,
     * which is set in KB.
     */
    protected int sendSize;
    
	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {
		
		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
		}
		
		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// Nulling upload makes any later finish callback return early, which ends the photo
			// chain.
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};
	
	private DialogProgressListener dialogProgressCircleListener = new DialogProgressListener() {
		
		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
		}
		
		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// The cancel flag makes OnHttpReportFinish skip dismissing the circle dialog.
			if (httpReport!= null) {
				httpReport.setCancel(true);
				httpReport.cancel();
			}
		}
	};
    
    /**
     * Runs on every click, so edits made between clicks are picked up before validation.
     */
    private void initial()
    {
        photoList = context.getPhotoPaths();
        
        jfdw=context.getSaveUseJfdwGuid();
        lxdh=getInfoFromView(R.id.lxdh_value);
        // Category and item values come from the view tags, not from the visible text.
        jflb=getInfoFromViewTag(R.id.jflb_value);
        jfmm=getInfoFromViewTag(R.id.jfmm_value);
        jffz=getInfoFromView(R.id.jffz_value);
        bz=getInfoFromView(R.id.bz_value);
    }
    
    /**
     * Returns null if the view is missing or its text is null; a blank field gives an empty
     * string, and infoCheck rejects both.
     */
    private String getInfoFromView(int id)
    {
    	String info=null;
        View view = context.findViewById(id);
        if (view != null) {
			CharSequence sequence = ((TextView)view).getText();
			if (sequence != null) {
				info = sequence.toString();
			}
		}
        return info;
    }
    
    private String getInfoFromViewTag(int id)
    {
    	String info=null;
        View view = context.findViewById(id);
        if (view != null) {
			Object tag = view.getTag();
			if (tag != null) {
				info = tag.toString();
			}
		}
        return info;
    }
    
	@Override
	public void onClick(View v) {
		initial();
		if (CommonUtil.isOpenNetwork(context)) {
			sendSave();			
		}
	}
	
	private void sendSave() {
    	// Photos go first and the form follows the last upload; without photos the form is sent
    	// with an empty photo id field.
    	String msg = infoCheck();
    	if (msg != null) {
    		ToastTools.showToastLong(msg, context);
		}
    	else if (photoList != null && photoList.size() > 0) {
    		sendPhotos();
    	}
    	else {
			sendForm();
		}
	}
	
	/**
	 * Returns the message for the first failing field, or null. If getJfzMax is nonzero, the score
	 * must lie inclusively between min and max: with min 1 and max 5, "3" passes, while "6" or
	 * "abc" fails because the parse exception is caught. If getJfzMax is zero, the score must
	 * equal getJfz exactly.
	 */
	private String infoCheck()
	{
		String msg=null;
		if(jfdw==null||jfdw.equals("")){
			msg="积分单位不能为空";
		}
		else if(lxdh==null||lxdh.equals(""))
		{
			msg="联系电话不能为空";
		}
		else if(jflb==null||jflb.equals("")){
			msg="积分类别不能为空";
		}
		else if(jfmm==null||jfmm.equals("")){
			msg="积分名目不能为空";
		}
		else if(jffz==null||jffz.equals("")){
			msg="积分分值不能为空";
		}
		else
		{
			if (context.getJfzMax()!=0) {
				try {
					if (Integer.valueOf(jffz)>context.getJfzMax()||Integer.valueOf(jffz)<context.getJfzMin()) {
						msg="积分分值填写有误";
					}
				} catch (Exception e) {
					msg="积分分值填写有误";
				}
			}
			else {
				try {
					if (Integer.valueOf(jffz)!=context.getJfz()) {
						msg="积分分值填写有误";
					}
				} catch (Exception e) {
					msg="积分分值填写有误";
				}
			}
		}
		return msg;
	}
	
	private void sendForm() {
		// Closes the photo progress dialog when sendForm is reached from the upload chain.
		if (dlgProgress != null) {
			dlgProgress.dismiss();
		}
		String photoIds="";
		// Joins the ids with commas without a trailing separator, so ids a, b, c become "a,b,c".
		if (photoSendIdList!=null) {
			int count=photoSendIdList.size();
			for (int i = 0; i < count; i++) {
				photoIds+=photoSendIdList.get(i);
				if (i<count-1) {
					photoIds+=",";
				}
			}
		}
		MyLog.i("提交的图片ID为:"+photoIds);
		httpReport=new HttpReportJfsb(context, new String[]{jfdw,lxdh,jflb,jfmm,jffz,bz,photoIds}, new OnHttpReportFinish(), context.handler);
		// Runs the request on a one-thread worker, and the result arrives through
		// OnHttpReportFinish.
		Worker worker=new Worker(1);
		worker.doWork(httpReport);
		dlgProgress_circle = new DialogProgress(context, dialogProgressCircleListener, false);
		dlgProgress_circle.show();
	}
	
	private class OnHttpReportFinish implements OnHttpFinishListener
	{
		@Override
		public void onFinish(HttpCancel http) {
			// Ignores the result if the activity is gone.
			if (context!=null&&context.getAlive()) {
				if (!http.getCancel()) {
					if (dlgProgress_circle != null) {
						dlgProgress_circle.dismiss();
					}
				}
				HttpReportJfsb httpSub = (HttpReportJfsb)http;
				// On success the reason is replaced and the activity closes; a failure with a null
				// reason gets a default text; an empty reason shows no toast.
				String msg=httpSub.getReason();
				if (httpSub.getSucceed()) {
					msg="积分上报成功！";
					context.finish();	
				}
				if (msg==null) {
					msg="积分上报失败！";
				}
				if (msg != null && msg.length() > 0) {
					ToastTools.showToastShort(msg,context);
				}
			}
		}
	}
	
	private void sendPhotos()
	{
		if(photoList!=null && photoList.size()>0)
		{
			// Sizes use the trimmed paths. For example, files of 614400 and 409600 bytes give
			// 1024000 bytes, so the dialog maximum is 1000.
			long totalSize = 0;
			for (int i=0; i<photoList.size(); i++) {
				totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
			}
			dlgProgress = new DialogProgress(context, dialogProgressListener, true);
			dlgProgress.setProgress(0);
			dlgProgress.setProgressMax((int)(totalSize / 1024));
			dlgProgress.show();
			sendNum=0;
			sendSize=0;
			photoSendIdList.clear();
			App.setUrlBase(Consts.baseUrl);
			App.setAuthName("example-auth");
			// Only the first photo starts here; each later one is started from onUploadFinish.
			upload = new Upload(photoList.get(sendNum));
			upload.httpUpload(this, 4096);
			Log.d("sendfile", new StringBuilder(String.valueOf(photoList.get(sendNum))).append(":").append(sendNum).toString());
		}
		else
		{
			ActivityHelper.showAlert("提示","无照片信息！",context);
		}
	}

	@Override
	public void onUploadError(Upload sender, int errorCode, String errorMsg) {
		if (context != null && context.getAlive()) {
			// The values are copied into finals so the posted runnable can build the alert on the
			// handler's thread.
			final int errorCodeF = errorCode;
			final String errorReasonF = errorMsg;
			final Upload senderF = sender;
			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					String msg = new StringBuilder(String.valueOf(senderF.getFile())).append("发送失败！\r\n错误码：").append(errorCodeF).toString();
					if (errorReasonF != null && errorReasonF.trim().length() > 0) {
						msg += "\r\n" + "原因:" + errorReasonF;
					}
					if (dlgProgress != null) {
						dlgProgress.dismiss();
					}
					ActivityHelper.showAlert("失败",msg,context);
					if (upload != null) {
						upload.cancel();
						upload = null;
					}
				}
			};
			context.handler.post(run);
		}
	}

	@Override
	public void onUploadFinish(Upload sender) {
		if (context != null && context.getAlive()) {
			final Upload localUpload=sender;
			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					// If the upload was cancelled or failed, this stops the chain without
					// recording an id.
					if (upload == null) {
						return;
					}
					String path=upload.getFile();
					String msg = new StringBuilder(String.valueOf(path)).append("发送成功！").toString();
					if (dlgProgress != null) {
						dlgProgress.setText(msg);
					}
					photoSendIdList.add(localUpload.getFileId());
					path=path.substring(path.lastIndexOf("/")+1, path.length());
					Log.d("send", new StringBuilder(String.valueOf(path)).append(":").append(sendNum).toString());
					sendNum++;
					// With 3 photos, the third finish raises the id count to 3 and sends the form;
					// otherwise the same Upload object is reused for the next path.
					if (photoSendIdList.size()>=photoList.size()) {
						sendForm();	
					}
					else if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", new StringBuilder(String.valueOf(photoList.get(sendNum))).append(":").append(sendNum).toString());
						upload.httpUpload(OnJfsbSaveClick.this, 4096);
					}
				}
			};
			context.handler.post(run);
		}
	}

	
	@Override
	public void onUploadStep(Upload sender, int nowBytes) {
		if (context != null && context.getAlive()) {
			final Upload upload = sender;
			final int bytesSent = nowBytes;
			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					// Adds each reported nowBytes to sendSize, and the total feeds the KB progress
					// bar.
					sendSize += bytesSent;
					String msg = "已经发送" + sendNum + "个文件，\n正在发送" + upload.getFile() + "...";
					if (dlgProgress != null) {
						dlgProgress.setText(msg);
						dlgProgress.setProgress(sendSize / 1024);
					}
				}
			};
			context.handler.post(run);
		}
	}

}
