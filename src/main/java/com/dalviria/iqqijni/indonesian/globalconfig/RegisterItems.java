/*
 * Mutable static switches that the licence callback flips as a group; apart from
 * ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW, these defaults match the not-allowed state.
 */
package com.dalviria.iqqijni.indonesian.globalconfig;

public class RegisterItems {
	public static boolean ENABLE_HARDKEYBOARD = false;
	public static boolean ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;//键盘背景定制
	public static boolean ENABLE_INAPP_EXPIRE_CHECK = true;
	public static boolean ENABLE_AD_AdMob = true;//广告
	public static boolean ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW = true;
}
