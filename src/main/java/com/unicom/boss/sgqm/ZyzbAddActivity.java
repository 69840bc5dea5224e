/*
 * Form activity that either creates an entry or shows an existing one read-only. onCreate builds
 * the views, and a non-empty "guid" extra switches to view mode and loads the detail on a Worker.
 * onFinish routes each finished request by its type: a detail result fills the form and then
 * requests the image list, and a save result sets a refresh flag and closes the screen. Submitting
 * uploads the camera photos one at a time through the Upload callbacks and collects their server
 * ids. submitDetatil then posts the form as XML with those ids. The upload callbacks post their
 * work to the inherited handler, so the counters and dialog change there in posting order.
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

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

public class ZyzbAddActivity extends SgqmAddActivity implements View.OnClickListener, OnHttpFinishListener, UploadListener, DialogSelectListenerCommon {
	private TextView zbmc_edt;
	private TextView sszj_edt;
	private TextView tbsj_edt;
	private EditText wcse_edt;
	private EditText wcjd_edt;
	private EditText wc_edt;
	private RelativeLayout mlxcjs_ui;
	private RelativeLayout wc_rl;
	private RelativeLayout wcjd_rl;
	/**
	 * A null or empty guid means a new entry. It is sent as xmid on save and used as the key for
	 * the detail and image-list requests.
	 */
	private String guid;

	
	private TextView btn_submit;
	private TextView id_btn_back;
	private TextView id_btn_camera;
	private LinearLayout id_image_list;
	private ProgressBar btn_progress;
	private OnCameraClick onCameraClick = null;
	private ImageBean imageBean;
	

	 private  DialogProgress dlgProgress;
     private Upload upload = null;
     private  ArrayList<String> photoSendIdList = new ArrayList<String>(); //电子照片发送后ID
     private  ArrayList<String> photoList = new ArrayList<String>();//所有电子照片文件名
     /**
      * Also used as the index into photoList of the next file to upload after each finish.
      */
     private  int sendNum;//已经发送电子照片的数量
     /**
      * Running byte total across all uploads; it is divided by 1024 to drive the progress dialog.
      */
     private  int sendSize;//已经发送电子照片的字节数
    private DialogProgress dlgProgress_circle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_zyzb);
		initView();
		
		Intent intent = getIntent();
		// wc_rl is hidden whenever an intent exists and is shown again only in view mode below.
		if(intent!=null){
			guid = intent.getStringExtra("guid");
			wc_rl.setVisibility(View.GONE);
		}
		if(guid!=null && !guid.equals("")){
			setViewEnable(false);
			this.wc_rl.setVisibility(View.VISIBLE);
			getDetatil();
		}
	}

	/**
	 * Only onCreate calls this, with false. The submit button is hidden on every call, whatever
	 * the argument.
	 */
	private void setViewEnable(boolean isEnable) {
		zbmc_edt.setEnabled(isEnable);
		wcse_edt.setEnabled(isEnable);
		wcjd_edt.setEnabled(isEnable);
		wc_edt.setEnabled(isEnable);
		sszj_edt.setEnabled(isEnable);
		tbsj_edt.setEnabled(isEnable);
		btn_submit.setEnabled(isEnable);
		btn_submit.setVisibility(View.GONE);
	}
	/**
	 * 获取详细信息
	 */
	private void getDetatil() {
		// btn_progress stays visible until onFinish hides it for whichever request completes.
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this, new String[]{guid}, this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}
	/**
	 * 初始化组件和加响应
	 */
	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) this.findViewById(R.id.mlxcjs_ui);
		zbmc_edt = (TextView) this.findViewById(R.id.zbmc_edt);
		sszj_edt = (TextView) this.findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) this.findViewById(R.id.tbsj_edt);
		wcse_edt = (EditText) this.findViewById(R.id.wcse_edt);
		wcjd_edt = (EditText) this.findViewById(R.id.wcjd_edt);
		wcjd_rl = (RelativeLayout) this.findViewById(R.id.id_rl_wcjd);
		wc_rl = (RelativeLayout) this.findViewById(R.id.id_rl_wc);
		wc_edt = (EditText) this.findViewById(R.id.wc_edt);
		btn_submit = (TextView) this.findViewById(R.id.btn_submit);
		
		id_btn_back = (TextView) this.findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout) this.findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) this.findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) this.findViewById(R.id.id_btn_camera);
		jdlist_lv = (ListView) this.findViewById(R.id.jdlist_lv);
		// onCameraClick keeps the captured photo paths that getPhotoPaths later hands to the
		// upload chain.
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);
		zbmc_edt.setOnClickListener(this);
		sszj_edt.setOnClickListener(new OnSelectJdClick(this, R.id.sszj_edt,"镇街"));		
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		tbsj_edt.setOnClickListener(this);

		// DatePicker months are zero-based, hence the +1. Picking month index 2, day 5 writes
		// "...-3-5" with no zero padding.
		dateListener= new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				ZyzbAddActivity.this.tbsj_edt.setText(new StringBuilder(String.valueOf(year)).append("-").append((month + 1)).append("-").append(dayOfMonth).toString());
			}
		};
		// Runs after dateListener is assigned. A tbsj_edt click shows dateDialog only when it is
		// non-null.
		initDataPicker();
	}
	protected void onResume() {		
		super.onResume();
	}
	/**
	 * 设置照片到缓存
	 */
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are consumed by onCameraClick and refresh the photo paths; any other
		// result goes to the superclass.
		if(onCameraClick.handleCameraResult(requestCode, resultCode, data)){
			setPhotopath();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 获取照片路径
	 */
	public ArrayList<String> getPhotoPaths(){
		return onCameraClick.getPhotos();
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.tbsj_edt:
			if (dateDialog != null){
				dateDialog.show();
			}
			break;
		case R.id.btn_submit:
			// Nothing is uploaded or saved without a network; the user only gets a toast.
			if(CommonUtil.isOpenNetwork(this)){
				sendDate();
			}else{
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", this);
			}
			break;
		case R.id.zbmc_edt:
			// The choice comes back through onDialogSelect, which fills zbmc_edt's text and tag.
			DialogSelectCommon dialog = new DialogSelectCommon(this, this, "选择指标", "mobileW/default.do?method=querySgqmZbList", "");  
			dialog.show();
			break;
		}

	}
	

	/**
	 * 提交
	 */
	private void submitDetatil() {
		btn_progress.setVisibility(View.VISIBLE);
		// Prefixing "" turns a null text or tag into the string "null" instead of throwing. For
		// example, an untouched zbmc_edt with no tag sends <zbid>null</zbid>.
		String zbmcText = "" + zbmc_edt.getText();
		String zbmcTag = "" + zbmc_edt.getTag();
		String sszjText = "" + sszj_edt.getText();
		String sszjTag = "" + sszj_edt.getTag();
		String tbsj = "" + tbsj_edt.getText();

		String wcse = "" + wcse_edt.getText();
		String wcjd = "" + wcjd_edt.getText();
		String wcText = "" + wc_edt.getText();
		StringBuffer sb = new StringBuffer();
		sb.append("<xmid>"+guid+"</xmid>");
		// User-typed values are HTML-encoded so characters such as < or & cannot break the XML.
		// guid and the tags are appended as they are.
		sb.append("<lrsj>"+ TextUtils.htmlEncode(tbsj) +"</lrsj>");
		sb.append("<ms>"+ TextUtils.htmlEncode(wcjd) +"</ms>");
		sb.append("<wcjd>"+ TextUtils.htmlEncode(wcse) +"</wcjd>");
		sb.append("<zbid>"+zbmcTag+"</zbid><zjid>"+sszjTag+"</zjid>");// 新增时 guid 为空，服务器按指标和镇街找到所属项目
		// Ids appear in upload order, comma-joined. With no photos the element is empty.
		sb.append("<fjid>"+TextUtils.join(",", photoSendIdList)+"</fjid>");
		// The save runs on a Worker, and its result arrives in onFinish as an HttpSaveSgqmDetail.
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this, null, sb.toString(), this);
		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}
	
	@Override
	public void onFinish(HttpCancel http) {
		// Hidden for every result type, including failures.
		btn_progress.setVisibility(View.GONE);
		if(http instanceof HttpGetSgqmDetatil){
			HttpGetSgqmDetatil  httpSub = (HttpGetSgqmDetatil)http;
			if (httpSub.getSucceed() == false) {
				String msg = httpSub.getReason();			
				// Each of the three failure branches works the same way: a reason containing
				// "address" becomes a network-settings hint, an empty reason gets a default, and
				// the alert is shown before returning.
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";

				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		}else if(http instanceof HttpSaveSgqmDetail){
			HttpSaveSgqmDetail  httpSaveSgqmDetatil = (HttpSaveSgqmDetail)http;
			if (httpSaveSgqmDetatil.getSucceed() == false) {
				String msg = httpSaveSgqmDetatil.getReason();				
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";

				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				// Writes isSgqmListRefresh "true" into the "settings" store before finishing.
				CommonUtil.setXmlString(ZyzbAddActivity.this, "settings", "isSgqmListRefresh", "true");
				ToastTools.showToastLong("提交成功",this);
				finish();
			}
		}else if(http instanceof HttpGetSgqmImageListDetatil){//处理图片列表
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil)http;
			if (httpGetSgqmImageListDetatil.getSucceed() == false) {
				String msg = httpGetSgqmImageListDetatil.getReason();			
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";

				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
				SgqmImageListAdapter adapter = new SgqmImageListAdapter(this, list);
				// After the adapter is set, the list's height is recomputed from its children.
				jdlist_lv.setAdapter(adapter);
				setListViewHeightBasedOnChildren(jdlist_lv);
			}
		}
	}
	/**
	 * 填充详细信息
	 * @param detatilValues
	 */
	private void showDetatil(ContentValues detatilValues) {
		// A null result skips the whole fill, and with it the chained image-list request. Detail
		// and images therefore load one after the other.
		if(detatilValues!=null){
			this.zbmc_edt.setText(detatilValues.getAsString("zbmc"));
			this.zbmc_edt.setTag(detatilValues.getAsString("zbid"));
			this.sszj_edt.setText(detatilValues.getAsString("zjmc"));
			this.sszj_edt.setTag(detatilValues.getAsString("zjid"));
			this.tbsj_edt.setText(detatilValues.getAsString("tbsj"));
			this.wcse_edt.setText(detatilValues.getAsString("wcse"));
			this.wcjd_edt.setText(detatilValues.getAsString("wcjd"));

			this.wc_edt.setText(detatilValues.getAsString("wc"));
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this, new String[]{guid}, this);
			Worker work = new Worker(1);
			work.doWork(httpGetDetatil);
		}
	}
	/**
	 * Splits a comma-separated id string into imageBean and rebuilds id_image_list with one
	 * thumbnail per id. Each thumbnail is loaded from the server "file?id=" endpoint and opens
	 * OnImageClickListenerCommon on click.
	 */
	private void showImages(String images){
		String[] imageIds =	images.split(",");

		imageBean.clearList();
		for (int i = 0; i < imageIds.length; i++) 
			imageBean.addList(imageIds[i]);
		id_image_list.removeAllViews();

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < imageBean.size(); i++) {
			ImageView imageview = (ImageView) layoutInflater.inflate(R.layout.activity_qtsxsb_image_review, null);
			ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id=" + imageBean.get(i), imageview,null, false);
			// LinearLayout.LayoutParams sizes are in pixels, so each thumbnail is 80 by 80 px with
			// 3 px margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);
			imageview.setOnClickListener(new OnImageClickListenerCommon(this, imageBean, imageBean.get(i),false));
			id_image_list.addView(imageview);
		}
	
	}
	private void sendDate(){
		
		this.photoList = getPhotoPaths();
	    // Photos go first so their returned ids can be included in the save. With no photos the
	    // form is submitted directly.
	    if (photoList!=null && photoList.size()>0){
           sendPhotos(photoList);
       }else{
       	submitDetatil();
       }
	}
	private void sendPhotos(ArrayList<String> photoList) {
        // File sizes are summed in bytes and the dialog maximum is set in KB. For example, files
        // of 3000 and 2000 bytes give a maximum of 4.
        long totalSize = 0;
        for (int i=0; i<photoList.size(); i++){
            totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
        }
        this.dlgProgress = new DialogProgress(this, dialogProgressListener, true);  
        this.dlgProgress.setProgress(0);
        this.dlgProgress.setProgressMax((int) (totalSize/1024));
        this.dlgProgress.show();

        // The counters and id list are reset so a repeated submit starts from zero.
        this.sendNum = 0;
        this.sendSize = 0;
        this.photoSendIdList.clear();
        App.setUrlBase(Consts.baseUrl);
        App.setAuthName("unicom");
        // Only the first file is started here; onUploadFinish chains the remaining files through
        // the same Upload object.
        upload = new Upload(photoList.get(0));//第一张照片
        upload.httpUpload(this, 4096);
   }

   private  DialogProgressListener dialogProgressListener = new DialogProgressListener(){
       public void onDialogCreate(Dialog dlg, Object param)   {}
       public void onDialogCancel(Dialog dlg, Object param){
           // Cancelling the dialog stops the current transfer, and nulling upload keeps
           // onUploadFinish from starting another file.
           if (upload != null){
               upload.cancel();
               upload = null;
           }
       }
   };
   /**
    * Dismisses the progress dialog, shows the failing file with its error code and reason, then
    * cancels and clears upload so no further file is sent. Ids gathered so far stay in
    * photoSendIdList until the next sendPhotos clears it.
    */
   public void onUploadError(final Upload failedUpload, final int errorCode, final String errorMessage){
       Runnable run = new Runnable(){
           public void run()  {
               String message = failedUpload.getFile() + "发送失败！\r\n错误码：" + errorCode;
               if (errorMessage!=null && errorMessage.trim().length()>0){
                   message += "\r\n" + "原因:" + errorMessage;
               }
               if(dlgProgress != null){
            	   dlgProgress.dismiss();
               }
               ActivityHelper.showAlert("失败",message,ZyzbAddActivity.this);
               if (upload != null){
                   upload.cancel();
                   upload = null;
               }
           }
       };
       handler.post(run);
   }

	@Override
	public void onUploadFinish(Upload finishedUpload) {
		// Records the finished file's id and advances sendNum, then either submits or uploads
		// photoList[sendNum]. With 3 photos, the first finish gives sendNum 1 and 1 id, so index 1
		// is uploaded next. The third finish gives 3 ids, and submitDetatil runs.
		final Upload finished = finishedUpload;
        Runnable run = new Runnable() {
           public void run()  {
               String file = finished.getFile();
               String message = file + "发送成功！";
               if (dlgProgress != null){
            	   dlgProgress.setText(message);
               }               
               photoSendIdList.add(finished.getFileId());                       
               // fileTmp, the name after the last "/", is used only in the log line.
               int nIndex = file.lastIndexOf("/");
               String fileTmp = file.substring(nIndex+1, file.length());
               Log.d("send",fileTmp + ":" + sendNum);
               sendNum++;
               if (photoSendIdList.size()>=photoList.size()){
                   submitDetatil();
               }
               else if (upload != null){
                   upload.setFile(photoList.get(sendNum));
                   Log.d("sendfile",photoList.get(sendNum) + ":" + sendNum);
                   upload.httpUpload(ZyzbAddActivity.this, 4096);//发送第下一张照片
               }
           }
       };
       handler.post(run);
    }
   @Override
   public void onUploadStep(Upload uploadInProgress, final int bytesSent) {
       final Upload progress = uploadInProgress;
	    Runnable run = new Runnable(){
		        	public void run(){
		            sendSize += bytesSent;
		            String message = "已经发送"  + sendNum + "个文件，"
		                                +"\n正在发送" + progress.getFile() + "...";
		            if (dlgProgress != null){
		                dlgProgress.setText(message);
		                dlgProgress.setProgress(sendSize/1024);
		            }             
		        }
	    	};
	 handler.post(run);
   }


/**
 * The other selection-dialog callbacks need no action on this form.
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
	// The tag holds the selected id, which submitDetatil later sends as zbid.
	this.zbmc_edt.setText(text);
	this.zbmc_edt.setTag(id);
}

}
