/*
 * Handles the save button of the add screen by reading the form from the activity's views, then
 * either submitting online or, with no network, storing the request as XML for a later resend.
 * Online, photos are uploaded one at a time through a single Upload whose callbacks post back to
 * the activity's handler. Each finished upload records its file id and starts the next path, and
 * once the id count reaches the photo count the form goes out via HttpReport on a Worker. Two
 * progress dialogs share this state: one tracks upload bytes and cancels the upload, the other
 * covers the form request and cancels it.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Activity;
import android.app.Dialog;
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
import com.unicom.common.toast.tools.ToastTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

public class OnSaveClick implements View.OnClickListener, UploadListener
{
	private SqsdAddActivity context;
	private HttpReport httpReport;
	/**
	 * Snapshot filled by initial(); both send paths read these fields, not the views, so initial()
	 * must run before any of them.
	 */
	private String guid,nrxz,nrfl,eventDes,grid,gridmc,address,title,lxr,telephone;
	/**
	 * photoSendIdList gathers server file ids from finished uploads in upload order, and sendSave
	 * clears it before each new round.
	 */
	private ArrayList<String> photoList,photoSendIdList=new ArrayList<String>();
	private DialogProgress dlgProgressAAA;
	public OnSaveClick(SqsdAddActivity context)
	{
		this.context = context;
	}
	/**
	 * Category and level come from view tags, and a missing tag throws inside the try so the catch
	 * falls back to "". The grid id uses "" + tag, so a null tag becomes the text "null" instead
	 * of throwing.
	 */
	private void initial()
	{
		guid=context.getGuid();
		EditText edt = (EditText)context.findViewById(R.id.id_edt_eventdes);
		
		try {
			TextView tv=(TextView)context.findViewById(R.id.tv_sqsd_add_nrxz);
			nrxz=tv.getTag().toString();
		} catch (Exception e) {
			nrxz="";
		}
		try {
			TextView tv1=(TextView)context.findViewById(R.id.tv_sqsd_add_nrfl);
			nrfl=tv1.getTag().toString();
		} catch (Exception e) {
			nrfl="";
		}
		
		eventDes = edt.getText().toString();
		photoList = context.getPhotoPaths();
		TextView tv = (TextView)context.findViewById(R.id.id_btn_grid_text);
		grid = "" + tv.getTag();
		gridmc = "" + tv.getText();

		TextView tv1 = (TextView)context.findViewById(R.id.id_btn_address_text);
		address = tv1.getText().toString();

		TextView tv2 = (TextView)context.findViewById(R.id.id_btn_title_text);
		title = tv2.getText().toString();

		TextView tv3 = (TextView)context.findViewById(R.id.tv_bmfw_sqsdadd_lxr);
		lxr = tv3.getText().toString();

		TextView tv4 = (TextView)context.findViewById(R.id.id_btn_phone_text);
		telephone = tv4.getText().toString();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	public void onClick(View v)
	{
		initial();
		
		if(CommonUtil.isOpenNetwork(context))
		{
			sendSave();
		}
		else
		{
			// 无网络时保存到本地，待之后重新提交
			if(putDataInDB())
			{
				context.finish();
				Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Free-text fields are html-encoded, but nrfl, nrxz, telephone, grid and gridmc go in raw.
	 * Coordinates are read from the static ContextUtil fields at call time. Photos are not
	 * uploaded here; their paths are stored in List.toString form, e.g. "[a.jpg, b.jpg]", or ""
	 * when there are none. The result is whatever insert_request_failed_record reports.
	 */
	private boolean putDataInDB()
	{
		StringBuilder reportSb=new StringBuilder();
		String version=ImeiHelper.getVersion(context);
		reportSb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		reportSb.append("<request version=\""+version+"\">");
		reportSb.append("<sjlx>");
		reportSb.append(nrfl);
		reportSb.append("</sjlx>");
		reportSb.append("<level>");
		reportSb.append(nrxz);
		reportSb.append("</level>");
		reportSb.append("<address>");
		reportSb.append(TextUtils.htmlEncode(address));
		reportSb.append("</address>");
		reportSb.append("<title>");
		reportSb.append(TextUtils.htmlEncode(title));
		reportSb.append("</title>");
		reportSb.append("<lxr>");
		reportSb.append(TextUtils.htmlEncode(lxr));
		reportSb.append("</lxr>");
		reportSb.append("<lxfs>");
		reportSb.append(telephone);
		reportSb.append("</lxfs>");
		reportSb.append("<sjms>");
		reportSb.append(TextUtils.htmlEncode(eventDes));
		reportSb.append("</sjms>");
		reportSb.append("<fjid>");
		reportSb.append("</fjid>");
		reportSb.append("<sswgid>");
		reportSb.append(grid);
		reportSb.append("</sswgid>");
		reportSb.append("<sswgname>");
		reportSb.append(gridmc);
		reportSb.append("</sswgname>");
		reportSb.append("<guid>");
		reportSb.append(guid);
		reportSb.append("</guid>");
		reportSb.append("<bjqx>");
		reportSb.append("");
		reportSb.append("</bjqx>");
		reportSb.append("<lng_lat>");
		reportSb.append(ContextUtil.SYSTEM_LONGITUDE);
		reportSb.append(",");
		reportSb.append(ContextUtil.SYSTEM_LATITUDE);
		reportSb.append("</lng_lat>");
		reportSb.append("<cLatitude>");
		reportSb.append(ContextUtil.SYSTEM_LATITUDE);
		reportSb.append("</cLatitude>");
		reportSb.append("<cLongitude>");
		reportSb.append(ContextUtil.SYSTEM_LONGITUDE);
		reportSb.append("</cLongitude>");
		reportSb.append("<sjxh>");
		reportSb.append(android.os.Build.MODEL);
		reportSb.append("</sjxh>");
		reportSb.append("<anver>");
		reportSb.append(android.os.Build.VERSION.RELEASE);
		reportSb.append("</anver>");
		// User id from the "settings" preferences, "" if never stored.
		String yhid = context.getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("user.default.yhid", "");
		reportSb.append("<yhid>" + yhid + "</yhid>");

		reportSb.append("</request>");
		String fj = "";
		if (photoList != null && photoList.size() > 0)
		{
			fj = photoList.toString();
		}
		return CommonUtil.insert_request_failed_record(context, "mobileL/default.do?method=sjsb", reportSb.toString(), fj, 
				CommonUtil.getFunctionModule("事件上报"));
	}
	/**
	 * Stops with a toast when the grid name is blank or equals one fixed name, or when the title
	 * is blank; nothing is sent in those cases.
	 */
	private void sendSave()
	{
		if (gridmc == null || gridmc.trim().length() <= 0 || gridmc.equals("胶州市"))
		{
			String msg = "请选择所属镇街";
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			return;
		}

		if (title == null || title.trim().length() <= 0)
		{
			title = "请填写事件标题！";
			Toast.makeText(context, title, Toast.LENGTH_LONG).show();
			return;
		}

		// Cleared so ids from an earlier, failed round do not count toward the new photo total
		// checked in onUploadFinish.
		photoSendIdList.clear();
		if (photoList != null && photoList.size() > 0)
		{// 发送图片
			sendPhotos();
		}
		else// 不需要发送图片
		{
			sendForm();
		}
	}
	/**
	 * Joins uploaded ids first, then the ids from getFjidList, with commas; e.g. uploaded [7, 8]
	 * and existing [3] give "7,8,3", and with none of either the field is "".
	 */
	private void sendForm()
	{
		if(dlgProgressAAA!=null)
		{
			dlgProgressAAA.dismiss();
		}
		
		StringBuilder sbPhotoSendIdList=new StringBuilder();
		if(photoSendIdList!=null)
		{
			int size=photoSendIdList.size();
			for(int i=0;i<size;i++)
			{
				sbPhotoSendIdList.append(photoSendIdList.get(i));
				if(i<size-1)
				{
					sbPhotoSendIdList.append(",");
				}
			}
		}
		List<String>listFjid=context.getFjidList();
		if(listFjid!=null&&listFjid.size()>0)
		{
			if(sbPhotoSendIdList.length()>0)
			{
				sbPhotoSendIdList.append(",");
			}
			int size1=listFjid.size();
			for(int i1=0;i1<size1;i1++)
			{
				sbPhotoSendIdList.append(listFjid.get(i1));
				if(i1<size1-1)
				{
					sbPhotoSendIdList.append(",");
				}
			}
		}
		MyLog.i("提交的图片ID为:"+sbPhotoSendIdList.toString());
		
		
		httpReport = new HttpReport(context, new String[]
				{ nrfl,nrxz,address,lxr,telephone,eventDes,sbPhotoSendIdList.toString(),grid,title,guid ,gridmc,"",context.getTimeOutGuid()},
				new OnHttpReportFinish(),context.handler);
		Worker worker = new Worker(1);
		worker.doWork(httpReport);
		
		// The circle dialog appears after the work is started; cancelling it cancels httpReport
		// through dialogProgressCircleListener.
		dlgProgress_circle=new DialogProgress(context, dialogProgressCircleListener,false);
		dlgProgress_circle.show();
	}
	/**
	 * Cancelling the upload dialog cancels and nulls upload, which also makes any onUploadFinish
	 * runnable still queued return early.
	 */
	private DialogProgressListener dialogProgressListener=new DialogProgressListener(){
		public void onDialogCancel(Dialog dialog, Object param)
		{
			if(upload!=null)
			{
				upload.cancel();
				upload=null;
			}
		}
		public void onDialogCreate(Dialog dialog, Object param)
		{
		}
	};
	
	/**
	 * sendSize is the running byte total from onUploadStep across all files; sendNum is the index
	 * of the file being sent, which is also the count already sent.
	 */
	protected int sendSize;
	private int sendNum;
	private Upload upload = null;
	/**
	 * Progress is in KB: e.g. files totalling 1536000 bytes give a maximum of 1500, and step
	 * totals are divided by 1024 the same way. Only the first file is started here; the rest are
	 * chained from onUploadFinish. The App settings are set before the Upload is built.
	 */
	private void sendPhotos()
	{
		if (photoList != null && photoList.size() > 0)
		{
			long totalSize=0;
			for (int i = 0; i < photoList.size(); i++)
			{
				
				totalSize+=FileHelperEx.getFileSize(photoList.get(i).trim());
			}
			
			
			dlgProgressAAA = new DialogProgress(context, dialogProgressListener, true);
			dlgProgressAAA.setProgress(0);
			dlgProgressAAA.setProgressMax((int) (totalSize / 1024));
			dlgProgressAAA.show();
			sendNum=0;
			sendSize=0;
			App.setUrlBase(Consts.baseUrl);
			App.setAuthName("unicom");
			upload = new Upload(photoList.get(sendNum));
			upload.httpUpload(this, 4096);
			Log.d("sendfile",photoList.get(sendNum)+":"+sendNum);
		}
		else
		{
			ActivityHelper.showAlert("提示", "无照片信息！", context);
		}
	}
	
	/**
	 * The circle dialog is dismissed only when the request was not cancelled. The message is the
	 * success text, else the server reason, else a default failure text. Any non-empty message is
	 * toasted and the screen closes, so it also closes on a failure with a reason; an empty reason
	 * leaves the screen open with no toast.
	 */
	private class OnHttpReportFinish implements OnHttpFinishListener
	{
		public void onFinish(HttpCancel http)
		{
			if(context==null||!context.getAlive())
			{
				return;
			}
			
			if (!http.getCancel())
			{
				if(dlgProgress_circle!=null)
				{
					dlgProgress_circle.dismiss();
				}
			}
			
			HttpReport httpSub = (HttpReport) http;
			String reason = httpSub.getReason();

			if (httpSub.getSucceed())
			{
				reason = "事件上报成功！";
				context.finish();
			}
			if (reason == null)
			{
				reason = "事件上报失败！";
			}
			if (reason != null && reason.length() > 0)
			{
				ToastTools.showToastShort(reason,context);
				context.finish();
			}
		}
	}
	/**
	 * Runs on the activity's handler and stops if upload was nulled by a cancel or error. With two
	 * photos: the first finish gives one id (1 < 2), so sendNum becomes 1 and the same Upload is
	 * pointed at photoList[1]. The second gives two ids, so sendForm runs.
	 */
	public void onUploadFinish(final Upload upload)
	{
		if(context==null||!context.getAlive())
		{
			return;
		}
		
		Runnable run = new Runnable()
		{
			public void run()
			{
				if(OnSaveClick.this.upload==null)
				{
					return;
				}
				String fileName=OnSaveClick.this.upload.getFile();
				String sSend = fileName + "发送成功！";
				if (dlgProgressAAA != null)
				{
					dlgProgressAAA.setText(sSend);
				}
				
				photoSendIdList.add(upload.getFileId());
				
				// The path is cut to its last segment only for the log line.
				int apkI = fileName.lastIndexOf("/");
				fileName =fileName.substring(apkI+1,fileName.length());
				Log.d("send",fileName+":"+sendNum);
				OnSaveClick.this.sendNum=OnSaveClick.this.sendNum+1;
				if(OnSaveClick.this.photoSendIdList.size()>=OnSaveClick.this.photoList.size())
				{
					sendForm();
				}
				else
				{
					if(OnSaveClick.this.upload!=null)
					{
						OnSaveClick.this.upload.setFile(OnSaveClick.this.photoList.get(OnSaveClick.this.sendNum));
						Log.d("sendfile",OnSaveClick.this.photoList.get(OnSaveClick.this.sendNum)+":"+sendNum);
						OnSaveClick.this.upload.httpUpload(OnSaveClick.this, 4096);
					}					
				}
			}
		};
		context.handler.post(run);
	}
	public void onUploadStep(final Upload upload, final int step)
	{
		if(context==null||!context.getAlive())
		{
			return;
		}
		Runnable run = new Runnable()
		{
			public void run()
			{
				// step is added to the byte total and shown in KB to match the maximum set in
				// sendPhotos.
				sendSize+= step;
				String sSend = "已经发送" + sendNum + "个文件，\n正在发送" + upload.getFile() + "...";
				if (dlgProgressAAA != null)
				{
					dlgProgressAAA.setText(sSend);
					dlgProgressAAA.setProgress(sendSize / 1024);
				}
			}
		};
		context.handler.post(run);
	}
	/**
	 * Shows the error code and, if present, the reason, then cancels and clears upload. No further
	 * file is sent and the form is never submitted. Ids already received stay in photoSendIdList
	 * until the next sendSave clears them.
	 */
	public void onUploadError(final Upload upload, final int errorCode, final String errorMessage)
	{
		if(context==null||!context.getAlive())
		{
			return;
		}
		Runnable run = new Runnable()
		{
			public void run()
			{
				String msg = upload.getFile() + "发送失败！\r\n错误码：" + errorCode;
				if (errorMessage != null && errorMessage.trim().length() > 0)
				{
					msg += "\r\n" + "原因:" + errorMessage;
				}
				if (dlgProgressAAA != null)
				{
					dlgProgressAAA.dismiss();
				}
				ActivityHelper.showAlert("失败", msg, context);
				if (OnSaveClick.this.upload != null)
				{
					OnSaveClick.this.upload.cancel();
					OnSaveClick.this.upload = null;
				}
			}
		};
		context.handler.post(run);
	}
	/**
	 * Dialog for the form request. Its cancel marks httpReport cancelled, so onFinish skips the
	 * dismiss.
	 */
	private DialogProgress dlgProgress_circle;
	private DialogProgressListener dialogProgressCircleListener = new DialogProgressListener()
	{
		public void onDialogCreate(Dialog dialog, Object param)
		{
		}
		
		public void onDialogCancel(Dialog dialog, Object param)
		{
			if (httpReport != null)
			{
				httpReport.setCancel(true);
				httpReport.cancel();
			}
		}
	};
}
