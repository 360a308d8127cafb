/*
 * Reads the keyboard's stored preferences and the screen metrics and turns them into settings for
 * the input method. getScreenLayoutScale picks default keyboard heights (as percentages of screen
 * height), a candidate view weight and a minimum zoom percentage from the screen size class and
 * orientation. The constructor and getHashMap both run it, so those fields follow the
 * configuration seen at the latest call. getHashMap reads each preference with a fallback, turns
 * every value into a string and adds computed pixel sizes for the candidate view and image
 * buttons. isIMEEnabled maps each input method ID to its own preference key, and isAllImeUnenabled
 * runs it over every ID in GlobalConfig.imeList.
 */
package com.dalviria.iqqijni.indonesian.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;

import java.util.HashMap;

/**
 * Holds the preference store and context it was built with, plus screen-derived defaults that
 * every size getter and getHashMap read; no method here writes back to the preferences.
 */
public class SettingProvider {
	
	/**
	 * Overwritten by each getInstance call, so it always points at the most recently built
	 * instance.
	 */
	private static SettingProvider instance;
	private SharedPreferences pref;
	private Context context;
	
	
	/**
	 * Default portrait keyboard height as a percentage of screen height, used whenever no value is
	 * stored; 65, 55, 50 or 40 by size class, and 55 for an undefined size.
	 */
	private int mDefaultKeyboardHeightPortrait;
	
	/**
	 * Landscape counterpart of the portrait default; 75, 65, 55 or 50 by size class, and 50 for an
	 * undefined size.
	 */
	private int mDefaultKeyboardHeightLandscape;
	
	/**
	 * Percentage of screen height that getKeyboardZoomMinHeight turns into pixels; 70 for small,
	 * normal and undefined sizes, 40 for large, 30 for xlarge.
	 */
	private int mMinHeightPara;
	
	/**
	 * Last portrait height read by getKeyboardHeightPortrait; refreshed from preferences on every
	 * call rather than trusted between calls.
	 */
	private int mKeyboardHeightPortrait;
	
	/**
	 * Last landscape height read by getKeyboardHeightLandscape, refreshed the same way.
	 */
	private int mKeyboardHeightLandscape;
		
	/**
	 * Weight of the candidate view against a fixed weight of 5 for the keys in
	 * computeCandidateViewHeight: 1.3 in landscape, 1.0 otherwise, for every size class.
	 */
	private double mCandidateViewHeightScale;
	
	/**
	 * Fallback for the input mode entry; kept as a string because that preference is read with
	 * getString.
	 */
	private static final String DEFAULT_INPUT_MODE_OPTION = "15";
	
	/**
	 * Fallback pen width in getHashMap when none is stored.
	 */
	private static final int DEFAULT_PEN_WIDTH = 4;
	
	/**
	 * Each call constructs a new object, so the screen defaults reflect the given context's
	 * configuration at call time, and replaces the static reference.
	 */
	public static SettingProvider getInstance(Context mContext, SharedPreferences prefs) {
		instance = new SettingProvider(prefs, mContext);
		return instance;
	}
	
	private SettingProvider(SharedPreferences prefs, Context mContext) {
		pref = prefs;
		context = mContext;
		// Fills the default heights, candidate weight and minimum percentage so the getters work
		// right after construction.
		getScreenLayoutScale();
	}
	
