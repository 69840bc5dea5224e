/*
 * Shows and updates a single download-progress notification whose content view holds a progress
 * bar and text; tapping it opens the login activity. showNotification must run first, because it
 * creates the manager and notification that updateProgress, downloadFailed and cancel dereference.
 * Every update re-posts under notification id 0, replacing the earlier one.
 */
package com.unicom.boss.splash;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.RemoteViews;

import com.unicom.boss.igrid.R;
import com.unicom.boss.login.LoginActivity;

public class AppVersionUpdateNotify {
	private Context mContext;
	private Activity mActivity;
	private Intent updateIntent;
	private PendingIntent updatePendingIntent;
	private Notification updateNotification;
	private NotificationManager updateNotificationMgr;

	public AppVersionUpdateNotify(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	public void showNotification() {
		updateNotificationMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();

		updateIntent = new Intent(mContext, LoginActivity.class);//登录页

		updatePendingIntent = PendingIntent.getActivity(mContext, 0,
				updateIntent, 0);
		updateNotification.icon = R.drawable.ic_launcher;
		updateNotification.contentView = new RemoteViews(
				mContext.getPackageName(), R.layout.update_app_progress);
		// The bar starts at 0 of a maximum of 100, matching the percentage later passed in
		// msg.arg1.
		updateNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		updateNotification.contentIntent = updatePendingIntent;
		updateNotificationMgr.notify(0, updateNotification);
	}

	/**
	 * 更新下载进度，显示下载百分比，若完成则提示点击安装
	 * 
	 * @param msg
	 *            arg1 为下载百分比
	 */
	public void updateProgress(Message msg) {
		// For example, arg1 45 sets the bar to 45 of 100 and the text to "45%". Only exactly 100
		// also swaps the status line to the click-to-install string.
		updateNotification.contentView.setProgressBar(R.id.pb, 100, msg.arg1,
				false);
		updateNotification.contentView.setTextViewText(R.id.tv, msg.arg1 + "%");
		if (msg.arg1 == 100) {
			updateNotification.contentView.setTextViewText(
					R.id.kscp_updata_txt,
					mContext.getResources().getString(R.string.click_install));
		}
		updateNotificationMgr.notify(0, updateNotification);
	}

	/**
	 * 下载失败
	 */
	public void downloadFailed() {
		updateNotification.contentView.setTextViewText(
				R.id.kscp_updata_txt,
				mContext.getResources()
						.getString(R.string.download_failed));
		updateNotificationMgr.notify(0, updateNotification);
	}

	/**
	 * Pass 0 to remove the notification posted by this class.
	 */
	public void cancel(int whichNotification) {
		updateNotificationMgr.cancel(whichNotification);
	}
}
