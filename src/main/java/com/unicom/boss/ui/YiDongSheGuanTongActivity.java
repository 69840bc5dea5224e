/*
 * Home screen that starts a background service, lays out clickable tiles leading to other screens,
 * runs a five-image auto-rotating gallery with dot indicators, and fills four counters and a news
 * line from a network query. onStart calls loadData, which runs HttpSqsdSearchBaseInfo on a
 * Worker; the result returns through onFinish, which writes the counts, turns nonzero labels red
 * and builds an underlined news list. A Timer started in onCreate has its task compute the next
 * gallery position and post message 2, which handler applies on the UI thread; onDestroy cancels
 * the timer and clears handler's queue. A tile click plays startAnimal at once and opens its
 * target 500 ms later, and onResume replays the return animations.
 */
package com.unicom.boss.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdSearchBaseInfo;
import com.unicom.boss.bmfw.zhdj.ZhdjActivity;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyApplication;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.commonygms.YgmsActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.pajz.PajzFragementActivity;
import com.unicom.boss.sendservice.BroadcastService;
import com.unicom.common.toast.tools.ToastTools;

import java.util.Timer;
import java.util.TimerTask;

import unigo.utility.App;
import unigo.utility.Worker;

/**
 * 移动社管通首页
 *
 */
@SuppressLint("HandlerLeak")
public class YiDongSheGuanTongActivity extends Activity implements OnClickListener,OnHttpFinishListener{
	private RelativeLayout top_left,top_right,bottom_right;
	private LinearLayout bottom_left,center;
	private TextView xw_list_tv;
	private Button btn_ok,btn_cancel;
	private TextView tv_title;
	private AlertDialog exitDialog;
	/**
	 * Gallery whose selection the timer advances; each selection change drives the dot indicators
	 * below it.
	 */
	private GuideGallery mGallery;
	/**
	 * One dot per image, indexed 0 to IMAGE_COUNT - 1; stays null until findViews runs.
	 */
	private ImageView[] mImageViewIds;
	// 图片轮播的张数
	private static final int IMAGE_COUNT = 5;
	private Timer timer;
	/**
	 * Message 0 shows a short toast saying the feature is not yet online; every other code is
	 * ignored.
	 */
	private Handler showHandler =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ToastTools.showToastShort("该功能暂未上线，敬请期待!", YiDongSheGuanTongActivity.this);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The broadcast service is started again each time this screen is created.
		startService(new Intent(YiDongSheGuanTongActivity.this, BroadcastService.class));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leader_activity_index_yidongsheguantong);
		this.findViewById(R.id.sjsb).setOnClickListener(this);
		this.findViewById(R.id.btn_logout).setOnClickListener(this);
		this.findViewById(R.id.mqrz).setOnClickListener(this);
		this.findViewById(R.id.jmsw).setOnClickListener(this);
		this.findViewById(R.id.qysw).setOnClickListener(this);
		MyApplication.getInstance().addActivity(this);//主页加入到堆栈
		
		top_left = (RelativeLayout)findViewById(R.id.top_left);
		top_right = (RelativeLayout)findViewById(R.id.top_right);
		bottom_right = (RelativeLayout)findViewById(R.id.bottom_right);
		bottom_left = (LinearLayout)findViewById(R.id.bottom_left);
		center = new LinearLayout(this);// 布局中没有中间图块，用不显示的空视图承接其点击和动画
		xw_list_tv = (TextView) findViewById(R.id.xw_list_tv);
		xw_list_tv.setOnClickListener(this);
		//初始化监听事件
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		bottom_right.setOnClickListener(this);
		center.setOnClickListener(this);
		bottom_left.setOnClickListener(this);
		// Must run before the next line indexes mImageViewIds, which is null until findViews fills
		// it.
		findViews();
		// 默认选择第一张图片
		mImageViewIds[0].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.leader_ic_dot_normal));
		// 使用图片加载适配器
		ImageAdapter adapter = new ImageAdapter(YiDongSheGuanTongActivity.this);
		mGallery.setAdapter(adapter);
		// The task runs on the timer's own thread, so it only posts a message and leaves view
		// changes to handler.
		timer = new Timer();
		timer.schedule(task, 2000, 3000); // 2秒后开始轮播，之后每3秒切换到下一张图片
		
		mGallery.setOnItemSelectedListener(onItemSelectedListener);
		mGallery.setOnItemClickListener(onItemClickListener);
		
		Intent i = new Intent(this,StatisticalFormActivity.class);
			startActivity(i);
			
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running the query in onStart refreshes the counters and news each time the screen
		// becomes visible again, such as on return from a sub-screen.
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the leave animation played by startAnimal and re-enables all five tiles.
		resumStartAnimal();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// The timer is cancelled first so no new message 2 can arrive, then pending ones are
		// dropped so handler never touches the gallery after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	protected void loadData() {
		searchBaseInfo();
	}

	public void onClick(View v) {
		// Every branch below that uses this intent replaces it with its own.
		Intent intent = new Intent(this,SqsdMainActivity.class);
		switch (v.getId()) {
		case R.id.btn_logout:
			Intent i = new Intent(this,StatisticalFormActivity.class);
			startActivity(i);
			break;
		// The four counter entries open SqsdMainActivity with a "source" extra: sjsb sends "dps",
		// mqrz "yips", jmsw "yisl", qysw "yibj"; mqrz alone starts it through App.startActivity.
		case R.id.sjsb:
			intent = new Intent(this,SqsdMainActivity.class);
			intent.putExtra("source", "dps");
			startActivity(intent);
			break;
		case R.id.mqrz:
			intent = new Intent(this,SqsdMainActivity.class);
			intent.putExtra("source", "yips");
			App.startActivity(intent);
			break;
		case R.id.jmsw:
			intent = new Intent(this,SqsdMainActivity.class);
			intent.putExtra("source", "yisl");
			startActivity(intent);
			break;
		case R.id.qysw:
			intent = new Intent(this,SqsdMainActivity.class);
			intent.putExtra("source", "yibj");
			startActivity(intent);
			break;
		}
		
		// Every click reaches this point, including the counter buttons above; startAnimal and the
		// delayed switch act only on the tile ids, so other ids do nothing here.
		final int viewId = v.getId();
		startAnimal(viewId);
		// Sleeping 500 ms on a separate thread lets the leave animation play before the next
		// screen opens without blocking the UI thread.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				switch (viewId) {
				// The news line and bottom_left both open YgmsActivity with flag "jzfb"; top_right
				// opens it with "ygms".
				case R.id.xw_list_tv:
					intent.setClass(YiDongSheGuanTongActivity.this, YgmsActivity.class);
					intent.putExtra("flag", "jzfb");
					startActivity(intent);
					break;
				case R.id.top_right:
					intent.setClass(YiDongSheGuanTongActivity.this, YgmsActivity.class);
					intent.putExtra("flag", "ygms");
					startActivity(intent);
					break;
				case R.id.bottom_right:
					intent.setClass(YiDongSheGuanTongActivity.this, ZhdjActivity.class);
					startActivity(intent);
					break;
				case R.id.top_left:
					intent.setClass(YiDongSheGuanTongActivity.this,PajzFragementActivity.class);
					startActivity(intent);
					break;
				case R.id.bottom_left:
					intent.setClass(YiDongSheGuanTongActivity.this, YgmsActivity.class);
					intent.putExtra("flag", "jzfb");
					startActivity(intent);
					break;
				}
			}
		}.start();
	}
	
	public void resumStartAnimal() {
		top_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_left_resume));
        top_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_top_resume));
        center.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center_resume));
        bottom_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_bottom_resume));
        bottom_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_right_resume));
        top_left.setEnabled(true);
        top_right.setEnabled(true);
        center.setEnabled(true);
        bottom_left.setEnabled(true);
        bottom_right.setEnabled(true);
	}
	
	private void searchBaseInfo() {
		// The activity is passed both as context and as the finish listener, so the result arrives
		// in onFinish.
		HttpSqsdSearchBaseInfo httpSqsdSearchBaseInfo = new HttpSqsdSearchBaseInfo(this, this);
		Worker worker = new Worker(1);
		worker.doWork(httpSqsdSearchBaseInfo);
	}

	private void findViews() {
		mGallery = (GuideGallery)findViewById(R.id.gallery);
		mImageViewIds = new ImageView[IMAGE_COUNT];
		mImageViewIds[0] = (ImageView)findViewById(R.id.dot_1);
		mImageViewIds[1] = (ImageView)findViewById(R.id.dot_2);
		mImageViewIds[2] = (ImageView)findViewById(R.id.dot_3);
		mImageViewIds[3] = (ImageView)findViewById(R.id.dot_4);
		mImageViewIds[4] = (ImageView)findViewById(R.id.dot_5);
	}

	
	/**
	 * The clicked tile gets the centre animation while the others get their directional leave
	 * animations; for a top_left click, top_left gets centre, top_right top, bottom_left bottom
	 * and bottom_right right. The hidden centre view always gets the centre animation, and ids not
	 * listed get none.
	 */
	public void startAnimal(int viewId){
		switch (viewId) {
		case R.id.top_right:
			top_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_left));
            top_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            center.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            bottom_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_bottom));
            bottom_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_right));
			break;
		case R.id.bottom_right:
			top_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_left));
            top_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_top));
            center.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            bottom_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_bottom));
            bottom_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
			break;
		case R.id.top_left:
			top_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            top_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_top));
            center.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            bottom_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_bottom));
            bottom_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_right));
			break;
		case R.id.bottom_left:
			top_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_left));
            top_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_top));
            center.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            bottom_left.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_center));
            bottom_right.startAnimation(AnimationUtils.loadAnimation(this,R.anim.leader_anim_right));
			break;
		}
	}
	
	// 自动轮播任务
	private int index = 0;
	/**
	 * Reads the current selection and stores the next position, then posts message 2; for
	 * selection 3, index becomes 4 and handler calls setSelection(4). index is not wrapped here,
	 * and the dot listener reduces positions with pos % IMAGE_COUNT.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 2;
			index = mGallery.getSelectedItemPosition();
			index++;
			handler.sendMessage(message);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				mGallery.setSelection(index);// 设置播放的位置
				break;
			}
		}
	};
	
	// 图片切换监听事件
	private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
			// The current dot gets the "normal" drawable and its neighbours the "focused" one; pos
			// 7 becomes 2, marking dot 2 and resetting dots 1 and 3. At pos 0 the last dot is
			// reset as the previous neighbour, which restores it after the step from 4 to 0.
			pos = pos % IMAGE_COUNT;
			mImageViewIds[pos].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.leader_ic_dot_normal));
			if (pos > 0) {
				mImageViewIds[pos - 1].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.leader_ic_dot_focused));
			}
			if (pos < IMAGE_COUNT - 1) {
				mImageViewIds[pos + 1].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.leader_ic_dot_focused));
			}
			if (pos == 0) {
				mImageViewIds[IMAGE_COUNT - 1].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.leader_ic_dot_focused));
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	// 相册项被点击监听事件
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			Intent intent = new Intent();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the first back press and reused after that.
			if (exitDialog==null) {
				doExit();
			}
			exitDialog.show();
		}
		return false;
	}
	/**
	 * Builds the exit dialog from the dialog_exit_app layout, stores it in exitDialog and returns
	 * it; OK dismisses it and calls MyApplication's exit, Cancel only dismisses it.
	 */
	public AlertDialog doExit () {
    	AlertDialog.Builder dialog=new AlertDialog.Builder(this);
    	exitDialog=dialog.create();
    	View view=LayoutInflater.from(this).inflate(R.layout.dialog_exit_app, null);
    	exitDialog.setView(view,0,0,0,0);
    	btn_ok=(Button) view.findViewById(R.id.dialog_btn_common_ok);
    	btn_cancel=(Button) view.findViewById(R.id.dialog_btn_common_cancel);
    	tv_title=(TextView) view.findViewById(R.id.dialog_common_title_tv);
    	tv_title.setText("提示");
    	btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
				MyApplication.getInstance().exit();
			}
		});
    	btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		return exitDialog;
	}

	public void onFinish(HttpCancel http) {
		// Only results of the base-info query are handled; any other request is ignored.
		if(http instanceof HttpSqsdSearchBaseInfo){
			HttpSqsdSearchBaseInfo httpSub = (HttpSqsdSearchBaseInfo) http;
			// A cancelled request shows a long toast, a failed one shows an alert, and only a
			// successful one updates the views.
			if (httpSub != null && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					ContentValues cvs = httpSub.getFormData();
						((TextView) findViewById(R.id.mqno)).setText("("
								+ cvs.getAsString("count_yps") + ")");
						((TextView) findViewById(R.id.sjno)).setText("("
								+ cvs.getAsString("count_dps") + ")");
						((TextView) findViewById(R.id.jmno)).setText("("
								+ cvs.getAsString("count_clz") + ")");
						((TextView) findViewById(R.id.qyno)).setText("("
								+ cvs.getAsString("count_ybj") + ")");
						// Each of the four counts must parse as an integer, since Integer.valueOf
						// throws NumberFormatException on null or non-numeric text.
						initZmhdTextColor(cvs);
						// "news" holds entries separated by "@@", and each non-empty entry must
						// contain "~" because the part after the first "~" is shown; "1~A@@2~B"
						// yields "<u>A</u>" and "<u>B</u>", each followed by five non-breaking
						// spaces. Empty entries, such as one left by a trailing "@@", are skipped.
						String[] news = cvs.getAsString("news").split("@@");
						StringBuffer sb = new StringBuffer();
						for(String str:news){
							if(!TextUtils.isEmpty(str)){
								sb.append("<u>");
								sb.append(str.split("~")[1]);
								sb.append("</u>");
								sb.append("&nbsp&nbsp&nbsp&nbsp&nbsp");
							}
						}
						// Html.fromHtml renders the underline tags and the non-breaking spaces.
						xw_list_tv.setText(Html.fromHtml("最新公告：" + sb.toString()));
						
					// 加载数据成功
				} else {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						// A reason containing "address" is replaced with a hint to check the
						// network settings, and an empty or null reason becomes "查询失败!".
						if(msg.contains("address")){
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "查询失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);// 失败
				}
			} else {
				ToastTools.showToastLong("失败！", this);// 被取消了
			}
		}
	}
	
	/**
	 * Labels are only ever turned red, never reset, so a label stays red while the activity lives
	 * even if a later query returns zero for it.
	 */
	private void initZmhdTextColor(ContentValues cvs){
		int yps = Integer.valueOf(cvs.getAsString("count_yps"));
		int dps = Integer.valueOf(cvs.getAsString("count_dps"));
		int clz = Integer.valueOf(cvs.getAsString("count_clz"));
		int ybj = Integer.valueOf(cvs.getAsString("count_ybj"));
		if(yps > 0){
			TextView tv = (TextView)findViewById(R.id.mqno_tv);
			tv.setTextColor(Color.RED);
		}
		if(dps > 0){
			TextView tv = (TextView)findViewById(R.id.sjno_tv);
			tv.setTextColor(Color.RED);
		}
		if(clz > 0){
			TextView tv = (TextView)findViewById(R.id.jmno_tv);
			tv.setTextColor(Color.RED);
		}
		if(ybj > 0){
			TextView tv = (TextView)findViewById(R.id.qyno_tv);
			tv.setTextColor(Color.RED);
		}
	}
}
