package iqt.iqqi.inputmethod.Resource;

/**
 * A source of words for Suggest. Each language (IndonesiaDictionary, MalayDictionary) asks the
 * engine for the words that fit the typed word and hands them to the callback.
 */
public abstract class Dictionary {

	/**
	 * Receives the words a dictionary finds. word[offset, offset + length) is the word, frequency
	 * its rank (higher comes first).
	 */
	public interface WordCallback {
		boolean addWord(char[] word, int offset, int length, int frequency);
	}

	public abstract void getWords(WordComposer composer, WordCallback callback);

	public abstract boolean isValidWord(CharSequence word);
}
