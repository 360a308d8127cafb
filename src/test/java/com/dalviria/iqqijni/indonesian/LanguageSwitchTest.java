package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Indonesia.IndonesiaKeyboard;
import iqt.iqqi.inputmethod.Malay.MalayKeyboard;
import iqt.iqqi.inputmethod.Phone.PhoneKeyboard;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K6 language switch and locale default, K7 phone pad, driven through IMEService. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

	private static final int LANGUAGE = BaseKeyboardActionListener.KEYCODE_LANGUAGE;

	private static String currentId() {
		return GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
	}

	private static Object keyboard(ImeHarness ime) {
		return ime.keyboardView().getKeyboard();
	}

	@Test
	public void languageKeyShowsMalayThatPredictsMalayAndReturns() {
		ImeHarness ime = new ImeHarness().bindText();
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);

		ime.tap(LANGUAGE);
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);
		ime.type("bahaw");
		assertEquals("bahaw", ime.text());
		assertTrue(ime.suggestions().toString(), ime.suggestions().contains("bahawa"));

		ime.tap(' ');
		ime.tap(LANGUAGE);
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}

	@Test
	public void languageKeyStaysOnIndonesianWhenMalayIsDisabled() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(R.string.com_dalviria_iqqijni_key_malay_input), false)
				.commit();
		ImeHarness ime = new ImeHarness().bindText();

		ime.tap(LANGUAGE);
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}

	@Test
	public void localeChangeToMalayMakesMalayCurrent() {
		ImeHarness ime = new ImeHarness().bindText();

		RuntimeEnvironment.setQualifiers("ms-rMY");
		ime.service.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		ImeHarness.idle();
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);
	}

	@Test
	public void phoneFieldShowsPhonePadAndTextFieldReturns() {
		ImeHarness ime = new ImeHarness().bind(InputType.TYPE_CLASS_PHONE);
		assertTrue(keyboard(ime) instanceof PhoneKeyboard);
		ime.type("0812");
		assertEquals("0812", ime.text());

		ime.bindText();
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}
}
