/*
 * Builds and runs a home screen view for a host activity. getView inflates the layout, wires click
 * targets, starts an auto-advancing gallery with five indicator dots, and requests summary data. A
 * Timer thread reads the gallery position and posts a message to a Handler, which moves the
 * selection; each selection change repaints the dots. The summary request reports back through
 * onFinish, which fills count labels and the notice text, and may post one system notification.
 * Clicks open other screens, some at once and some from a background thread after a pause, and
 * onDestroy must follow getView because it stops the timer that getView creates.
 */
package com.unicom.boss.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdSearchBaseInfo;
import com.unicom.boss.bmfw.ygms.YgmsDetailActivity;
import com.unicom.boss.bmfw.zhdj.ZhdjActivity;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.commonygms.YgmsActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.pajz.PajzFragementActivity;
import com.unicom.common.toast.tools.ToastTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import unigo.utility.App;
import unigo.utility.Worker;

public class MainViewOne implements View.OnClickListener,OnHttpFinishListener{

        /**
         * Stays null until getView inflates it; findViews, onFinish and initZmhdTextColor all look
         * up child views through it, so they need getView to have run first.
         */
        View view=null;
        private Context context=null;
    	private Activity activity = null;
    	private GuideGallery mGallery;
        private ImageView[] mImageViewIds;
        /**
         * Must match the five dots built in findViews.
         */
        private static final int IMAGE_COUNT=5;
        private RelativeLayout top_left;
        private RelativeLayout top_right;
        private RelativeLayout bottom_right;
        private TextView xw_list_tv;
        private Timer timer;
        
