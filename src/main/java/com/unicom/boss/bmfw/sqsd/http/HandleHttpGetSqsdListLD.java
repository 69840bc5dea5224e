/*
 * Parses list replies exactly as HandleHttpGetSqsdList does, with no behaviour of its own. The
 * constructor passes every argument to the parent, which parses during construction.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import java.io.InputStream;

/**
 * Parses the list pages of SqsdMainActivity (querySqsdListForLd and querySqsdList): the same reply
 * as HandleHttpGetSqsdList.
 */
public class HandleHttpGetSqsdListLD extends HandleHttpGetSqsdList 
{
	public HandleHttpGetSqsdListLD(Activity context,InputStream din, String textCode,String title)
	{
		super(context, din, textCode, title);
	}
}
