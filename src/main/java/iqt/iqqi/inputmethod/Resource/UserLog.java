package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage counters (CommonConfig.SUPPORT_LOG_RECORD): how often each feature was used, one count
 * per field name.
 */
public class UserLog {

	private static final String PREFS_NAME = "iqqi_user_log";

	public static void increasesInfoTableField(String field) {
		SharedPreferences log = IMEServiceInfo.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		log.edit().putInt(field, log.getInt(field, 0) + 1).commit();
	}
}
