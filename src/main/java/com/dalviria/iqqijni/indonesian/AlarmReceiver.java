package com.dalviria.iqqijni.indonesian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * IMEService keeps a field of this type but never sets it; the manifest declares the receiver,
 * but no alarm is set in this app, so nothing sends to it.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "[S]AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		iqlog.i(TAG, "onReceive() " + intent.getAction());
	}
}
