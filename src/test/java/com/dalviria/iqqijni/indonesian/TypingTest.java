/*
 * Exercises typing through IMEService with ImeHarness: soft-key taps, taps and long presses on
 * suggestions, and direct onUpdateSelection calls. The tests then check the editor text, the
 * composing span, the candidate list and the keyboard's keys. Settings are written to the default
 * SharedPreferences before the harness binds, because they are read at input start. CommonConfig
 * flags are static and the learned-word file stays on disk, so tearDown resets both, keeping a
 * word learned in one test from changing another test's suggestion order.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.dalviria.iqqijni.indonesian.IMEView.BaseCandidateView;
import com.dalviria.iqqijni.indonesian.IMEView.BaseKeyboardViewContainer;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing Indonesian with prediction (JOBS.md K1-K4), driven through IMEService. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

	private static final int TEXT = InputType.TYPE_CLASS_TEXT;

	@After
	public void tearDown() {
		CommonConfig.AUTO_SPACE = false;
		CommonConfig.AUTO_CAPS_ON_FIRST_LETTER = false;
		new File(IndonesiaConfig.PackagePath + IndonesiaConfig.UserDB_IndonesiaPath, iqqijni.LEARNED_FILE_NAME).delete();
	}

	/** Stores a boolean setting as the settings screen does; it applies at the next input start. */
	private static void setting(int key, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(key), on).commit();
	}

	private static ImeHarness ime(int inputType) {
		return new ImeHarness().bind(inputType);
	}

	/**
	 * Scans the current keyboard's keys by first code, matching the same way as ImeHarness.key,
	 * but returns false instead of throwing.
	 */
	private static boolean hasKey(ImeHarness ime, int code) {
		for (Keyboard.Key k : ime.keyboardView().getKeyboard().getKeys())
			if (k.codes.length > 0 && k.codes[0] == code)
				return true;
		return false;
	}

	private static boolean shifted(ImeHarness ime) {
		return ime.keyboardView().isShifted();
	}

	@Test
	public void k1StartShowsQwertyAndCandidateBar() {
		// show() makes the input window visible, which the isShown checks below need.
		ImeHarness ime = ime(TEXT).show();
		assertTrue(ime.keyboardView().isShown());
		assertTrue(IMEServiceInfo.getKeyboardViewContainer() instanceof BaseKeyboardViewContainer);
		for (int code : new int[] { 'q', 'a', 'z', Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE, ' ' })
			assertTrue("key " + code, hasKey(ime, code));
		assertTrue(IMEServiceInfo.getCandidateView() instanceof BaseCandidateView);
		assertTrue(IMEServiceInfo.getCandidateView().isShown());
	}

	@Test
	public void k2TypingComposesAndSuggests() {
		ImeHarness ime = ime(TEXT).type("mak");
		assertEquals("mak", ime.text());
		assertEquals("mak", ime.composing());
		List<String> s = ime.suggestions();
		// The typed prefix must give more than three suggestions, and every one of them must
		// extend "mak".
		assertTrue(s.size() > 3);
		for (String w : s)
			assertTrue(w, w.startsWith("mak"));
	}

	@Test
	public void k2TappedSuggestionIsCommittedWithAutoSpace() {
		// The setting is stored before ime() binds, so the input start picks it up.
		setting(R.string.com_dalviria_iqqijni_key_autospace, true);
		ImeHarness ime = ime(TEXT).type("mak").tapSuggestion("makan");
		// The picked word replaces the composing "mak", auto-space adds one trailing space, and
		// the bar then empties.
		assertEquals("makan ", ime.text());
		assertEquals("", ime.composing());
		assertTrue(ime.suggestions().isEmpty());
	}

	@Test
	public void k2PickedWordIsOfferedFirst() {
		ImeHarness ime = ime(TEXT).type("ma");
		// Records the rank of "makmur" before it is learned. The check below needs it above index
		// 1, so landing at index 1 later shows the learning.
		int before = ime.suggestions().indexOf("makmur");
		ime.type("k").tapSuggestion("makmur");
		assertEquals("makmur", ime.text());
		// Space ends the picked word, and typing "ma" again asks for the same prefix.
		ime.tap(' ').type("ma");
		// The typed word leads the bar; the learned word comes right after it.
		assertTrue(before > 1);
		assertEquals(Arrays.asList("ma", "makmur"), ime.suggestions().subList(0, 2));
	}

	@Test
	public void k2LongPressDeletesLearnedWord() {
		ImeHarness ime = ime(TEXT).type("mak").tapSuggestion("makmur").tap(' ').type("ma");
		// Slot 1, right after the typed "ma", holds the word just learned.
		assertEquals("makmur", ime.suggestions().get(1));
		// A long press removes the learned word and leaves the text unchanged. A second delete
		// through iqqijni afterwards returns -1.
		ime.longPressSuggestion("makmur");
		assertEquals("makmur ma", ime.text());
		assertFalse("makmur".equals(ime.suggestions().get(1)));
		assertEquals(-1, iqqijni.IQ_DeleLearnedWord_SC(17, "makmur", "makmur"));
	}

	@Test
	public void k2SpaceCommitsTypedWord() {
		ImeHarness ime = ime(TEXT).type("mak ");
		assertEquals("mak ", ime.text());
		assertEquals("", ime.composing());
		assertTrue(ime.suggestions().isEmpty());
	}

	@Test
	public void k3DeleteRemovesComposingThenCommittedLetters() {
		// The first delete trims the composing "cd" to "c". The next removes "c" and clears the
		// bar. Later deletes remove committed characters: the space, then "b".
		ImeHarness ime = ime(TEXT).type("ab cd").tap(Keyboard.KEYCODE_DELETE);
		assertEquals("ab c", ime.text());
		assertEquals("c", ime.composing());
		ime.tap(Keyboard.KEYCODE_DELETE);
		assertEquals("ab ", ime.text());
		assertTrue(ime.suggestions().isEmpty());
		ime.tap(Keyboard.KEYCODE_DELETE).tap(Keyboard.KEYCODE_DELETE);
		assertEquals("a", ime.text());
	}

	@Test
	public void k3ShiftCapitalisesOneLetterAndCapsLockStays() {
		// One shift tap capitalises only the next letter, so "ab" becomes "Ab". Two taps lock
		// caps, which stays on across the space until a third tap.
		ImeHarness ime = ime(TEXT).tap(Keyboard.KEYCODE_SHIFT).type("ab ");
		assertEquals("Ab ", ime.text());
		ime.tap(Keyboard.KEYCODE_SHIFT).tap(Keyboard.KEYCODE_SHIFT).type("cd ");
		assertTrue(shifted(ime));
		ime.tap(Keyboard.KEYCODE_SHIFT).type("e");
		assertEquals("Ab CD e", ime.text());
	}

	@Test
	public void k3AutoCapsStartsSentencesWhenOn() {
		int field = TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
		// The field asks for sentence caps, but with the setting off nothing is capitalised. With
		// the setting on, a new harness binds and both sentence starts are capitalised.
		assertEquals("ab. cd", ime(field).type("ab. cd").text());
		setting(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter, true);
		assertEquals("Ab. Cd", ime(field).type("ab. cd").text());
	}

	@Test
	public void k3PasswordFieldGetsNoSuggestions() {
		ImeHarness ime = ime(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).type("mak");
		assertEquals("mak", ime.text());
		assertEquals("", ime.composing());
		assertTrue(ime.suggestions().isEmpty());
	}

	@Test
	public void k4ModeKeyShowsSymbolPagesAndReturns() {
		ImeHarness ime = ime(TEXT);
		Keyboard letters = ime.keyboardView().getKeyboard();
		ime.tap(Keyboard.KEYCODE_MODE_CHANGE);
		// Mode change swaps to the digit page, where the letters are gone. -111 toggles between
		// two symbol pages, and digits typed there are followed by the letter typed after
		// returning.
		assertTrue(hasKey(ime, '1') && !hasKey(ime, 'q'));
		ime.type("12");
		ime.tap(-111);
		assertTrue(hasKey(ime, '~') && !hasKey(ime, '1'));
		ime.tap(-111);
		assertTrue(hasKey(ime, '1'));
		ime.tap(Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(hasKey(ime, 'q'));
		ime.type("a");
		assertEquals("12a", ime.text());
	}

	@Test
	public void k4NumberFieldOpensOnSymbols() {
		// Number and datetime fields both open on the digit page, and typed digits reach the
		// editor.
		for (int type : new int[] { InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME }) {
			ImeHarness ime = ime(type);
			assertTrue(hasKey(ime, '1') && !hasKey(ime, 'q'));
			assertEquals("42", ime.type("42").text());
		}
	}

	@Test
	public void k3UrlFieldStartsUnshiftedOnItsMode() {
		// Even with auto caps on, a URI field starts unshifted. The text key then commits the
		// composing "ab" followed by ".com".
		setting(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter, true);
		ImeHarness ime = ime(TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		assertFalse(shifted(ime));
		ime.type("ab").tap(BaseKeyboardActionListener.KEYCODE_TEXT);
		assertEquals("ab.com", ime.text());
		assertEquals("", ime.composing());
	}

	@Test
	public void k3EnterEndsWordAndBreaksLine() {
		// In a multi-line field, Enter ends the composing word and inserts a newline.
		ImeHarness ime = ime(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).type("ab").tap('\n').type("c");
		assertEquals("ab\nc", ime.text());
	}

	/** The 16th letter of a word commits the first 15 and goes out on its own; the next starts anew. */
	@Test
	public void longWordIsCommittedAtFifteenLetters() {
		// 17 letters: the 16th, p, goes out alone, and q starts a new composing word.
		ImeHarness ime = ime(TEXT).type("abcdefghijklmnopq");
		assertEquals("abcdefghijklmnopq", ime.text());
		assertEquals("q", ime.composing());
	}

	/** A digit on the symbols keyboard ends the word being typed; the next digit follows it. */
	@Test
	public void digitsAfterComposingReachTheEditor() {
		// The first digit after the mode change commits "mak" and then itself, so nothing stays
		// composing.
		ImeHarness ime = ime(TEXT).type("mak").tap(Keyboard.KEYCODE_MODE_CHANGE).type("12");
		assertEquals("mak12", ime.text());
		assertEquals("", ime.composing());
	}

	@Test
	public void cursorMovedOutOfTheWordDropsComposing() {
		ImeHarness ime = ime(TEXT).type("mak");
		// With composing range 0..3, a cursor left at the word's end keeps the word. Moving the
		// cursor to 1 drops composing and empties the bar.
		ime.service.onUpdateSelection(3, 3, 3, 3, 0, 3);
		assertEquals("mak", ime.composing());
		ime.service.onUpdateSelection(3, 3, 1, 1, 0, 3);
		assertEquals("", ime.composing());
		assertTrue(ime.suggestions().isEmpty());
	}
}
