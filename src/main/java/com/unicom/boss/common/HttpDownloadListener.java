/*
 * Callbacks a download reports through: start with the size, progress with bytes so far, then
 * stop, finish or failure.
 */
package com.unicom.boss.common;

public interface HttpDownloadListener {
	/**
	 * 下载开始
	 */
	public void onDownloadStart(int fileSize);
	
	/**
	 * 下载中
	 */
	public void onDownloading(int downloadedSize);
	
	/**
	 * 停止下载
	 */
	public void onDownloadStop();
	
	/**
	 * 下载完成
	 */
	public void onDownloadFinished();	
	
	/**
	 * 下载失败
	 */
	public void onDownloadFailed(Exception e);
	
}
