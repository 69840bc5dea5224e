/*
 * Handles the save click on the report form: it reads the form's views into fields and then
 * submits the data, online or offline. With no network, it serializes the fields into an XML
 * request string and stores it through CommonUtil as a failed-request record to be sent later.
 * With a network, it first uploads each photo in sequence on one reused Upload object, collecting
 * the returned file ids, and then sends the form fields plus the joined ids through
 * HttpSaveSqsdInfo. Two progress dialogs track the work: a bar for the uploads and a spinner for
 * the form request. Cancelling either one stops the matching transfer.
 */
package com.unicom.boss.bmfw.sqsd.domain;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;
import com.unicom.boss.bmfw.sqsd.http.HttpSaveSqsdInfo;
import com.unicom.boss.bmfw.sqsdadd.MyLog;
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

public class OnSaveClick implements View.OnClickListener, UploadListener {
	private SqsdYuslAddActivity context;
	private String[] strs;
	private String wgid;
	private String bjqx;
	private String bt;
	private String sjms;
	private String nrfl;
	private String cLongitude;
	private String cLatitude;
	private String fsdd;
	private String nrxz;
	private String wgmc;
	private String wgbh;
	/**
	 * Bytes reported so far by onUploadStep across all photos; the progress bar shows this value
	 * divided by 1024.
	 */
	protected int sendSize;
	/**
	 * Number of photos finished; after each finish it is also the index of the next path in
	 * photoList to upload.
	 */
	private int sendNum;
	private String photoIds;
	private String lxdh;
	private String lxr;

	private ArrayList<String> photoList;
	private HttpSaveSqsdInfo httpReport;
	private DialogProgress dlgProgress_circle;
	private DialogProgress dlgProgress;
	/**
	 * Server file ids of the photos uploaded in this attempt, in upload order; it is cleared at
	 * the start of each upload run.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();

	private Upload upload = null;

	/**
	 * 文件上传监听器
	 */
	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {
		public void onDialogCreate(Dialog dlg, Object param) {

		}

		public void onDialogCancel(Dialog dlg, Object param) {
			if (upload != null) {
				upload.cancel();
				// Nulling the field stops the chain, because onUploadFinish only starts the next
				// file while this field is non-null.
				upload = null;
			}
		}
	};
	/**
	 * 上报时加载监听器
	 */
	private DialogProgressListener dialogProgressCircleListener = new DialogProgressListener() {
		public void onDialogCreate(Dialog dlg, Object param) {

		}

		public void onDialogCancel(Dialog dlg, Object param) {
			if (httpReport != null) {
				// Marking the request as cancelled makes OnHttpReportFinish skip dismissing the
				// spinner.
				httpReport.setCancel(true);
				httpReport.cancel();
			}
		}
	};

	public OnSaveClick(SqsdYuslAddActivity reportActivity) {
		this.context = reportActivity;
	}

	/**
	 * The type, level and grid-name views must already carry tags, because getTag().toString() is
	 * called on each one.
	 */
	private void initial() {
		TextView nrflview = (TextView) context.findViewById(R.id.tv_sqsd_add_nrfl);
		nrfl = nrflview.getTag().toString();
		TextView nrxzview = (TextView) context.findViewById(R.id.tv_sqsd_add_nrxz);
		nrxz = nrxzview.getTag().toString();// 等级

		TextView btview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_bt);
		bt = btview.getText().toString();

