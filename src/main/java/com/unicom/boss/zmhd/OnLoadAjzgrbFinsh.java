/*
 * Declares a single no-argument callback for signalling that loading has finished.
 */
package com.unicom.boss.zmhd;

/**
 * 
 * 加载完成回调
 * 
 */
public interface OnLoadAjzgrbFinsh {
	public void onLoadAjzgrbFinsh();

}
