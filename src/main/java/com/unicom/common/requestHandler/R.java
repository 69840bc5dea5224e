package com.unicom.common.requestHandler;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int common_corner=0x7f02005e;
        public static final int common_image_view_bg=0x7f02005f;
        public static final int ic_launcher=0x7f020094;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int sqsd_common_detail_image_str=0x7f050001;
               
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
