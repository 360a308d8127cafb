// Stand-in for the Google Play Licensing library's LicenseChecker. There is no licence server
// here, so every check is refused: the callback's dontAllow gets NOT_LICENSED on the main
// thread, after checkAccess has returned (the real checker also answers later).
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private Handler mHandler;

	public LicenseChecker(Context context) {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(LicenseCheckerCallback.NOT_LICENSED);
			}
		});
	}
}
