/*
 * Drives IMEService through ImeHarness to check language switching and the phone pad, using
 * soft-key taps on the language key, hardware modifier+Space chords sent straight to onKeyDown and
 * onKeyUp, locale-change broadcasts, and rebinding with a phone input type. After each action the
 * main looper is idled. The tests then read the current IME id, which is GlobalConfig.imeList at
 * IMEController's index, and the class of the keyboard on the keyboard view.
 * RegisterItems.ENABLE_HARDKEYBOARD is a static flag that one test sets, so tearDown puts it back
 * for later tests.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Indonesia.IndonesiaKeyboard;
import iqt.iqqi.inputmethod.Malay.MalayKeyboard;
import iqt.iqqi.inputmethod.Phone.PhoneKeyboard;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K6 language switch and locale default, K7 phone pad, driven through IMEService. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

	/**
	 * ImeHarness.key finds this soft key by its first code, and a tap on it moves to the next
	 * enabled input method.
	 */
	private static final int LANGUAGE = BaseKeyboardActionListener.KEYCODE_LANGUAGE;

	/**
	 * Maps the controller's current index into GlobalConfig.imeList, and the tests compare the
	 * resulting id with "Indonesia" or "Malay".
	 */
	private static String currentId() {
		return GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
	}

	private static Object keyboard(ImeHarness ime) {
		return ime.keyboardView().getKeyboard();
	}

	@After
	public void tearDown() {
		// The flag is static and lives across tests in the same JVM, so it is turned off again
		// after each one.
		RegisterItems.ENABLE_HARDKEYBOARD = false;
	}

	/**
	 * Builds a KeyEvent with repeat count 0 and the given meta state and hands it to the service's
	 * key callbacks, bypassing the view hierarchy. Idling afterwards lets posted work run before
	 * the next event.
	 */
	private static void key(ImeHarness ime, boolean down, int code, int meta) {
		long t = SystemClock.uptimeMillis();
		KeyEvent e = new KeyEvent(t, t, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0, meta);
		if (down)
			ime.service.onKeyDown(code, e);
		else
			ime.service.onKeyUp(code, e);
		ImeHarness.idle();
	}

	/** Modifier down, Space down and up, modifier up, as a hardware keyboard sends them. */
	private static void chord(ImeHarness ime, int modifier, int meta) {
		key(ime, true, modifier, meta);
		key(ime, true, KeyEvent.KEYCODE_SPACE, meta);
		key(ime, false, KeyEvent.KEYCODE_SPACE, meta);
		// The modifier's release carries meta 0 because no modifier is held any more.
		key(ime, false, modifier, 0);
	}

	@Test
	public void languageKeyShowsMalayThatPredictsMalayAndReturns() {
		ImeHarness ime = new ImeHarness().bindText();
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);

		// With default preferences, a single tap moves from Indonesia to Malay.
		ime.tap(LANGUAGE);
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);
		// The drawables are compared by constant state because two getDrawable calls need not
		// return the same object.
		assertEquals(ime.service.getResources().getDrawable(R.drawable.malay_space).getConstantState(),
				ime.key(' ').icon.getConstantState());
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
		// Malay input is turned off in preferences before the service is created, so the tap below
		// is expected to leave Indonesia current.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(R.string.com_dalviria_iqqijni_key_malay_input), false)
				.commit();
		ImeHarness ime = new ImeHarness().bindText();

		ime.tap(LANGUAGE);
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}

	@Test
	public void localeChangePicksTheImeOfTheNewLocaleOrTheDefault() {
		ImeHarness ime = new ImeHarness().bindText();
		changeLocale(ime, "ms-rMY");
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);

		// A locale with no matching IME falls back to Indonesia.
		changeLocale(ime, "en-rUS");
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}

	private static void changeLocale(ImeHarness ime, String qualifiers) {
		// Changing Robolectric's qualifiers sets the configuration locale, and the broadcast tells
		// the service about it. Idling lets the receiver run before the assertions.
		RuntimeEnvironment.setQualifiers(qualifiers);
		ime.service.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		ImeHarness.idle();
	}

	@Test
	public void phoneFieldShowsPhonePadAndTextFieldReturns() {
		ImeHarness ime = new ImeHarness().bind(InputType.TYPE_CLASS_PHONE);
		assertTrue(keyboard(ime) instanceof PhoneKeyboard);
		ime.type("0812");
		assertEquals("0812", ime.text());

		// Rebinding a text field leaves the phone pad and brings back the letter keyboard of the
		// current IME.
		ime.bindText();
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
	}

	@Test
	public void hardwareShiftOrCtrlSpaceSwitchesLanguage() {
		ImeHarness ime = new ImeHarness().bindText();
		// The flag is set after binding, and tearDown restores false.
		RegisterItems.ENABLE_HARDKEYBOARD = true;

		chord(ime, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);
		chord(ime, KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
		assertEquals("Indonesia", currentId());
		assertTrue(keyboard(ime) instanceof IndonesiaKeyboard);
		// Neither chord may leave its Space in the editor.
		assertEquals("", ime.text());
	}

	@Test
	public void switchCommitsTheComposingWordAndMalayComposesAfresh() {
		ImeHarness ime = new ImeHarness().bindText();
		ime.type("mak");
		// Switching in mid-word must commit "mak" and clear the composing span, which shows as a
		// start of -1.
		ime.tap(LANGUAGE);
		assertEquals("mak", ime.text());
		assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.editor.getText()));

		ime.type("dahag");
		assertEquals("makdahag", ime.text());
		// The new composing span starts at index 3, right after the committed "mak", so Malay
		// composes only the new letters.
		assertEquals(3, BaseInputConnection.getComposingSpanStart(ime.editor.getText()));
		assertTrue(ime.suggestions().toString(), ime.suggestions().contains("dahaga"));
	}

	@Test
	public void phonePadKeysAndModeKeyReturnToTheImeBeforeIt() {
		// The test starts on Malay so that the mode key later has a non-default IME to return to.
		ImeHarness ime = new ImeHarness().bindText().tap(LANGUAGE);
		ime.bind(InputType.TYPE_CLASS_PHONE);
		assertTrue(keyboard(ime) instanceof PhoneKeyboard);
		final List<Integer> actions = new ArrayList<Integer>();
		ime.editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				actions.add(actionId);
				return true;
			}
		});

		// Digits and symbols go straight into the field, and the -5 tap then removes the trailing
		// 5.
		ime.type("*#+5").tap(-5);
		assertEquals("*#+", ime.text());
		// Code 10, the newline character, fires exactly one editor action on a phone field and
		// inserts no text.
		ime.tap(10);
		assertEquals(1, actions.size());
		assertEquals("*#+", ime.text());

		// The -2 tap leaves the phone pad and returns to Malay, the IME that was active before the
		// phone field.
		ime.tap(-2);
		assertEquals("Malay", currentId());
		assertTrue(keyboard(ime) instanceof MalayKeyboard);
	}
}
