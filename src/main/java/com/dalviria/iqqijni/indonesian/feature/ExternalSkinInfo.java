package com.dalviria.iqqijni.indonesian.feature;

/**
 * Names the external skin (a negative skin value) whose pictures BaseKeyboardViewContainer loads.
 * No external skin can be installed in this app, so there is never a current one.
 */
public class ExternalSkinInfo {

	/**
	 * null when no external skin is current; the keyboard then uses the built-in skins.
	 */
	public static String getCurrentSkinName() {
		return null;
	}
}
