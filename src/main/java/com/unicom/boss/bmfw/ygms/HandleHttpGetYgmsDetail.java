/*
 * Parses the Ygms detail reply entirely through HandleHttpGetYgmsJyDetail; the constructor
 * forwards all four arguments and adds no fields or behaviour.
 */
package com.unicom.boss.bmfw.ygms;

import android.app.Activity;

import com.unicom.boss.commonygms.HandleHttpGetYgmsJyDetail;

import java.io.InputStream;

/**
 * jzfbdetail的解析，字段与建言详情相同（guid、title、body、time、fbbm）。
 */
public class HandleHttpGetYgmsDetail extends HandleHttpGetYgmsJyDetail {

	public HandleHttpGetYgmsDetail(Activity context, InputStream xml, String charset, String cpage) {
		super(context, xml, charset, cpage);
	}
}
