package com.dalviria.iqqijni.indonesian;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The language key: moves from the given IME to the next entry of GlobalConfig.imeList that the
 * settings enable, wrapping round. The settings never enable the Phone entry (SettingProvider has
 * no key for it), so it is reached only from phone fields.
 */
public class CircularSwitch {

	private static final String TAG = "[S]CircularSwitch";

	private static SettingProvider mSetting;

	public static void Initial(SettingProvider setting) {
		mSetting = setting;
	}

	/**
	 * If no other entry is enabled, the current IME stays (the walk ends on it).
	 */
	public static void next(String currentId) {
		iqlog.i(TAG, "next() " + currentId);
		int count = GlobalConfig.imeList.length;
		int current = IMEController.getImeIndexFromImeID(currentId);
		for (int step = 1; step <= count; step++) {
			int index = (current + step) % count;
			String id = GlobalConfig.imeList[index].getIMEID();
			if (mSetting.isIMEEnabled(id)) {
				IMEController.setCurrentIMEIndex(index);
				return;
			}
		}
	}
}
