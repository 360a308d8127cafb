package com.dalviria.iqqijni.indonesian;

/**
 * Picks the IME for a system locale: Indonesian ("in", or "id") gives Indonesia, Malay ("ms")
 * gives Malay, anything else the default IME. The country does not matter.
 */
public class DefaultLanguage {

	private static final int DEFAULT_INDEX = 0;

	public int getDefauleLanguageIndex(String language, String country) {
		String imeID;
		if (language.equals("in") || language.equals("id")) {
			imeID = "Indonesia";
		} else if (language.equals("ms")) {
			imeID = "Malay";
		} else {
			return DEFAULT_INDEX;
		}
		int index = IMEController.getImeIndexFromImeID(imeID);
		return (index >= 0) ? index : DEFAULT_INDEX;
	}
}
