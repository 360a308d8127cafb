/*
 * Tests the 12-key soft layout, which setUp switches to by tapping the layout key right after
 * binding a text field. The multi-tap window follows the simulated clock, so waitPastWindow
 * advances the main looper beyond it to let a pending letter or symbol time out. The layout style
 * and the current IME index are static, so tearDown returns both to 0 for the next test.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * K5: the 12-key layout (style 1) driven through IMEService's soft keyboard. The app's packages are
 * instrumented so that the 1.1 s multi-tap window (System.currentTimeMillis) follows the
 * simulated clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "iqt.iqqi.inputmethod" })
public class TwelveKeyTest {

	// TWELVE_KEY toggles the layout style between 0 and 1. KEY_2 and KEY_7 are the keys whose
	// first code is 'a' and 'p', the first letters on those pads.
	private static final int TWELVE_KEY = -555, SYMBOLS_12KEY = -121, KEY_2 = 'a', KEY_7 = 'p';

	private ImeHarness ime;

	@Before
	public void setUp() {
		ime = new ImeHarness().bindText();
		ime.tap(TWELVE_KEY);
	}

	@After
	public void tearDown() {
		IMEController.setCurrentIMEIndex(0);
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(0);
	}

	private void waitPastWindow() {
		// 2500 ms is more than twice the 1.1 s window, so any pending multi-tap entry has timed
		// out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	private String composing() {
		CharSequence t = ime.editor.getText();
		// The text is cast to Spannable for the composing-span lookups, and a start of -1 means
		// nothing is composing.
		int s = BaseInputConnection.getComposingSpanStart((android.text.Spannable) t);
		return s < 0 ? "" : t.subSequence(s, BaseInputConnection.getComposingSpanEnd((android.text.Spannable) t)).toString();
	}

	@Test
	public void layoutKeyShowsTwelveKeyKeyboardAndBack() {
		assertEquals(1, KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout());
		assertEquals("2 abc", ime.key(KEY_2).label.toString());
		ime.tap(TWELVE_KEY);
		assertEquals(0, KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout());
		assertEquals("q", ime.key('q').label.toString());
	}

	@Test
	public void twoTappedTwiceWithinWindowComposesB() {
		// A second tap inside the window cycles a to b in place rather than appending a new
		// letter.
		ime.tap(KEY_2).tap(KEY_2);
		assertEquals("b", ime.text());
		assertEquals("b", composing());
		assertEquals("b", ime.suggestions().get(0));
	}

	@Test
	public void twoTappedAfterWindowStartsNewLetter() {
		ime.tap(KEY_2);
		waitPastWindow();
		ime.tap(KEY_2);
		assertEquals("aa", ime.text());
	}

	@Test
	public void sevenFourTimesGivesS() {
		// Four quick taps cycle through p, q, r and s.
		ime.tap(KEY_7).tap(KEY_7).tap(KEY_7).tap(KEY_7);
		assertEquals("s", ime.text());
	}

	@Test
	public void symbolsKeyboardCyclesAndCommitsPendingSymbolAfterWindow() {
		ime.tap(SYMBOLS_12KEY);
		ime.tap('1');
		assertEquals("1", composing());
		ime.tap('1');
		// Each tap inside the window replaces the composing symbol: first 1, then ?, then !.
		assertEquals("?", composing());
		ime.tap('1');
		assertEquals("!", composing());
		waitPastWindow();
		assertEquals("!", ime.text());
		assertEquals("", composing());
		ime.tap(SYMBOLS_12KEY);
		assertEquals("2 abc", ime.key(KEY_2).label.toString());
	}

	@Test
	public void nextInputStartKeepsTheTwelveKeyLayout() {
		ime.bindText();
		assertEquals("2 abc", ime.key(KEY_2).label.toString());
	}

	@Test
	public void punctuationKeyCyclesAndALetterCommitsThePendingSymbol() {
		// Two taps on the punctuation key -120 leave "." composing. A letter then commits the "."
		// and starts its own composing text.
		ime.tap(-120).tap(-120);
		assertEquals(".", composing());
		ime.tap(KEY_2);
		assertEquals(".a", ime.text());
		assertEquals("a", composing());
	}

	@Test
	public void malayTwelveKeyKeyboardMultiTapsAndCyclesSymbols() {
		// Index 1 is the IME whose 12-key layout shows the "MY" label on key -207.
		IMEController.setCurrentIMEIndex(1);
		ImeHarness.idle();
		assertEquals("MY", ime.key(-207).label.toString());
		ime.tap(KEY_2).tap(KEY_2);
		assertEquals("b", composing());
		ime.tap(SYMBOLS_12KEY).tap('1').tap('1');
		// The symbol keyboard's first tap commits the composing "b", and the symbol then composes
		// on its own.
		assertEquals("b?", ime.text());
		assertEquals("?", composing());
	}

	@Test
	public void malayLettersComposeAgainAfterAPasswordField() {
		IMEController.setCurrentIMEIndex(1);
		ImeHarness.idle();
		// Binding a password field and then a normal one must not leave letter composing turned
		// off.
		ime.bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ime.bindText();
		ime.tap(KEY_2);
		waitPastWindow();
		// Once the window passes, a letter stays composing as a word, unlike a symbol, which is
		// committed.
		assertEquals("a", composing());
	}
}
