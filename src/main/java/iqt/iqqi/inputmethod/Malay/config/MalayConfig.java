/*
 * Fixed settings for the Malay input method: its name and number, candidate display flags, and
 * relative folders for prediction and user databases; PackagePath is the only field left writable.
 */
package iqt.iqqi.inputmethod.Malay.config;

public class  MalayConfig  {

	public static final String IME_KEYBOARD_LANGUAGE = "Malay";

	public static final String ID = "Malay";
	public static final int mImeNumber = 18;

	public static final boolean ShowCandidate = true;

	public static final boolean FirstCandidateIsUserTyping = true;

	public static String PackagePath = "";

	public static final String PredicDBPath = "/lib";
	public static final String UserDBPath = "/UserDB";
	public static final String UserDB_IdiomPath = "/UserDB/Idiom";
	public static final String UserDB_MalayPath = "/UserDB/Malay";

	/**
	 * true & false evaluates to false, so database update is off.
	 */
	public static final boolean EnableDBUpdate = true & false;
	
}
