package com.unicom.boss.wggl;

import java.util.ArrayList;

/**
 * Parallel lists: entry i of each list describes the same address node.
 */
public interface WgglAddrDialogInterface {

	/**
	 * 显示页面
	 * @param addrList 描述信息ArrayList
	 * @param addrGuid 地址ID ArrayList
	 * @param addrLevList 地址级别ArrayList
	 */
	public void displayView(ArrayList<String> addrList,ArrayList<String> addrGuid,ArrayList<String> addrLevList);

	/**
	 * 设置选中的地址级别按钮
	 * @param selectedBtn 选中的地址级别按钮
	 */
	public void setSelectedBtn(String selectedBtn);
}
