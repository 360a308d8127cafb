/*
 * Wires a LicenseChecker to an IQQILicenseCheckerCallback. init must run before doCheck; otherwise
 * mChecker is null and doCheck does nothing.
 */
package com.dalviria.iqqijni.indonesian.googleLicense;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;

public class IQQIGoogleLincenseIME extends IMEFramework_GoogleLicense {


	private LicenseChecker mChecker;
	
	private IQQILicenseCheckerCallback mLicenseCheckerCallback;
	
	private boolean mCheckState = false;

	
	@Override
	public void init(Context context) {
		mLicenseCheckerCallback = new IQQILicenseCheckerCallback(context);
		// Captured once, from the stored-account match made in the callback's constructor;
		// doCheck's later result does not update it.
		mCheckState = mLicenseCheckerCallback.getCheckState();
		mChecker = new LicenseChecker(context);
	}

	@Override
	public void doCheck() {
		if (mChecker != null) {
			mChecker.checkAccess(mLicenseCheckerCallback);
		}
	}

	@Override
	public boolean getCheckState() {
		return mCheckState;
	}

	
}
