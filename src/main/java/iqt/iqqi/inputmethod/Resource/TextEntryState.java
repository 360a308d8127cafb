package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Where the user is in the text: at the start of a word, inside one, or just after a word was
 * accepted. The IMEs compare getState() with 3, the state after a separator accepted a default
 * word in place of the typed one; nothing reports that, so the state is never 3.
 */
public class TextEntryState {

	private static final int STATE_START = 1;
	private static final int STATE_IN_WORD = 2;
	private static final int STATE_ACCEPTED = 4;

	private static int sState = STATE_START;

	/**
	 * A new editor session starts at the start of a word.
	 */
	public static void newSession(Context context) {
		sState = STATE_START;
	}

	public static void reset() {
		sState = STATE_START;
	}

	public static int getState() {
		return sState;
	}

	/**
	 * The typed word was committed as it is.
	 */
	public static void acceptedTyped(CharSequence typedWord) {
		sState = STATE_ACCEPTED;
	}

	/**
	 * The user picked a suggestion from the candidate bar.
	 */
	public static void acceptedSuggestion(CharSequence typedWord, CharSequence actualWord) {
		sState = STATE_ACCEPTED;
	}

	public static void typedCharacter(char c, boolean isSeparator) {
		sState = (c == ' ' || isSeparator) ? STATE_START : STATE_IN_WORD;
	}
}
