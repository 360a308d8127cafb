package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Where the user is in the text: at the start of a word, inside one, or just after a word was
 * accepted. Callers compare getState() with the STATE_ values (3 = STATE_ACCEPTED_DEFAULT).
 */
public class TextEntryState {

	public static final int STATE_UNKNOWN = 0;
	public static final int STATE_START = 1;
	public static final int STATE_IN_WORD = 2;
	public static final int STATE_ACCEPTED_DEFAULT = 3;
	public static final int STATE_PICKED_SUGGESTION = 4;
	public static final int STATE_PUNCTUATION_AFTER_WORD = 5;
	public static final int STATE_PUNCTUATION_AFTER_ACCEPTED = 6;
	public static final int STATE_SPACE_AFTER_ACCEPTED = 7;
	public static final int STATE_SPACE_AFTER_PICKED = 8;

	private static int sState = STATE_UNKNOWN;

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
		sState = STATE_PICKED_SUGGESTION;
	}

	/**
	 * The user picked a suggestion from the candidate bar.
	 */
	public static void acceptedSuggestion(CharSequence typedWord, CharSequence actualWord) {
		sState = STATE_PICKED_SUGGESTION;
	}

	public static void typedCharacter(char c, boolean isSeparator) {
		boolean isSpace = (c == ' ');
		switch (sState) {
			case STATE_IN_WORD:
				if (isSpace || isSeparator) {
					sState = STATE_START;
				}
				break;
			case STATE_ACCEPTED_DEFAULT:
			case STATE_SPACE_AFTER_PICKED:
				if (isSpace) {
					sState = STATE_SPACE_AFTER_ACCEPTED;
				} else if (isSeparator) {
					sState = STATE_PUNCTUATION_AFTER_ACCEPTED;
				} else {
					sState = STATE_IN_WORD;
				}
				break;
			case STATE_PICKED_SUGGESTION:
				if (isSpace) {
					sState = STATE_SPACE_AFTER_PICKED;
				} else if (isSeparator) {
					sState = STATE_PUNCTUATION_AFTER_ACCEPTED;
				} else {
					sState = STATE_IN_WORD;
				}
				break;
			default:
				// STATE_START, STATE_UNKNOWN and the states after a space or punctuation.
				if (isSpace || isSeparator) {
					sState = STATE_START;
				} else {
					sState = STATE_IN_WORD;
				}
				break;
		}
	}
}
