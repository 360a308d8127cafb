/*
 * Polls the system's default input method setting on the main thread while bound and broadcasts it
 * for GuideActivity's receiver. onBind schedules the first check after 100 ms, each run
 * reschedules itself, and onDestroy removes the pending callback to end the loop.
 */
package com.dalviria.iqqijni.indonesian;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

public class GuideService extends Service {
	private Handler mGuideHandler = new Handler();
	public GuideBinder mGuideBinder = new GuideBinder();
	
	private String mPackageName;
	
	/**
	 * Local binder that hands bound clients this service instance.
	 */
	public class GuideBinder extends Binder{
		GuideService getService() {
			return GuideService.this;
		}
	}
	
	@Override
	public void onCreate() {
		mPackageName = getPackageName();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
	}

	@Override
	public void onDestroy() {
		
		mGuideHandler.removeCallbacks(mCheckInputMethodId);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		mGuideHandler.postDelayed(mCheckInputMethodId, 100);
		return mGuideBinder;
	}
	
	// Broadcasts the current default input method id every 100 ms
	private Runnable mCheckInputMethodId = new Runnable() {
		@Override
		public void run() {
			String nowInputMethodId = Settings.Secure.getString(
					GuideService.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			// The action matches the filter GuideActivity registers, and the extra key must match
			// its getStringExtra call.
			Intent intent = new Intent(mPackageName+".RECEIVER");
			intent.putExtra("MethodID", nowInputMethodId);
			GuideService.this.sendBroadcast(intent);
			mGuideHandler.postDelayed(mCheckInputMethodId, 100);
		}
	};
}
