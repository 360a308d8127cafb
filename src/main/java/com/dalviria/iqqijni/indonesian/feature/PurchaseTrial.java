package com.dalviria.iqqijni.indonesian.feature;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalviria.iqqijni.indonesian.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The free trial record: the date (yyyyMMdd) up to which the paid functions are open, kept in
 * its own preferences file.
 */
public class PurchaseTrial {

	private static final String TAG = "PurchaseTrial";

	private static final String PREFS_FILE = "PurchaseTrial";
	private static final String KEY_FREE_TRIAL_DATE = "FreeTrialDate";

	private SharedPreferences mRecord;

	public PurchaseTrial(Context context) {
		mRecord = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public boolean hasRegistryRecord() {
		return mRecord.contains(KEY_FREE_TRIAL_DATE);
	}

	/**
	 * True once today is after the trial date, and when there is no date. yyyyMMdd strings order
	 * the same way as the dates.
	 */
	public boolean isExpired() {
		String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return currentDate.compareTo(getFreeTrialDate()) > 0;
	}

	public void openPurchaseFunction() {
		iqlog.i(TAG, "openPurchaseFunction()");
		RegisterItems.ENABLE_AD_AdMob = false;
		RegisterItems.ENABLE_INAPP_EXPIRE_CHECK = false;
		RegisterItems.ENABLE_HARDKEYBOARD = true;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
		IMEServiceCommonConfig.shareConfig();
	}

	public void setFreeTrialDate(String date) {
		iqlog.i(TAG, "setFreeTrialDate() " + date);
		mRecord.edit().putString(KEY_FREE_TRIAL_DATE, date).commit();
	}

	/**
	 * The stored trial date, or "" when there is none.
	 */
	public String getFreeTrialDate() {
		return mRecord.getString(KEY_FREE_TRIAL_DATE, "");
	}
}
