/*
 * Builds the IME enable screen in code. It walks GlobalConfig.imeList and makes a check box only
 * for entries whose ID matches the Indonesia or Malay config. It installs the finished screen at
 * the end of onCreate.
 */
package com.dalviria.iqqijni.indonesian.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * One check box per IME of GlobalConfig.imeList that a user can enable, stored under the
 * "<language>_input" key that SettingProvider.isIMEEnabled reads.
 */
public class IMEEnableActivity extends PreferenceActivity {

	private static final String TAG = "IMEEnableActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		// SettingProvider is read here only to seed each box's default.
		SettingProvider setting = SettingProvider.getInstance(getApplicationContext(),
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		// Boxes appear in imeList order, which is the switching order.
		for (int index = 0; index < GlobalConfig.imeList.length; index++) {
			String imeID = GlobalConfig.imeList[index].getIMEID();
			CheckBoxPreference checkBox = new CheckBoxPreference(this);
			if (imeID.equals(IndonesiaConfig.ID)) {
				checkBox.setKey(getString(R.string.com_dalviria_iqqijni_key_indonesia_input));
				checkBox.setTitle(IndonesiaConfig.IME_KEYBOARD_LANGUAGE);
			} else if (imeID.equals(MalayConfig.ID)) {
				checkBox.setKey(getString(R.string.com_dalviria_iqqijni_key_malay_input));
				checkBox.setTitle(MalayConfig.IME_KEYBOARD_LANGUAGE);
			} else {
				// Phone and other helper entries are not chosen by the user.
				continue;
			}
			// The default applies only while the key has no stored value; once the user toggles a
			// box, the stored value wins.
			checkBox.setDefaultValue(setting.isIMEEnabled(imeID));
			root.addPreference(checkBox);
		}

		setPreferenceScreen(root);
	}
}
