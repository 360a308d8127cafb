package iqt.iqqi.inputmethod.Resource;

/**
 * The word being typed, one key at a time. The engine matches words by prefix, so only the
 * primary code of each key is kept; the neighbouring codes a key may carry are not used.
 */
public class WordComposer {

	private final StringBuilder mTypedWord = new StringBuilder();

	private boolean mIsCapitalized;

	public void reset() {
		mTypedWord.setLength(0);
		mIsCapitalized = false;
	}

	public void add(int primaryCode, int[] codes) {
		mTypedWord.append((char) primaryCode);
	}

	/**
	 * Removes the last typed character (backspace inside the word).
	 */
	public void deleteLast() {
		if (mTypedWord.length() > 0) {
			mTypedWord.deleteCharAt(mTypedWord.length() - 1);
		}
	}

	/**
	 * Never null: an empty word gives "".
	 */
	public CharSequence getTypedWord() {
		return mTypedWord.toString();
	}

	/**
	 * Set when the word was started with shift on.
	 */
	public void setCapitalized(boolean capitalized) {
		mIsCapitalized = capitalized;
	}

	public boolean isCapitalized() {
		return mIsCapitalized;
	}
}