        /**
         * context is used for inflating, resources, settings and starting screens; activity is
         * used for the HTTP request, alert dialogs and the notification service.
         */
        public MainViewOne(Context context,Activity activity) {
               this.context=context;
               this.activity = activity;
        }
        /**
         * Order matters here: findViews must fill mImageViewIds before dot 0 is painted, and the
         * adapter and selection listener are set before the timer's first tick arrives two seconds
         * later.
         */
        public View getView(){
                 view=LayoutInflater.from(context).inflate(R.layout.leader_activity_index_yidongsheguantong, null);
                 view.findViewById(R.id.sjsb).setOnClickListener(this);
                 view.findViewById(R.id.mqrz).setOnClickListener(this);
                 view.findViewById(R.id.jmsw).setOnClickListener(this);
                 view.findViewById(R.id.qysw).setOnClickListener(this);
                 view.findViewById(R.id.btn_logout).setOnClickListener(this);
                 view.findViewById(R.id.bottom_left).setOnClickListener(this);

                 top_left=(RelativeLayout)view.findViewById(R.id.top_left);
                 top_right=(RelativeLayout)view.findViewById(R.id.top_right);
                 bottom_right=(RelativeLayout)view.findViewById(R.id.bottom_right);
                 xw_list_tv=(TextView)view.findViewById(R.id.xw_list_tv);
                 xw_list_tv.setOnClickListener(this);
                 top_left.setOnClickListener(this);
                 top_right.setOnClickListener(this);
                 bottom_right.setOnClickListener(this);
                
                 //滚动
             	 findViews();
                 //加载数据时,选中第一张
                 mImageViewIds[0].setImageDrawable(context.getResources().getDrawable(R.drawable.leader_ic_dot_normal));
                 // The adapter decides how many gallery items exist; the dot logic below only ever
                 // uses the position modulo IMAGE_COUNT.
                 ImageAdapter adapter = new ImageAdapter(context);
                 mGallery.setAdapter(adapter);

                 // First tick after 2000 ms, then every 3000 ms. The task field is a single
                 // TimerTask instance, and java.util.Timer refuses to schedule a task twice, so
                 // getView can run only once per object.
                 timer = new Timer();
                 timer.schedule(task, 2000, 3000);
                //添加监听器
         		mGallery.setOnItemSelectedListener(onItemSelectedListener);
         		// The request result arrives later in onFinish, which writes into view, so view
         		// must already be inflated here.
         		loadData();
                 return view;
        }
        /**
         * timer is only created in getView, so this must not be called before it; removing
         * callbacks drops any selection message the timer posted but the handler has not yet run.
         */
        public void onDestroy(){
                 timer.cancel();
                 handler.removeCallbacksAndMessages(null);
        }
        /** 
         * 加载数据
         */
        public void loadData(){
        	searchBaseInfo();
        }
        /**
         * 说明：创建http类,并执行查询
         */
        private void searchBaseInfo() {
          	// The request gets this object as its listener, and onFinish picks its result out by
          	// type; loadData can be called again to refresh the counts.
          	HttpSqsdSearchBaseInfo httpSqsdSearchBaseInfo = new HttpSqsdSearchBaseInfo(activity, this);
    		Worker worker = new Worker(1);
    		worker.doWork(httpSqsdSearchBaseInfo);
    	}
        private void findViews() {
                           mGallery = (GuideGallery) view.findViewById(R.id.gallery);
                           // Array index i maps to dot_(i+1), so dot 0 is the first dot the
                           // selection listener and getView paint.
                           mImageViewIds = new ImageView[] {
                     (ImageView) view.findViewById(R.id.dot_1),
                     (ImageView) view.findViewById(R.id.dot_2),
                     (ImageView) view.findViewById(R.id.dot_3),
                     (ImageView) view.findViewById(R.id.dot_4),
                     (ImageView) view.findViewById(R.id.dot_5) };
            }
        @Override
        public void onClick(View v) {
                 /**
                  * 点击菜单按钮跳转
                  */

                 new Intent(context, SqsdMainActivity.class);
                 // These four menu targets open the same screen and differ only in the "source"
                 // extra; the delayed switch below matches none of them, so they open once.
                 switch (v.getId()) {
                         case R.id.btn_logout: {
                        	 Intent i=new Intent(context,WmfwjfbMainActivity.class);
                        	 context.startActivity(i);
                        	 break;
                         }
                         case R.id.sjsb:{
                              Intent intent = new Intent(context, SqsdMainActivity.class);
                              intent.putExtra("source", "dps");
                              context.startActivity(intent);
                              break;
                        }
                        case R.id.mqrz:{
                              Intent intent = new Intent(context, SqsdMainActivity.class);
                              intent.putExtra("source", "yips");
                              App.startActivity(intent);
                              break;
                        }
                       case R.id.jmsw:{
                             Intent intent = new Intent(context, SqsdMainActivity.class);
                             intent.putExtra("source", "yisl");
                             context.startActivity(intent);
                             break;
                       }
                      case R.id.qysw:{
                            Intent intent = new Intent(context, SqsdMainActivity.class);
                            intent.putExtra("source", "yibj");
                            context.startActivity(intent);
                            break;
                      }
                      
                 }
                 // The id is copied into a final local so the anonymous thread can read it after
                 // onClick returns.
                 final int viewId=v.getId();
                 new Thread(){
     				@Override
     				public void run() {
     					try {
     						// The 500 ms pause runs off the UI thread, so the click returns at
     						// once; an interrupt only prints a trace and the screen still opens.
     						Thread.sleep(500);
     					} catch (InterruptedException e) {
     						e.printStackTrace();
     					}
     					
     					Intent intent = new Intent();
     					switch (viewId) {
     				     case R.id.top_left: {
     				              intent.setClass(context, PajzFragementActivity.class);
     				              context.startActivity(intent);
     				              break;
     				     }
     				     case R.id.xw_list_tv://最新公告
     				    	// isHave and the notice fields are set by onFinish; before a
     				    	// successful response isHave is null, so the tap opens the list screen
     				    	// with flag "jzfb" instead of a detail screen.
     				    	if (isHave != null && isHave.equals("1")) {
     				    		intent.setClass(context, YgmsDetailActivity.class);
     				    		intent.putExtra("flag", "jzfb");
     				    		intent.putExtra("title", title);
     				    		intent.putExtra("body", body);
     				    		intent.putExtra("fbr", party);
     				    		intent.putExtra("fbsj", fbsj);
     				    	}else{
     				    		intent.setClass(context, YgmsActivity.class);
     				    		intent.putExtra("flag", "jzfb");
     				    	}
                            context.startActivity(intent);
                            break;
     				     case R.id.top_right: {
     				              intent.setClass(context, YgmsActivity.class);
     				              intent.putExtra("flag", "ygms");
     				              context.startActivity(intent);
     				              break;
     				     }
     				     case R.id.bottom_left:{
     				    	intent.setClass(context, YgmsActivity.class);
 				    		intent.putExtra("flag", "jzfb");
                            context.startActivity(intent);
                            break;
     				     }
     				     case R.id.bottom_right:{
     				    	intent.setClass(context, ZhdjActivity.class);
 				    		context.startActivity(intent);
 				    		break;
     				     }
     				    }
     					
     				}
                 }.start();
        }
          @SuppressLint("HandlerLeak") 
          private Handler showHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              switch (msg.what) {
              case 0:
            	  ToastTools.showToastShort("该功能暂未上线，敬请期待!", context);
            	  break;
              default:
                  break;
              }
              super.handleMessage(msg);
          }
         };
          /**
           * Written on the timer thread just before it posts message 2, then read by the handler
           * when it applies the selection.
           */
          private int index = 0;
          private TimerTask task = new TimerTask() {
          public void run() {
                  Message message = new Message();
                  message.what = 2;
                  // Example: if the gallery shows item 4, index becomes 5 and the handler selects
                  // item 5 on its next run.
                  index = mGallery.getSelectedItemPosition();
                  index++;
                  handler.sendMessage(message);
          };
         };
         //切换当前显示的图片
         @SuppressLint("HandlerLeak") 
         private Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             switch (msg.what) {
             case 2://定时循环轮播
                 mGallery.setSelection(index);
                 break;

             default:
                 break;
             }
         }
        };
        private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		
        		// Example: position 7 becomes 2, so dot 2 gets the normal drawable and dots 1 and
        		// 3 get the focused drawable. Other dots are not touched here.
        		position = (position % IMAGE_COUNT);
        		mImageViewIds[position].setImageDrawable(context.getResources().getDrawable(
        				R.drawable.leader_ic_dot_normal));
        		if(position > 0){
        			
        			mImageViewIds[position - 1].setImageDrawable(context.getResources().getDrawable(
        					R.drawable.leader_ic_dot_focused));
        			
        		}
        		// The bound IMAGE_COUNT - 1 keeps position + 1 inside the dot array.
        		if(position < IMAGE_COUNT - 1){
        			
        			mImageViewIds[position + 1].setImageDrawable(context.getResources().getDrawable(
        					R.drawable.leader_ic_dot_focused));
        		}
        		// Wrap-around: at position 0 there is no dot at -1, so the last dot (index 4) is
        		// the one repainted as focused, next to dot 1.
        		if(0 == position){
            		mImageViewIds[IMAGE_COUNT - 1].setImageDrawable(context.getResources().getDrawable(
    					R.drawable.leader_ic_dot_focused));
        		}
        	}

        	@Override
        	public void onNothingSelected(AdapterView<?> arg0) {
        	}
        };
		@Override
		public void onFinish(HttpCancel http) {
			// A result is used only when it is this request type, not cancelled and successful; a
			// cancelled result shows a toast, and a failed one shows an alert.
			if(http instanceof HttpSqsdSearchBaseInfo){
				HttpSqsdSearchBaseInfo httpSub = (HttpSqsdSearchBaseInfo)http;
				if(httpSub != null && !httpSub.getCancel()){
					if(httpSub.getSucceed()){
						ContentValues cvs = httpSub.getFormData();
						((TextView)view.findViewById(R.id.mqno)).setText("("+cvs.getAsString("count_yps")+")");
						((TextView)view.findViewById(R.id.sjno)).setText("("+cvs.getAsString("count_dps")+")");
						((TextView)view.findViewById(R.id.jmno)).setText("("+cvs.getAsString("count_clz")+")");
						((TextView)view.findViewById(R.id.qyno)).setText("("+cvs.getAsString("count_ybj")+")");
						// Runs before the news text is built; if a count cannot be parsed it
						// throws, and the notice text below is not set.
						initZmhdTextColor(cvs);
						//设置滚动文字
						String[] str = cvs.getAsString("news").split("@@");
						StringBuffer sb = new StringBuffer();
						for(String s:str){
							if(!TextUtils.isEmpty(s)){
								sb.append("<u>");
								sb.append(s.split("~")[1]);
								sb.append("</u>");
								sb.append("&nbsp&nbsp&nbsp&nbsp&nbsp");
							}
						}
						// When ishave is "1" a single announcement replaces the news list, and its
						// fields are kept for the later click on xw_list_tv.
						isHave = cvs.getAsString("ishave");
						if(isHave != null && isHave.equals("1")){
							yjguid = cvs.getAsString("yjguid");
							title = cvs.getAsString("title");
							body = cvs.getAsString("body");
							party = cvs.getAsString("publisher");
							fbsj = cvs.getAsString("fbsj");
							xw_list_tv.setText(Html.fromHtml("最新公告："+title));
							// The setting defaults to "false", and weatherWarn writes "true" after
							// posting, so the notification appears at most once until that setting
							// changes.
							if (CommonUtil.getString(context, "settings", "isWeatherShowed", "false").equals("false")) {
								weatherWarn(title, body, fbsj);
							}
						}else{
							xw_list_tv.setText(Html.fromHtml("最新公告："+sb.toString()));
						}
					}else{
						// A reason containing "address" is swapped for a settings hint; a null or
						// empty reason becomes a generic failure text.
						String msg = httpSub.getReason();
						if(msg != null && msg.length() > 0){
							if(msg.contains("address")){
								msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
							}
						}else{
							msg = "查询失败!";
						}
						ActivityHelper.showAlert("连接错误", msg,activity);
					}
				}else{
					ToastTools.showToastLong("失败！", context);
				}
			}
		}
		String isHave = null;
		String yjguid = null;
		String title = null;
		String body = null;
		String party = null;
		String fbsj = null;
		private String guid;
	    @SuppressWarnings("deprecation")
		private void weatherWarn(String notifi, String body, String time)
	    {
	    	// The time is read as "yyyy-MM-dd HH:mm:ss"; if parsing fails, the notification keeps
	    	// the current time.
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	long dateTime = System.currentTimeMillis();
	    	try {
				dateTime = sdf.parse(time).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	
	        NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification(R.drawable.ic_launcher, notifi, dateTime);
			    // The extras come from the fields set in onFinish, not from the parameters; the
			    // body parameter hides the field, hence this.body.
			    Intent intent = new Intent(activity, YgmsDetailActivity.class);
				intent.putExtra("flag", "jzfb");
				intent.putExtra("title", title);
	    		intent.putExtra("body", this.body);
	    		intent.putExtra("fbr", party);
	    		intent.putExtra("fbsj", fbsj);
			    // Request code 0 and flags 0 are used, and tapping the notification opens the same
			    // detail screen as clicking the notice text.
			    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
			    notification = new Notification.Builder(activity.getApplicationContext()).setSmallIcon(R.drawable.ic_launcher)
			    		.setTicker(notifi).setWhen(dateTime).setContentTitle(notifi).setContentText(body).setContentIntent(pendingIntent).build();
			    // Assigning flags and defaults replaces whatever the builder set: only auto-cancel
			    // is kept, with default sound and vibration.
			    notification.flags = Notification.FLAG_AUTO_CANCEL;
			    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        	// The notification id is fixed, so a later call replaces this notification instead of
        	// adding a second one.
        	manager.notify(3525, notification);
        	CommonUtil.setXmlString(context, "settings", "isWeatherShowed", "true");
	    }
	    /**
	     * 数量大于0时将对应文字标红
	     * @param cvs
	     */
	    private void initZmhdTextColor(ContentValues cvs){
			// Integer.valueOf throws NumberFormatException if a count is missing or not a number.
			// A count above zero turns its label red, and this method never sets any other color.
			int yps = Integer.valueOf(cvs.getAsString("count_yps"));
			int dps = Integer.valueOf(cvs.getAsString("count_dps"));
			int clz = Integer.valueOf(cvs.getAsString("count_clz"));
			int ybj = Integer.valueOf(cvs.getAsString("count_ybj"));
			if(yps > 0){
				TextView tv = (TextView)view.findViewById(R.id.mqno_tv);
				tv.setTextColor(Color.RED);;
			}
			if(dps > 0){
				TextView tv = (TextView)view.findViewById(R.id.sjno_tv);
				tv.setTextColor(Color.RED);;
			}
			if(clz > 0){
				TextView tv = (TextView)view.findViewById(R.id.jmno_tv);
				tv.setTextColor(Color.RED);;
			}
			if(ybj > 0){
				TextView tv = (TextView)view.findViewById(R.id.qyno_tv);
				tv.setTextColor(Color.RED);;
			}
		}
}
