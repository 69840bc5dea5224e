/*
 * Static paging settings: page_goto starts at 0 and page_size at 10.
 */
package com.unicom.boss.common;

public class PageUtil {
    public static int page_goto = 0;
    
    public static int page_size = 10;
}
