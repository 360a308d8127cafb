/*
 * Tests how IMEService handles physical key events. send() copies Android's delivery order: the
 * service's onKeyDown or onKeyUp gets each event first, and only events it declines go to the
 * focused editor; the looper is idled after each one. press(), keys() and shifted() build key
 * sequences from send(). The results are read from the editor's composing span, the suggestion
 * list, the candidate bar's scroll and focus, and the soft keyboard's pressed key. Hardware
 * handling is turned on in setUp and off in tearDown, where the layout, the IME index and one
 * learned word are also reset, because all of these are static.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * K10: a hardware keyboard's KeyEvents reach IMEService.onKeyDown/onKeyUp as Android delivers
 * them; what the IME does not handle goes on to the focused editor.
 */
@RunWith(RobolectricTestRunner.class)
public class HardKeyboardTest {

	/**
	 * Left and right shift each set the general shift flag plus a side flag, as a real keyboard
	 * reports them.
	 */
	private static final int SHIFT_L = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;
	private static final int SHIFT_R = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_RIGHT_ON;

	private ImeHarness ime;

	@Before
	public void setUp() {
		ime = new ImeHarness().bindText();
		// The service start's licence and billing answers have arrived (bind idles): the licensed state.
		RegisterItems.ENABLE_HARDKEYBOARD = true;
	}

	@After
	public void tearDown() {
		RegisterItems.ENABLE_HARDKEYBOARD = false;
		// Layout 0 and IME index 0 are restored, because some tests switch to the twelve-key
		// layout or to Malay, and both settings are static.
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(0);
		IMEController.setCurrentIMEIndex(0);
		// Picking a suggestion teaches it to the engine.
		iqqijni.IQ_DeleLearnedWord_SC(17, "maka", "maka");
	}

	/** One key event as Android delivers it: to the input method first, then to the application. */
	private void send(int action, int code, int meta) {
		long t = SystemClock.uptimeMillis();
		KeyEvent e = new KeyEvent(t, t, action, code, 0, meta);
		// The return value decides the path: true stops the event at the IME, and false lets the
		// editor insert or edit as the application would.
		boolean handled = action == KeyEvent.ACTION_DOWN ? ime.service.onKeyDown(code, e) : ime.service.onKeyUp(code, e);
		if (!handled)
			ime.editor.dispatchKeyEvent(e);
		ImeHarness.idle();
	}

	private void press(int code, int meta) {
		send(KeyEvent.ACTION_DOWN, code, meta);
		send(KeyEvent.ACTION_UP, code, meta);
	}

	private void keys(int... codes) {
		for (int c : codes)
			press(c, 0);
	}

	/** Shift held around a key, as the keyboard reports it. */
	private void shifted(int shiftCode, int meta, int code) {
		send(KeyEvent.ACTION_DOWN, shiftCode, meta);
		// A code of 0 presses and releases shift alone, which the paging test uses.
		if (code != 0)
			press(code, meta);
		// The shift release carries meta 0, because once shift is up no shift flag remains set.
		send(KeyEvent.ACTION_UP, shiftCode, 0);
	}

	private void typeMak() {
		keys(KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_K);
	}

	private String composing() {
		Spannable t = ime.editor.getText();
		int s = BaseInputConnection.getComposingSpanStart(t);
		// getComposingSpanStart returns -1 when there is no span, so "" means nothing is being
		// composed.
		return s < 0 ? "" : t.subSequence(s, BaseInputConnection.getComposingSpanEnd(t)).toString();
	}

	@Test
	public void lettersComposeAndPredict() {
		typeMak();
		assertEquals("mak", composing());
		List<String> s = ime.suggestions();
		assertEquals("mak", s.get(0));
		assertTrue(s.contains("makan"));
	}

	@Test
	public void shiftLetterGivesCapital() {
		shifted(KeyEvent.KEYCODE_SHIFT_LEFT, SHIFT_L, KeyEvent.KEYCODE_M);
		keys(KeyEvent.KEYCODE_A);
		assertEquals("Ma", composing());
	}

	@Test
	public void capsLockInvertsTheCase() {
		press(KeyEvent.KEYCODE_M, KeyEvent.META_CAPS_LOCK_ON);
		// Caps lock alone gives "M"; caps lock with shift inverts back to lowercase, so "a"
		// follows and the result is "Ma".
		shifted(KeyEvent.KEYCODE_SHIFT_LEFT, SHIFT_L | KeyEvent.META_CAPS_LOCK_ON, KeyEvent.KEYCODE_A);
		assertEquals("Ma", composing());
	}

