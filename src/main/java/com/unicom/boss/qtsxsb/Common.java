/*
 * Package-visible constant keys for participant name, unit and post, contact details, and GUID.
 */
package com.unicom.boss.qtsxsb;

public class Common {
	protected static final String CYXM = "cyxm"; // 参与人员姓名
	protected static final String DWZW = "dwzw"; // 参与人员单位职务
	protected static final String LXFS = "lsfx"; // 联系方式
	protected static final String GUID = "GUID"; 
}
