package iqt.iqqi.inputmethod.Resource.Config;

import java.util.HashMap;

/**
 * Settings shared by every IME. IMEServiceCommonConfig fills them: shareConfig() the product
 * switches, updateSettings() the user's settings at each input start.
 */
public class CommonConfig {

	/** The user's settings, keyed by the preference keys. */
	public static HashMap<String, String> USER_SETTINGS = new HashMap<String, String>();

	// Product switches (shareConfig)
	public static boolean SUPPORT_HISENSE;
	public static boolean SUPPORT_QUANTA_REQUIREMENT;
	public static boolean SUPPORT_LENOVO;
	public static boolean SUPPORT_PANASONIC_AIR;
	public static boolean SUPPORT_GEMTEKS_HARDKEYBOARD;
	public static boolean SUPPORT_HARD_KEYBOARD;
	public static boolean SUPPORT_DIRECTION_KEY;
	public static boolean FOR_SMART_TV_KEYBOARD_LAYOUT;
	public static boolean SUPPORT_KEYBOARD_ZOOM;
	public static boolean SUPPORT_KEYBOARD_SIMPLE_ZOOM;
	public static boolean SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER;
	public static boolean SUPPORT_FIRST_CANDIDATE_IS_TYPING;
	public static boolean SUPPORT_LOG_RECORD;
	public static boolean SUPPORT_CHANGE_IQQI_INPUTMETHOD;
	public static boolean SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION;
	public static boolean SUPPORT_KEYBOARD_TEXT_TOOLBOX;
	public static boolean SUPPORT_KEYBOARD_EDIT_ESSAY;
	public static boolean SUPPORT_IME_SETTINGS_SHORTCUT;
	public static boolean SUPPORT_SYMBOL_TAB_SHORTCUT;
	public static boolean SUPPORT_GOOGLE_VOICE_RECOGNITION;
	public static boolean SUPPORT_SWITCH_TO_HANDWRITING;
	public static boolean SUPPORT_CHANGE_KEYBOARD_MODEL;
	public static boolean SUPPORT_CH_TRAD_SIMP_TOGGLE;
	public static boolean FIRST_ITEM_HIGHLIGHT;
	public static boolean SUPPORT_KEYBOARD_CUSTOME_ONLY;

	// User settings (updateSettings)
	public static boolean AUTO_SPACE;
	public static boolean AUTO_CAPS_ON_FIRST_LETTER;
	public static int KEYBOARD_SKIN_VALUE;
	/** 0 = no key sound. */
	public static int KEYBOARD_SOUND_VALUE;
	public static boolean KEYBOARD_VIBRATE;
	public static boolean KEYBOARD_PREVIEW;
	public static int CANDIDATE_SHOWING_SELECT;
	public static int COMPOSING_BUFFER_MODE;
	public static boolean CANDIDATE_TC_TO_SC_OUTPUT;
	public static boolean KEYBOARD_SEPARATED;
	/** Candidate bar height in px. */
	public static int CANDIDATE_HEIGHT;
	public static boolean SUPPORT_2D_CANDIDATE_TEXT;
	/** Total keyboard height in px (without the candidate bar); 0 = the keyboard's own height. */
	public static int KEYBOARD_HEIGHT;

	/**
	 * The keyboard skins. value is the number stored in the skin setting.
	 */
	public enum SkinStyle {
		BLACK(0),
		GRAY(1),
		PINK(2),
		BLUE(3),
		USER_IMAGE(4),
		USER_COLOR(5),
		PURPLE(6),
		SPCEIAL_TOPIC(7),
		HALLOWEEN(8),
		AWFUL(9),
		ANDROID_L(10),
		COWBOY(11),
		YELLOW(12),
		ROYAL_BLUE(13),
		XIAOMI(14),
		TAIPEI_101(15),
		PRETTY_PINK(16),
		HONEY_PINK(17);

		private final int value;

		SkinStyle(int value) {
			this.value = value;
		}

		/**
		 * The skin stored as value; an unknown value gives BLACK.
		 */
		public static SkinStyle valueOf(int value) {
			for (SkinStyle style : values()) {
				if (style.value == value) {
					return style;
				}
			}
			return BLACK;
		}
	}
}
