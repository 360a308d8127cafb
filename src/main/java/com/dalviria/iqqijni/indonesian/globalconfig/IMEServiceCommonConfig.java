/*
 * Sets process-wide static flags in CommonConfig in two phases. shareConfig fixes the feature
 * switches, copying the hard-keyboard switch from RegisterItems so that it follows the licence
 * outcome, and then lets customConfig derive dependent flags. updateSettings copies user
 * preference strings, looked up by resource-string keys, into typed CommonConfig fields and
 * computes the keyboard's pixel height. Because all of this is static state, shareConfig can be
 * re-run at any time (the licence callback does so), and each run overwrites the flags it assigns.
 */
package com.dalviria.iqqijni.indonesian.globalconfig;

import android.content.Context;
import android.content.res.Configuration;

import com.dalviria.iqqijni.indonesian.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.HashMap;

public class IMEServiceCommonConfig {

    /**
     * Re-run whenever the licence state changes, so RegisterItems must already hold the new values
     * before the call for SUPPORT_HARD_KEYBOARD to pick them up.
     */
    public static void shareConfig() {

        // Special Cases
        CommonConfig.SUPPORT_HISENSE = false;
        CommonConfig.SUPPORT_QUANTA_REQUIREMENT = false;
        CommonConfig.SUPPORT_LENOVO = false;

        CommonConfig.SUPPORT_PANASONIC_AIR = false;
        CommonConfig.SUPPORT_GEMTEKS_HARDKEYBOARD = false;

        // Specific issues/behaviors
        // 하드웨어 키보드
        CommonConfig.SUPPORT_HARD_KEYBOARD = RegisterItems.ENABLE_HARDKEYBOARD;
        CommonConfig.SUPPORT_DIRECTION_KEY = true;

        // 스마트TV
        CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT = false;

        // 입력키보드 줌인아웃 기능
        CommonConfig.SUPPORT_KEYBOARD_ZOOM = false;

        CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM = false;

        // 스페이스 or 엔터로 새 단어 학습
        CommonConfig.SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;

        // 특수 기능들
        // 그대로 입력하는 기능
        CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING = true;

        // log record 기능 제어한다
        CommonConfig.SUPPORT_LOG_RECORD = false;

        // 입력 메소드를 바꾸는 기능을 할 것인가
        CommonConfig.SUPPORT_CHANGE_IQQI_INPUTMETHOD = true;

        CommonConfig.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION = true;

        // text toolbox 기능 지원 여부
        CommonConfig.SUPPORT_KEYBOARD_TEXT_TOOLBOX = true;

        CommonConfig.SUPPORT_KEYBOARD_EDIT_ESSAY = true;

        CommonConfig.SUPPORT_IME_SETTINGS_SHORTCUT = true;
        CommonConfig.SUPPORT_SYMBOL_TAB_SHORTCUT = true;
        // 구글 음성입력기 연결
        CommonConfig.SUPPORT_GOOGLE_VOICE_RECOGNITION = true;

        CommonConfig.SUPPORT_SWITCH_TO_HANDWRITING = false;

        // 키보드 입력 타입 전환 지원
        CommonConfig.SUPPORT_CHANGE_KEYBOARD_MODEL = false;

        // 简繁转换
        CommonConfig.SUPPORT_CH_TRAD_SIMP_TOGGLE = false;

        // This must come after the assignments above, because both of customConfig's conditions
        // read flags set here; with the current values both conditions are false, so it changes
        // nothing.
        customConfig();
    }

