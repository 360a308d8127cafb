/*
 * Constants for the Indonesian input method: its language label, identifier, database subpaths and
 * flags for candidates and DB updates. Only PackagePath is mutable.
 */
package iqt.iqqi.inputmethod.Indonesia.config;

public class IndonesiaConfig {
	public static final String IME_KEYBOARD_LANGUAGE = "Indonesian";  /* For IME Language Setting */
	public static final int mImeNumber = 17; 
	public static String PackagePath = "";
	public static final String ID = "Indonesia";
	public static final String PredicDBPath = "/lib";
	public static final String UserDBPath = "/UserDB";
	/**
	 * These resolve to "/UserDB/Indonesia" and "/UserDB/Idiom".
	 */
	public static final String UserDB_IndonesiaPath = UserDBPath + "/Indonesia";
	public static final String UserDB_IdiomPath = UserDBPath + "/Idiom";
	public static final boolean ShowCandidate = true;
	public static final boolean EnableDBUpdate = false;
	public static final boolean FirstCandidateIsUserTyping = true;
}
