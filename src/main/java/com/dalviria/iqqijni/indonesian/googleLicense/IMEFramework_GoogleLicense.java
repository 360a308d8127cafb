/*
 * Abstract licence check: set up state, start the check, read the result.
 */
package com.dalviria.iqqijni.indonesian.googleLicense;

import android.content.Context;

abstract public class IMEFramework_GoogleLicense {
	
	public abstract void init(Context context);
	public abstract void doCheck();
	public abstract boolean getCheckState();
}