	/**
	 * Builds a new map on every call, keyed by resource strings from context.getString, so callers
	 * must look entries up with the same resource keys. Stored values win over fallbacks; booleans
	 * become "true" or "false", ints their decimal text and floats text such as "-1.0".
	 */
	public HashMap<String ,String> getHashMap() {
		HashMap<String, String> imesetting = new HashMap<String, String>();
		
		// The license check only changes the fallback for the skin effect entry; a stored value is
		// returned unchanged in either branch.
		LicenseRegistry Registry = new LicenseRegistry(context);
		if (Registry.isSamsungS5AndPerpetuity()) {
			imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
					pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "13"));
		} else {
			imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
					pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "0"));
		}

		// Read as an int and stored as its decimal text; when absent the entry is "-1".
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_background_color), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_key_background_color), -1)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect),
				pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect), "0"));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect), false)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect), true)));
		
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs), false)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_idiom_input), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_idiom_input), true)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter), false)));
		
		// These two entries are read with getString, so the stored text is copied through as is.
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select), pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select), "1"));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode), pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode), "0"));
		
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_wait_time), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_key_wait_time), 700)));
		// Color constants are ARGB ints, so the fallback becomes signed decimal text, -16776961
		// for Color.BLUE.
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_pen_color), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_key_pen_color), Color.BLUE)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_pen_width), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_key_pen_width), DEFAULT_PEN_WIDTH)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_demo_mode), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_demo_mode), false)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_save_stroke), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_save_stroke), false)));
		
		// String.valueOf wraps a value that is already a string; the entry equals the stored mode
		// or DEFAULT_INPUT_MODE_OPTION.
		imesetting.put(context.getString(R.string.key_setting_input_mode), String.valueOf(pref.getString(context.getString(R.string.key_setting_input_mode), DEFAULT_INPUT_MODE_OPTION)));
		
		imesetting.put(context.getString(R.string.key_tc_words_set), String.valueOf(pref.getBoolean(context.getString(R.string.key_tc_words_set), true)));
		imesetting.put(context.getString(R.string.key_rarely_used_word), String.valueOf(pref.getBoolean(context.getString(R.string.key_rarely_used_word), false)));
		imesetting.put(context.getString(R.string.key_hong_kong_character_set), String.valueOf(pref.getBoolean(context.getString(R.string.key_hong_kong_character_set), false)));
		imesetting.put(context.getString(R.string.key_sc_words_set), String.valueOf(pref.getBoolean(context.getString(R.string.key_sc_words_set), true)));
		
		// Recomputes the screen defaults before they are used, so the two height entries, the
		// candidate view height and the button height match the current screen size and
		// orientation instead of those at construction.
		getScreenLayoutScale();
		// Both entries are percentages of screen height, not pixels; stored percentages win over
		// the defaults.
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), mDefaultKeyboardHeightPortrait)));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), String.valueOf(pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), mDefaultKeyboardHeightLandscape)));
		
		// A pixel value for the current orientation only, derived from that orientation's stored
		// or default percentage.
		int candidateViewHeight = computeCandidateViewHeight();
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_para_candidateview_height), String.valueOf(candidateViewHeight));
		
		// The fallback for word size comes from a string resource rather than a constant.
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size), 
				String.valueOf(pref.getString(context.getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size), 
						context.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_medium_value))));
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_autospace), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_autospace), false)));
		
		imesetting.put(context.getString(R.string.com_dalviria_iqqijni_key_2d_candidate), String.valueOf(pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_2d_candidate), true)));
		
		// Uses only the default heights, so a stored keyboard height does not change this entry.
		int buttonHeight = getImageButton();
		imesetting.put(context.getString(R.string.iqqi_preference_dialog_imagebutton_height), String.valueOf(buttonHeight));
		
		// The four portrait and four landscape zoom coordinates fall back to -1 when unset, which
		// String.valueOf renders as "-1.0"; callers parsing these must accept float text.
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_portrait_start_x), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_portrait_start_x), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_portrait_start_y), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_portrait_start_y), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_portrait_end_x), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_portrait_end_x), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_portrait_end_y), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_portrait_end_y), -1)));
		
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_landscape_start_x), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_landscape_start_x), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_landscape_start_y), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_landscape_start_y), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_landscape_end_x), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_landscape_end_x), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_input_zoom_landscape_end_y), String.valueOf(pref.getFloat(context.getString(R.string.iqqi_preference_input_zoom_landscape_end_y), -1)));
		imesetting.put(context.getString(R.string.iqqi_preference_key_separetion), String.valueOf(pref.getBoolean(context.getString(R.string.iqqi_preference_key_separetion), false)));
		
		// The map holds every key put above; none is removed or left out depending on orientation.
		return imesetting;
	}
	
	/**
	 * Returns the stored enable flag for a known ID; when nothing is stored, the result is true
	 * only if the ID appears in GlobalConfig.imeList. An ID matched by none of the branches
	 * returns false whatever the list or preferences say. IME_ID must not be null: the loop's
	 * equals accepts null, but IME_ID.equals below would throw.
	 */
	public boolean isIMEEnabled(String IME_ID) {
		boolean defaultValue = false;
		
		// Linear scan that stops at the first match; every listed entry must return a non-null ID,
		// since equals is called on it.
		for (int index = 0; index < GlobalConfig.imeList.length; index++) {
    		if (GlobalConfig.imeList[index].getIMEID().equals(IME_ID)) {
    			defaultValue = true;
    			break;
    		}
    	}
		
		// Each branch pairs one fixed ID string with its own preference key; a new input method
		// needs both a branch and a matching key, otherwise it always reports disabled.
		if (IME_ID.equals("En")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_english_input), defaultValue); 
		} else if (IME_ID.equals("BiHua")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_bihua_input), defaultValue);
		} else if (IME_ID.equals("ChangJie")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_changjie_input), defaultValue);
		} else if (IME_ID.equals("PinYin")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_pinyin_input), defaultValue);
		} else if (IME_ID.equals("WuBi")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_wubi_input), defaultValue);
		} else if (IME_ID.equals("WuXiaMi")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_wuxiami_input), defaultValue);
		} else if (IME_ID.equals("ZhuYin")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_zhuyin_input), defaultValue);
		} else if(IME_ID.equals("SearchTyping")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_searchtyping_input), defaultValue);
		} else if(IME_ID.equals("Albanian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_albanian_input), defaultValue);
		} else if(IME_ID.equals("Arabic")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_arabic_input), defaultValue);
		} else if(IME_ID.equals("Armenian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_armenian_input), defaultValue);
		} else if(IME_ID.equals("Azerbaijani")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_azerbaijani_input), defaultValue);
		} else if(IME_ID.equals("Belarusian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_belarusian_input), defaultValue);
		} else if(IME_ID.equals("Bengali")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_bengali_input), defaultValue);
		} else if(IME_ID.equals("Bosnia_And_Herzegovina")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_bosnia_and_herzegovina_input), defaultValue);
		} else if(IME_ID.equals("Brazilian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_brazilian_input), defaultValue);
		} else if(IME_ID.equals("Bulgarian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_bulgarian_input), defaultValue);
		} else if(IME_ID.equals("Croatian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_croatian_input), defaultValue);
		} else if(IME_ID.equals("Czech")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_czech_input), defaultValue);
		} else if(IME_ID.equals("Danish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_danish_input), defaultValue);
		} else if(IME_ID.equals("Dutch")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_dutch_input), defaultValue);
		} else if(IME_ID.equals("Estonian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_estonian_input), defaultValue);
		} else if(IME_ID.equals("Finnish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_finnish_input), defaultValue);
		} else if(IME_ID.equals("French")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_french_input), defaultValue);
		} else if(IME_ID.equals("Georgian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_georgian_input), defaultValue);
		} else if(IME_ID.equals("German")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_german_input), defaultValue);
		} else if(IME_ID.equals("Greek")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_greek_input), defaultValue);
		} else if(IME_ID.equals("Hebrew")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_hebrew_input), defaultValue);
		} else if(IME_ID.equals("Hindi")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_hindi_input), defaultValue);
		} else if(IME_ID.equals("Hungarian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_hungarian_input), defaultValue);
		} else if(IME_ID.equals("Icelandic")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_icelandic_input), defaultValue);
		} else if(IME_ID.equals("Indonesia")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_indonesia_input), defaultValue);
		} else if(IME_ID.equals("Irish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_irish_input), defaultValue);
		} else if(IME_ID.equals("Italian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_italian_input), defaultValue);
		} else if(IME_ID.equals("Japan")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_japan_input), defaultValue);
		} else if(IME_ID.equals("Kazakh")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_kazakh_input), defaultValue);
		} else if(IME_ID.equals("Korean")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_korean_input), defaultValue);
		} else if(IME_ID.equals("Latvian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_latvian_input), defaultValue);
		} else if(IME_ID.equals("Lithuanian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_lithuanian_input), defaultValue);
		} else if(IME_ID.equals("Macedonian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_macedonian_input), defaultValue);
		} else if(IME_ID.equals("Malay")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_malay_input), defaultValue);
		} else if(IME_ID.equals("Norwegian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_norwegian_input), defaultValue);
		} else if(IME_ID.equals("Persian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_persian_input), defaultValue);
		} else if(IME_ID.equals("Polish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_polish_input), defaultValue);
		} else if(IME_ID.equals("Romania")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_romania_input), defaultValue);
		} else if(IME_ID.equals("Russian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_russian_input), defaultValue);
		} else if(IME_ID.equals("Serbian_Cyrillic")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_serbian_cyrillic_input), defaultValue);
		} else if(IME_ID.equals("Serbian_Latin")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_serbian_latin_input), defaultValue);
		} else if(IME_ID.equals("Slovakian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_slovakian_input), defaultValue);
		} else if(IME_ID.equals("Slovenian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_slovenian_input), defaultValue);
		} else if(IME_ID.equals("Spanish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_spanish_input), defaultValue);
		} else if(IME_ID.equals("Swedish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_swedish_input), defaultValue);
		} else if(IME_ID.equals("Tagalog")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_tagalog_input), defaultValue);
		} else if(IME_ID.equals("Thai")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_thai_input), defaultValue);
		} else if(IME_ID.equals("Turkish")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_turkish_input), defaultValue);
		} else if(IME_ID.equals("Ukrainian")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_ukrainian_input), defaultValue);
		} else if(IME_ID.equals("Urdu")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_urdu_input), defaultValue);
		} else if(IME_ID.equals("Vietnamese")) {
			return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_vietnamese_input), defaultValue);
		}else if (IME_ID.equals("FineArtHW")) {
		    return pref.getBoolean(context.getString(R.string.com_dalviria_iqqijni_key_handwriting_input), defaultValue);
		}

        
		// Reached for any ID matched by none of the branches above, including listed ones.
		return false;
	}
	
	/**
	 * Returns false at the first listed ID that reports enabled and true otherwise, including when
	 * imeList is empty. Listed IDs without a branch in isIMEEnabled never count as enabled here.
	 */
	public boolean isAllImeUnenabled() {
		for (int index = 0; index < GlobalConfig.imeList.length; index++) {
    		if (isIMEEnabled(GlobalConfig.imeList[index].getIMEID())) {
    			return false;
    		}
    	}
		
		return true;
	}
	
	/**
	 * Returns nothing but sets all four default fields from the screen size class and orientation;
	 * any method reading those fields depends on it having run for the current configuration.
	 */
	public void getScreenLayoutScale() {
		
		// Orientation comes from the application context's configuration while the size class
		// below comes from the given context.
		int orientation = context.getApplicationContext().getResources().getConfiguration().orientation;

		int screenLayout = context.getResources().getConfiguration().screenLayout;
		// Keeps only the size bits of screenLayout, so other flags in the same int do not stop the
		// switch from matching a size case.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:		
			mDefaultKeyboardHeightPortrait = 65;
			mDefaultKeyboardHeightLandscape = 75;
			// Every size class uses the same orientation rule for the candidate weight; only the
			// percentages differ.
			mCandidateViewHeightScale = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1.3 : 1.0;
			mMinHeightPara = 70;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:	
			mDefaultKeyboardHeightPortrait = 55;
			mDefaultKeyboardHeightLandscape = 65;
			mCandidateViewHeightScale = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1.3 : 1.0;
			mMinHeightPara = 70;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			mDefaultKeyboardHeightPortrait = 50;
			mDefaultKeyboardHeightLandscape = 55;
			mCandidateViewHeightScale = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1.3 : 1.0;
			mMinHeightPara = 40;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			mDefaultKeyboardHeightPortrait = 40;
			mDefaultKeyboardHeightLandscape = 50;
			mCandidateViewHeightScale = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1.3 : 1.0;
			mMinHeightPara = 30;
			break;
		// Covers SCREENLAYOUT_SIZE_UNDEFINED and any other value; it matches the normal case
		// except for a landscape default of 50.
		default:
			mDefaultKeyboardHeightPortrait = 55;
			mDefaultKeyboardHeightLandscape = 50;
			mCandidateViewHeightScale = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1.3 : 1.0;
			mMinHeightPara = 70;
			
			break;
			
		}
	
	}
	
	/**
	 * Gives the candidate view the share scale/(scale+5) of the keyboard height in pixels, where
	 * the keyboard height is the current orientation's percentage of screen height. Example:
	 * normal screen, landscape, nothing stored, 1080 px high: 1080*0.65 = 702, then 1.3/6.3*702 =
	 * 144.86, returned as 144. In portrait the share is 1/6, so 1920*0.55 = 1056 gives 176.
	 */
	private int computeCandidateViewHeight(){
		
		double keyboardHeightPara;
		// Uses the same application-context orientation as getScreenLayoutScale, so the percentage
		// and the candidate weight come from the same orientation.
		if(context.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			keyboardHeightPara = pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), mDefaultKeyboardHeightLandscape);	
			
		}
		else
			keyboardHeightPara = pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), mDefaultKeyboardHeightPortrait);
		// keyboardHeightPara is a double, so the division keeps the fraction: 65 becomes 0.65
		// rather than 0.
		keyboardHeightPara /= 100;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		double totalKeyboardHeight = height * keyboardHeightPara;
		
		// The cast truncates toward zero, dropping any fractional pixel.
		return (int)(mCandidateViewHeightScale/(mCandidateViewHeightScale+5)*totalKeyboardHeight);
		
	}
	
	
	/**
	 * Reads the stored portrait percentage on every call and falls back to the default from the
	 * latest getScreenLayoutScale run.
	 */
	public int getKeyboardHeightPortrait() {
		mKeyboardHeightPortrait = pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), mDefaultKeyboardHeightPortrait);
		return mKeyboardHeightPortrait;
	}
	
	/**
	 * Same as the portrait getter, for the landscape key and default.
	 */
	public int getKeyboardHeightLandscape() {
		mKeyboardHeightLandscape = pref.getInt(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), mDefaultKeyboardHeightLandscape);
		return mKeyboardHeightLandscape;
	}

	/**
	 * Returns the default without consulting preferences, as set by the latest
	 * getScreenLayoutScale run.
	 */
	public int getKeyboardHeightDefaultPortrait() {
		return mDefaultKeyboardHeightPortrait;
	}
	
	public int getKeyboardHeightDefaultLandscape() {
		return mDefaultKeyboardHeightLandscape;
	}
	
	/**
	 * Minimum zoom height in pixels as mMinHeightPara percent of the current screen height;
	 * example: 1920 px high with 70 gives 1920*70/100f = 1344.0. The product is computed in int
	 * before the float division.
	 */
	public float getKeyboardZoomMinHeight(){
		
		int height = context.getResources().getDisplayMetrics().heightPixels;
		return height * mMinHeightPara / 100f;
	}

	/**
	 * Button height in pixels: a fifth of the default landscape keyboard height or a sixth of the
	 * default portrait one. Orientation here comes from comparing display width and height, not
	 * from the configuration, and a square display takes the portrait branch.
	 */
	public int getImageButton()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int buttonHeight = 0;
		if(width > height){
			// The cast comes before the integer division, so fractions are dropped twice. Example,
			// normal screen: 1920x1080 gives (int)(65*1080/100.0) = 702, then 702/5 = 140;
			// 1080x1920 gives (int)(55*1920/100.0) = 1056, then 1056/6 = 176.
			buttonHeight = (int)(mDefaultKeyboardHeightLandscape*height/100.0)/5;	
		}
		else
			buttonHeight = (int)(mDefaultKeyboardHeightPortrait*height/100.0)/6;		
		return buttonHeight;
	}
	
}
