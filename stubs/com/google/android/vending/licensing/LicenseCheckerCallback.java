// Stand-in for the Google Play Licensing library (LVL): the callback interface its
// LicenseChecker reports to. The real library is not available to this build.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** Policy reason codes as in LVL's Policy: licensed, not licensed, retry. */
	public static final int LICENSED = 0x0100;
	public static final int NOT_LICENSED = 0x0231;
	public static final int RETRY = 0x0123;

	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
