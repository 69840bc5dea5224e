/*
 * Three public static fields that any class in the process can set and read to hand objects to
 * another class.
 */
package com.unicom.boss.common;

import java.util.HashMap;

/**
 * @describe 数据共享类，传递数据使用
 *
 */
public class SendData {
	public static Object o;
	public static Object p;
	public static HashMap<String, String> data;
}