	@Test
	public void dpadUpMovesFocusFromTheKeyboardIntoTheCandidates() {
		typeMak();
		keys(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(IMECommonOperator.getKeyDpadMotion());
		assertNotEquals(0, ime.keyboardView().getPressedCode());
		keys(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(IMECommonOperator.getKeyDpadMotion());
		assertEquals(0, ime.keyboardView().getPressedCode());
	}

	@Test
	public void leftRightMoveTheFocusAndEnterCommitsTheFocusedOne() {
		typeMak();
		String second = ime.suggestions().get(1);
		// Right, right, left leaves the focus on index 1, so enter commits the second suggestion.
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER);
		assertEquals(second, ime.text().trim());
		assertEquals("", composing());
	}

	@Test
	public void shiftTwoCommitsTheSecondSuggestion() {
		typeMak();
		String second = ime.suggestions().get(1);
		// Shift with 2 picks the second suggestion directly, with no focus moves.
		shifted(KeyEvent.KEYCODE_SHIFT_LEFT, SHIFT_L, KeyEvent.KEYCODE_2);
		assertEquals(second, ime.text().trim());
	}

	@Test
	public void rightShiftPagesTheSuggestions() {
		keys(KeyEvent.KEYCODE_B);
		View bar = (View) IMEServiceInfo.getCandidateView();
		assertEquals(0, bar.getScrollX());
		// A right-shift tap on its own scrolls the bar forward, and a left-shift tap scrolls it
		// back; neither adds text, so the editor still holds "b".
		shifted(KeyEvent.KEYCODE_SHIFT_RIGHT, SHIFT_R, 0);
		int paged = bar.getScrollX();
		assertTrue(paged > 0);
		shifted(KeyEvent.KEYCODE_SHIFT_LEFT, SHIFT_L, 0);
		assertTrue(bar.getScrollX() < paged);
		assertEquals("b", ime.text());
	}

	@Test
	public void withTheFlagOffKeysPassToTheApplication() {
		// The flag is set after setUp, so the service passes every key back and the editor types
		// plain text with no composing or suggestions.
		RegisterItems.ENABLE_HARDKEYBOARD = false;
		typeMak();
		assertEquals("mak", ime.text());
		assertEquals("", composing());
		assertTrue(ime.suggestions().isEmpty());
	}

	@Test
	public void onTheTwelveKeyLayoutDigitsMultiTapAndStarShifts() {
		// After the soft key coded -555 is tapped, digit 2 pressed twice cycles to "b", and star
		// then 3 adds a capital "D".
		ime.tap(-555);
		keys(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
		assertEquals("b", composing());
		keys(KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_3);
		assertEquals("bD", composing());
	}

	@Test
	public void starOnTheQwertyLayoutGoesToTheEditorWithoutShifting() {
		// Here star does not shift the next letter, so "m" stays lowercase.
		keys(KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_M);
		assertEquals("m", composing());
	}

	@Test
	public void aHeldKeyLeavesTheNextStarTapAShortOne() throws Exception {
		ime.tap(-555);
		IMEController.setCurrentIMEIndex(1);
		ImeHarness.idle();
		// KEYCODE_2 held past the 0.5 s long-press time: Android repeats its key-down.
		send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2, 0);
		Thread.sleep(600);
		long t = SystemClock.uptimeMillis();
		// A repeat count of 1 marks this as Android's repeated key-down for a held key.
		ime.service.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2, 1));
		send(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2, 0);
		// A short star tap shifts one letter; it is no caps lock.
		keys(KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
		assertTrue(composing(), composing().endsWith("Dg"));
	}

	@Test
	public void deleteEditsTheWordThenTheEditorAndSpaceCommitsIt() {
		typeMak();
		keys(KeyEvent.KEYCODE_DEL);
		assertEquals("ma", composing());
		// Space commits "ma" with a trailing space, and the two deletes then remove the space and
		// the "a" from the editor, leaving "m".
		keys(KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
		assertEquals("m", ime.text());
		assertEquals("", composing());
	}

	@Test
	public void malayTypesWithItsOwnWordList() {
		IMEController.setCurrentIMEIndex(1);
		ImeHarness.idle();
		keys(KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_C);
		assertEquals("makc", composing());
		assertTrue(ime.suggestions().contains("makcik"));
	}

	@Test
	public void dpadWalksTheSoftKeysAndEnterPressesTheFocusedOne() {
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		int focused = ime.keyboardView().getPressedCode();
		// Down enters the soft keys and right moves one step, so the focused key is key index 1 of
		// the layout.
		assertEquals(ime.keyboardView().getKeyboard().getKeys().get(1).codes[0], focused);
		keys(KeyEvent.KEYCODE_ENTER);
		// Enter presses the focused soft key, which composes the character of its code.
		assertEquals(String.valueOf((char) focused), composing());
	}

	@Test
	public void dpadUpOnAnEmptyBarWalksTheFunctionButtonsAndEnterPressesOne() {
		ime.show();
		View bar = (View) IMEServiceInfo.getCandidateViewContainer();
		View voice = bar.findViewById(R.id.service_voice_recognition);
		View clipboard = bar.findViewById(R.id.service_clipboard);
		press(KeyEvent.KEYCODE_DPAD_UP, 0);
		assertTrue(voice.isSelected());
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		assertTrue(clipboard.isSelected());
		assertFalse(voice.isSelected());
		press(KeyEvent.KEYCODE_ENTER, 0);
		// Enter on the focused clipboard button opens the text toolbox, so its select-all key now
		// exists on the keyboard.
		assertEquals(BaseKeyboardActionListener.KEYCODE_TOOLBOX_SELECT_ALL,
				ime.key(BaseKeyboardActionListener.KEYCODE_TOOLBOX_SELECT_ALL).codes[0]);
	}
}
