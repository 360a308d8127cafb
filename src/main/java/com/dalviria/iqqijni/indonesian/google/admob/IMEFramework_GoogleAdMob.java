/*
 * Abstract ad hook: returns a view resource id and tears the ad down.
 */
package com.dalviria.iqqijni.indonesian.google.admob;

abstract public class IMEFramework_GoogleAdMob {
	public abstract int getViewResource();
	public abstract void onDestroy();
}
