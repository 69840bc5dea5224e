package com.unicom.boss.igrid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
