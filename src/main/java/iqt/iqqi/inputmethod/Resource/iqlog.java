package iqt.iqqi.inputmethod.Resource;

import android.util.Log;

/**
 * The project's log helper: every class logs through iqlog.i(TAG, "...").
 */
public class iqlog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
