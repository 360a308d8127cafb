/*
 * Tests the shortcut menu that the soft keyboard's menu key opens, with one or more tests per
 * entry index. Each test taps the menu key through ImeHarness, picks an item by index in the
 * shadow AlertDialog, idles the looper so IMEService's handler runs the queued work, then checks
 * the started intent, the next dialog, the keyboard keys or the editor text. Helpers and saved
 * state are shared with CandidateBarTest. tearDown resets the dialogs, the separated-keyboard flag
 * and the recorded input method manager, because these are static and would otherwise carry into
 * the next test.
 */
package com.dalviria.iqqijni.indonesian;

import static com.dalviria.iqqijni.indonesian.CandidateBarTest.dialog;
import static com.dalviria.iqqijni.indonesian.CandidateBarTest.hasKey;
import static com.dalviria.iqqijni.indonesian.CandidateBarTest.str;
import static com.dalviria.iqqijni.indonesian.CandidateBarTest.title;
import static iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener.KEYCODE_LANGUAGE;
import static iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener.KEYCODE_MENU;
import static iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener.KEYCODE_TOOLBOX_CLOSE;
import static iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener.KEYCODE_TOOLBOX_SELECT_ALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.provider.Settings;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.GridView;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** K9: the menu key opens the shortcut menu; each entry's code works in IMEService's handler. */
@RunWith(RobolectricTestRunner.class)
public class HandlerMessagesTest {

	private ImeHarness ime;

	@Before
	public void setUp() {
		ime = new ImeHarness().bindText().show();
	}

	@After
	public void tearDown() {
		// Dialogs are held by DialogController across the test, so one left open would be returned
		// by dialog() in the next test.
		DialogController.closeAllDialog();
		// KEYBOARD_SEPARATED is static config, so a test that separates the keyboard would change
		// the layout seen by the next one.
		CommonConfig.KEYBOARD_SEPARATED = false;
		CandidateBarTest.restoreImm();
	}

