package com.unicom.boss.common;

/**
 * 全局常量和服务地址
 */
public class Consts {
	/**
	 * 调试开关：为true时打印请求和回复，并把回复保存到 <sd>/path/debug/
	 */
	public static boolean Log = false;

	/**
	 * 服务根地址 http://ip:port/appName/ 。为空时由 HttpCancel.setUrl 按设置生成，所以初值必须是 ""。
	 */
	public static String appUrl = "";

	/**
	 * 文件服务根地址 http://file_ip:file_port/file_app/unigo/mobile/ ，与 appUrl 一同生成。
	 */
	public static String baseUrl = "";

	/**
	 * nextbz 为此值时表示还有下一页
	 */
	public static String DATA_COUNT_MORE = "1";

	/**
	 * 外部存储上的应用目录，前后都不带 "/"
	 */
	public static String path = "igrid";

	/**
	 * 下载的服务器图片目录，位于 path 与文件名之间
	 */
	public static String pathServerImage = "/serverimage/";

	/**
	 * 任务列表每页条数，与 PageUtil.page_size 的初值相同
	 */
	public static int pageCount = 10;

	/**
	 * 本机号码，用于预填上报表单；未知时为 null
	 */
	public static String PhoneNum = null;
}
