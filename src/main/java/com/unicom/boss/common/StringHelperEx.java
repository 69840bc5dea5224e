/*
 * Extends StringHelper with the current time formatted as a fourteen-digit, year-first stamp that
 * BaseFlow uses to name photo files.
 */
package com.unicom.boss.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unigo.utility.StringHelper;

public class StringHelperEx extends StringHelper{
	
	
	
    /**
     * 获得时间
     */
    public static String getTimeYYMMDDhhmmss() {
    	String str = "";
		long now = System.currentTimeMillis();
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		str = sDateFormat.format(now);
		return str;
    }
   
   
}
