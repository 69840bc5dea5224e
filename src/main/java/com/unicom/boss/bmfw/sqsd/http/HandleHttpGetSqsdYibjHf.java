/*
 * Reuses HandleHttpSqsdPishi unchanged: construction parses the stream, and the results are read
 * through the inherited getters.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import java.io.InputStream;

/**
 * Parses the reply of saveHf (回访): result ("0" or "true" is success) and reason.
 */
public class HandleHttpGetSqsdYibjHf extends HandleHttpSqsdPishi 
{
	public HandleHttpGetSqsdYibjHf(Activity context,InputStream din, String textCode,String title)
	{
		super(context, din, textCode, title);
	}
}
