// Stand-in for the Google Play Licensing library (LVL): the callback interface its
// LicenseChecker reports to. The real library is not available to this build.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** The policy reason of a refusal, as in LVL's Policy. */
	public static final int NOT_LICENSED = 0x0231;

	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