    /**
     * Only ever turns flags on, so FIRST_ITEM_HIGHLIGHT and SUPPORT_KEYBOARD_CUSTOME_ONLY keep
     * their earlier values when neither condition holds.
     */
    private static void customConfig() {

        if (CommonConfig.SUPPORT_HISENSE) {
            CommonConfig.FIRST_ITEM_HIGHLIGHT = true;
            CommonConfig.SUPPORT_KEYBOARD_CUSTOME_ONLY = true;
        }

        if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
            CommonConfig.FIRST_ITEM_HIGHLIGHT = true;
        }
    }

    /**
     * For each known key present in the map, the value string is parsed into the matching field,
     * and absent keys leave the previous value in place. Integer.parseInt throws
     * NumberFormatException on a non-numeric or null value, while Boolean.parseBoolean gives false
     * for anything other than a case-insensitive "true".
     */
    public static void updateSettings(Context context, HashMap<String, String> inputMethodSettings) {
    	
    	// Only the map reference is stored, so later changes the caller makes to the same map show
    	// through USER_SETTINGS.
    	CommonConfig.USER_SETTINGS = inputMethodSettings;

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_autospace))) {
        	CommonConfig.AUTO_SPACE = Boolean.parseBoolean(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_autospace)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter))) {
        	CommonConfig.AUTO_CAPS_ON_FIRST_LETTER = Boolean.parseBoolean(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect))) {
        	CommonConfig.KEYBOARD_SKIN_VALUE = Integer.parseInt(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect))) {
        	CommonConfig.KEYBOARD_SOUND_VALUE = Integer.parseInt(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect))) {
        	CommonConfig.KEYBOARD_VIBRATE = Boolean.parseBoolean(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect))) {
        	CommonConfig.KEYBOARD_PREVIEW = Boolean.parseBoolean(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select))) {
        	CommonConfig.CANDIDATE_SHOWING_SELECT = Integer.parseInt(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode))) {
        	CommonConfig.COMPOSING_BUFFER_MODE = Integer.parseInt(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs))) {
        	CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT = Boolean.parseBoolean(
                    inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs)));
        }

        if (inputMethodSettings.containsKey(context.getString(R.string.iqqi_preference_key_separetion))) {
        	CommonConfig.KEYBOARD_SEPARATED = Boolean.parseBoolean(
            		inputMethodSettings.get(context.getString(R.string.iqqi_preference_key_separetion)));
        }

        // This is read before the height calculation below, which subtracts CANDIDATE_HEIGHT; if
        // the key is absent, the previous CANDIDATE_HEIGHT is used.
        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_candidateview_height))) {
        	CommonConfig.CANDIDATE_HEIGHT = Integer.parseInt(
            		inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_para_candidateview_height)));
        }
        if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_2d_candidate))) {
        	CommonConfig.SUPPORT_2D_CANDIDATE_TEXT = Boolean.parseBoolean(
                    inputMethodSettings.get(context.getString(R.string.com_dalviria_iqqijni_key_2d_candidate)));
        }
        // 键盘高度按屏幕高度的百分比计算，减去候选栏高度
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The preference is a percentage of the display height, and the candidate bar is taken
            // out of it. For example, 40 on a 2000-pixel-tall display gives 0.40 * 2000 = 800;
            // minus a CANDIDATE_HEIGHT of 120 that is 680, and the int cast truncates any
            // fraction.
            if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait))) {
                double keyboard_height = Double
                        .parseDouble(inputMethodSettings
                                .get(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait)))
                        / 100;
                CommonConfig.KEYBOARD_HEIGHT = (int) (keyboard_height * context
                        .getResources().getDisplayMetrics().heightPixels - CommonConfig.CANDIDATE_HEIGHT);
            }
        } else {
            // Every orientation other than portrait, including an undefined one, uses the
            // landscape percentage with the same formula; heightPixels is read at the moment of
            // the call.
            if (inputMethodSettings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape))) {
                double keyboard_height = Double
                        .parseDouble(inputMethodSettings
                                .get(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape)))
                        / 100;
                CommonConfig.KEYBOARD_HEIGHT = (int) (keyboard_height * context
                        .getResources().getDisplayMetrics().heightPixels - CommonConfig.CANDIDATE_HEIGHT);
            }
        }
    }
}