		TextView wgmcview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_wgmc);
		wgmc = wgmcview.getText().toString();
		wgbh = wgmcview.getTag().toString();

		TextView lxrview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_lxr);
		lxr = lxrview.getText().toString();

		TextView lxdhview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_lxdh);
		lxdh = lxdhview.getText().toString();

		TextView bjqxview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_bjqx);
		bjqx = bjqxview.getText().toString();

		TextView fsddview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_fsdd);
		fsdd = fsddview.getText().toString();

		TextView sjmsview = (TextView) context.findViewById(R.id.tv_bmfw_sqsdadd_sjms);// 事件描述
		sjms = sjmsview.getText().toString();
		photoList = context.getPhotoPaths();

	}

	@Override
	public void onClick(View arg0) {

		initial();
		boolean networkAvailabel = CommonUtil.isOpenNetwork(context);
		if (networkAvailabel) {
			sendSave();
		} else {
			// 无网络时数据存入本地数据库
			boolean saveSuccess = putDataInDB();
			if (saveSuccess) {
				context.finish();
				Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 将数据插入数据库
	 * 
	 * @return true或false
	 */
	private boolean putDataInDB() {
		// The XML is built by plain string concatenation of the field values, and the attribute
		// value of name is wrapped in spaces.
		cLongitude = ContextUtil.SYSTEM_LONGITUDE + "";
		cLatitude = ContextUtil.SYSTEM_LATITUDE + "";
		String methodName = "mobileL/default.do?method=sqsdsb";

		ImeiHelper.getVersion(context);

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request version=\"");
		sb.append("0.0");
		sb.append("\" name=\" " + methodName + " \">");
		sb.append("<title>" + bt);
		sb.append("</title>");

		sb.append("<sjlx>" + nrfl);
		sb.append("</sjlx>");

		sb.append("<level>" + nrxz);
		sb.append("</level>");

		sb.append("<address>" + fsdd);
		sb.append("</address>");

		sb.append("<lxr>" + lxr);
		sb.append("</lxr>");

		sb.append("<lxfs>" + lxdh);
		sb.append("</lxfs>");

		sb.append("<sswgid>" + wgbh);
		sb.append("</sswgid>");

		sb.append("<sjms>" + sjms);
		sb.append("</sjms>");

		sb.append("<bjqx>" + bjqx);
		sb.append("</bjqx>");

		sb.append("<cLongitude>" + cLongitude);
		sb.append("</cLongitude>");

		sb.append("<cLatitude>" + cLatitude);
		sb.append("</cLatitude>");

		List<String> oldFiledIds = context.getFjidList();
		// Only the attachment ids already stored with the record go into the request,
		// comma-joined; new photos are passed separately as fileidString.
		sb.append("<fjid>" + (oldFiledIds != null ? TextUtils.join(",", oldFiledIds) : ""));
		sb.append("</fjid>");

		// yhid is empty when no user id is stored.
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");

		sb.append("<yhid>" + yhid + "</yhid>");
		sb.append("</request>");

		String fileidString = "";
		if (photoList != null && photoList.size() > 0) {
			// ArrayList.toString yields the local paths in bracketed form, for example "[/a.jpg,
			// /b.jpg]"; with no photos the string stays empty.
			fileidString = photoList.toString();
		}
		String funcModule = CommonUtil.getFunctionModule("事件上报");
		return CommonUtil.insert_request_failed_record(context, methodName, sb.toString(), fileidString, funcModule);
	}

	/**
	 * 提交数据
	 */
	private void sendSave() {

		// Photos go first because the form must carry their server ids; sendForm is reached from
		// onUploadFinish after the last photo.
		if (photoList != null && photoList.size() > 0) {
			sendPhotos();
		} else {
			sendForm();
		}

	}

	/*
	 * 2.上报表单 自行管理线程。
	 */
	private void sendForm() {
		if (dlgProgress != null) {
			// Dismisses the upload bar left open by sendPhotos; it is null when there were no
			// photos.
			dlgProgress.dismiss();
		}// 隐藏进度条
		photoIds = "";

		if (photoSendIdList != null) {
			int ii = photoSendIdList.size();
			for (int i = 0; i < ii; i++) {
				photoIds += photoSendIdList.get(i);
				if (i < ii - 1) {
					photoIds += ",";
				}
			}
		}

		// 添加已有的照片id
		List<String> oldFiledIds = context.getFjidList();
		// New ids come first and existing ids follow, all separated by commas; for example, new
		// [a, b] with old [c] gives "a,b,c", and with no new ids it gives just "c".
		if (oldFiledIds != null && oldFiledIds.size() > 0) {
			if (photoIds.length() > 0) {
				photoIds += ",";// 加上分割号
			}
			int count = oldFiledIds.size();
			for (int i = 0; i < count; i++) {
				photoIds += oldFiledIds.get(i);
				if (i < count - 1) {
					photoIds += ",";
				}
			}
		}

		MyLog.i("提交的图片ID为:" + photoIds);
		cLongitude = ContextUtil.SYSTEM_LONGITUDE + "";
		cLatitude = ContextUtil.SYSTEM_LATITUDE + "";
		// Positional arguments for HttpSaveSqsdInfo, so their order must not change.
		strs = new String[] { bt, nrfl, nrxz, fsdd, lxr, lxdh, sjms, wgbh, bjqx, cLongitude, cLatitude, photoIds };
		httpReport = new HttpSaveSqsdInfo(context, strs, new OnHttpReportFinish());

		Worker worker = new Worker(1);
		worker.doWork(httpReport);
		// The spinner is shown after the request has been handed to the worker; cancelling it
		// triggers dialogProgressCircleListener.
		dlgProgress_circle = new DialogProgress(context, dialogProgressCircleListener, false);
		dlgProgress_circle.show();

	}

	/*
	 * 1.发送照片
	 */
	private void sendPhotos() {
		if (photoList != null && photoList.size() > 0) {

			long totalFileSize = 0;
			for (int i = 0; i < photoList.size(); i++) {
				totalFileSize += FileHelperEx.getFileSize(photoList.get(i).trim());
			}

			dlgProgress = new DialogProgress(context, dialogProgressListener, true);
			dlgProgress.setProgress(0);
			// The bar counts kilobytes; for example, photos of 307200 and 204800 bytes total
			// 512000 bytes, which gives a maximum of 500.
			dlgProgress.setProgressMax((int) (totalFileSize / 1024l));
			dlgProgress.show();

			sendNum = 0;
			sendSize = 0;
			photoSendIdList.clear();

			App.setUrlBase(Consts.baseUrl);
			App.setAuthName("unicom");
			// Only the first photo is started here; each later one is started by onUploadFinish on
			// this same Upload object.
			upload = new Upload(photoList.get(0));
			upload.httpUpload(this);

			Log.d("sendfile", photoList.get(sendNum) + ":" + sendNum);

		} else {
			ActivityHelper.showAlert("提示", "无照片信息！", context);
		}
	}

	@Override
	public void onUploadError(Upload upload, int code, String msg) {
		// Callbacks that arrive after the activity is gone are ignored.
		if (context == null || !context.getAlive()) {
			return;
		}
		final int codeF = code;
		final String msgF = msg;
		final Upload failed = upload;
		context.runOnUiThread(new Runnable() {
			public void run() {
				String text = failed.getFile() + "发送失败！\r\n错误码：" + codeF;
				if (msgF != null && msgF.trim().length() > 0) {
					text += "\r\n" + "原因:" + msgF;
				}

				if (dlgProgress != null) {
					dlgProgress.dismiss();// 隐藏进度条
				}
				ActivityHelper.showAlert("失败", text, context);

				// Cancelling and nulling the upload keeps any later finish callback from starting
				// the next file.
				if (OnSaveClick.this.upload != null) {
					OnSaveClick.this.upload.cancel();
					OnSaveClick.this.upload = null;
				}

			}
		});

	}

	@Override
	public void onUploadFinish(Upload upload) {
		if (context == null || !context.getAlive()) {
			return;
		}
		final Upload uploaded = upload;
		context.runOnUiThread(new Runnable() {
			public void run() {
				String fileName = uploaded.getFile();
				String text = fileName + "发送成功！";
				if (dlgProgress != null) {
					dlgProgress.setText(text);
				}

				// Ids are appended in completion order, which matches photoList order because only
				// one upload runs at a time.
				photoSendIdList.add(uploaded.getFileId());
				int index = fileName.lastIndexOf("/");
				fileName = fileName.substring(index + 1, fileName.length());
				Log.d("send", fileName + ":" + sendNum);
				sendNum++;

				// Once there is one id per photo, the form is submitted.
				if (photoSendIdList.size() >= photoList.size()) {
					sendForm();
				} else {
					if (OnSaveClick.this.upload != null) {
						// sendNum has just been incremented, so it now points at the next path;
						// for example, after the first of three photos it is 1.
						OnSaveClick.this.upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", photoList.get(sendNum) + ":" + sendNum);
						OnSaveClick.this.upload.httpUpload(OnSaveClick.this);
					}
				}

			}
		});

	}

	@Override
	public void onUploadStep(Upload upload, int size) {
		if (context == null || !context.getAlive()) {
			return;
		}
		final Upload uploaded = upload;
		final int sizeF = size;

		context.runOnUiThread(new Runnable() {
			public void run() {

				sendSize += sizeF;

				String text = "已经发送" + sendNum + "个文件，\n正在发送" + uploaded.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(text);
					// sendSize is cumulative across files, so the bar keeps rising over the whole
					// upload instead of resetting for each photo.
					dlgProgress.setProgress(sendSize / 1024);
				}
			}
		});

	}

	private class OnHttpReportFinish implements OnHttpFinishListener {
		public void onFinish(HttpCancel http) {
			if (context == null || !context.getAlive()) {
				return;
			}

			boolean cancel = http.getCancel();
			// After a user cancel the spinner is left as it is and only the result message below
			// is shown.
			if (!cancel && dlgProgress_circle != null) {
				dlgProgress_circle.dismiss();
			}

			HttpSaveSqsdInfo httpSub = (HttpSaveSqsdInfo) http;

			String text = httpSub.getReason();
			// On success the server reason is replaced by a fixed message and the activity closes.
			if (httpSub.getSucceed()) {
				text = "事件上报成功！";
				context.finish();
			}
			// A null reason on failure falls back to a generic failure message, while an empty
			// reason shows no toast at all.
			if (text == null) {
				text = "事件上报失败！";
			}

			if (text != null && text.length() > 0) {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}

		}
	}
}
