package com.dalviria.iqqijni.indonesian;

/**
 * Picks the IME for a system locale: Indonesian ("in", or "id") gives Indonesia, Malay ("ms")
 * gives Malay, anything else the default IME. The country does not matter.
 */
public class DefaultLanguage {

	private static final int DEFAULT_INDEX = 0;

	public int getDefauleLanguageIndex(String language, String country) {
		if (language.equals("in") || language.equals("id"))
			return IMEController.getImeIndexFromImeID("Indonesia");
		if (language.equals("ms"))
			return IMEController.getImeIndexFromImeID("Malay");
		return DEFAULT_INDEX;
	}
}