	/** Taps the keyboard's menu key and picks an entry of the shortcut menu. */
	private void menu(int entry) {
		ime.tap(KEYCODE_MENU);
		AlertDialog d = dialog();
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_shortcut_title), title(d));
		shadowOf(d).clickOnItem(entry);
		// The chosen entry posts its work to the service's handler; idling runs it before the test
		// checks the result.
		ImeHarness.idle();
	}

	private static Intent nextActivity() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		return app.getNextStartedActivity();
	}

	private static List<Integer> codes(Keyboard k) {
		List<Integer> codes = new ArrayList<Integer>();
		// Only the first code of each key is kept, which is enough to tell the joined layout from
		// the separated one key by key.
		for (Keyboard.Key key : k.getKeys())
			codes.add(key.codes[0]);
		return codes;
	}

	@Test
	public void menuKeyOpensTheShortcutMenu() {
		ime.tap(KEYCODE_MENU);
		CharSequence[] items = shadowOf(dialog()).getItems();
		// Nine entries: index 0 is the input method settings, 6 is the separate toggle and 8 is
		// symbols; the other tests use these same indices.
		assertEquals(9, items.length);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_shortcut_input_method_settings), items[0].toString());
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_shortcut_separate_on), items[6].toString());
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_shortcut_symbols), items[8].toString());
	}

	@Test
	public void menuOpensSystemSettingsSettingsAndPicker() {
		menu(0);
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextActivity().getAction());
		menu(4);
		assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
		// Recording starts only after entries 0 and 4, so the list holds just the calls made by
		// entry 7's picker.
		List<String> calls = CandidateBarTest.recordImmCalls();
		menu(7);
		assertTrue(calls.toString(), calls.contains("showInputMethodPickerFromClient"));
	}

	@Test
	public void menuOpensInstructionSymbolsAndVoiceError() {
		menu(1);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_instruction_title), title(dialog()));
		menu(8);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_multi_symbol_title), title(dialog()));
		menu(5);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_voice_error_title), title(dialog()));
	}

	@Test
	public void menuEditEssayCommitsTheComposingWordFirst() {
		ime.type("mak");
		menu(3);
		assertEquals(0, IMECommonOperator.getComposing().length());
		// A start of -1 means the editor no longer has a composing span, so "mak" was committed
		// before the dialog opened.
		assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.editor.getText()));
		AlertDialog d = dialog();
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_edit_essay_title), title(d));
		((EditText) d.findViewById(R.id.com_dalviria_iqqijni_dialog_edit_essay_text)).setText(" enak");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ImeHarness.idle();
		assertEquals("mak enak", ime.text());
	}

	@Test
	public void menuTogglesTheTextToolboxInEachLanguage() {
		menu(2);
		assertTrue(hasKey(ime, KEYCODE_TOOLBOX_SELECT_ALL));
		ime.tap(KEYCODE_TOOLBOX_CLOSE);
		assertFalse(hasKey(ime, KEYCODE_TOOLBOX_SELECT_ALL));
		// The language key moves to the next IME in GlobalConfig.imeList, so the second half
		// repeats the toolbox check for Malay.
		ime.tap(KEYCODE_LANGUAGE);
		assertEquals("Malay", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
		menu(2);
		assertTrue(hasKey(ime, KEYCODE_TOOLBOX_SELECT_ALL));
		ime.tap(KEYCODE_TOOLBOX_CLOSE);
		assertFalse(hasKey(ime, KEYCODE_TOOLBOX_SELECT_ALL));
		// Typing after the toolbox closes shows that the letter keys are back.
		ime.type("a");
		assertEquals("a", ime.text());
	}

	@Test
	public void menuSeparatesTheKeyboardAndJoinsItAgain() {
		List<Integer> joined = codes(ime.keyboardView().getKeyboard());
		menu(6);
		assertTrue(CommonConfig.KEYBOARD_SEPARATED);
		// The expected layout is built from the switcher's separated resource for index 1, so the
		// test compares against the same XML the service should load.
		int separate = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getKeyboardSwitcher().getSeparateResID(1);
		assertEquals(codes(new Keyboard(ime.service, separate)), codes(ime.keyboardView().getKeyboard()));
		assertNotEquals(joined, codes(ime.keyboardView().getKeyboard()));
		// Binding and showing again proves that the separated layout survives a new input session
		// and is not reset on start.
		ime.bindText().show();
		assertEquals(codes(new Keyboard(ime.service, separate)), codes(ime.keyboardView().getKeyboard()));

		ime.tap(KEYCODE_MENU);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_shortcut_separate_off), shadowOf(dialog()).getItems()[6].toString());
		// The menu opened for the label check must be closed, or menu(6) would tap the key while
		// it is still showing.
		DialogController.closeAllDialog();
		menu(6);
		assertFalse(CommonConfig.KEYBOARD_SEPARATED);
		assertEquals(joined, codes(ime.keyboardView().getKeyboard()));
		ime.type("ab");
		assertEquals("ab", ime.text());
	}

	@Test
	public void symbolsAndVoiceCommitThePendingWordFirst() {
		ime.type("mak");
		menu(8);
		GridView grid = (GridView) dialog().findViewById(R.id.com_dalviria_iqqijni_dialog_multi_symbol_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ImeHarness.idle();
		// The symbol is appended after "mak", which shows that the word was committed before the
		// symbol went in.
		assertEquals("mak" + grid.getItemAtPosition(0), ime.text());

		// A shadow speech recognizer is installed so that triggerOnResults can deliver recognition
		// results.
		CandidateBarTest.installRecognizer();
		ime.type("ya");
		menu(5);
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("enak")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		ImeHarness.idle();
		// Voice text follows the same order: "ya" is committed, then "enak" is added, giving
		// "mak", the symbol, then "yaenak".
		assertEquals("mak" + grid.getItemAtPosition(0) + "yaenak", ime.text());
	}
}
