package com.unicom.boss.common.image.util;

/**
 * 当前拍照流程的照片信息
 */
public class PhotoBean {
}
