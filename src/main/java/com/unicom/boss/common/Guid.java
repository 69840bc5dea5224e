/*
 * Returns a new ObjectID string on every call and keeps no state of its own.
 */
package com.unicom.boss.common;

import unigo.utility.ObjectID;

/**
 * 表单的唯一标识，服务器据此识别重复提交
 */
public class Guid {

	public static String get() {
		return ObjectID.get();
	}
}
