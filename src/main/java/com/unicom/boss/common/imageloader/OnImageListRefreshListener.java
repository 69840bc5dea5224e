/*
 * Callback that ImageLoader.DisplayImageServer uses to tell a list an image is ready.
 */
package com.unicom.boss.common.imageloader;

/**
 * 服务器图片下载并显示后回调（界面线程）
 */
public interface OnImageListRefreshListener {
	void onImageListRefresh();
}
