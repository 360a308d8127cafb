package iqt.iqqi.inputmethod.Resource;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the suggestion list for the typed word from the user dictionary that the current IME
 * sets (IndonesiaDictionary or MalayDictionary, which ask the engine).
 */
public class Suggest implements Dictionary.WordCallback {

	private static final String TAG = "===Suggest";

	/** No prediction: the IMEs turn prediction off for this mode. */
	public static final int CORRECTION_NONE = 0;
	/** Suggestions are offered, the typed word is never replaced on its own. */
	public static final int CORRECTION_BASIC = 1;
	/** Suggestions are offered and the first one counts as a correction of the typed word. */
	public static final int CORRECTION_FULL = 2;

	private Dictionary mUserDictionary;

	private int mCorrectionMode = CORRECTION_BASIC;

	private final List<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	private final List<Integer> mFrequencies = new ArrayList<Integer>();

	private boolean mHaveCorrection;

	public void setCorrectionMode(int mode) {
		mCorrectionMode = mode;
	}

	public void setUserDictionary(Dictionary userDictionary) {
		mUserDictionary = userDictionary;
	}

	/**
	 * The typed word comes first (SUPPORT_FIRST_CANDIDATE_IS_TYPING), then the dictionary's words
	 * in their order, without repeats. Returns a new list on every call.
	 */
	public List<CharSequence> getSuggestions(WordComposer wordComposer) {
		iqlog.i(TAG, "getSuggestions()");
		mSuggestions.clear();
		mFrequencies.clear();
		mHaveCorrection = false;

		String typedWord = wordComposer.getTypedWord().toString();
		if (typedWord.length() > 0 && mUserDictionary != null) {
			mUserDictionary.getWords(wordComposer, this);
			if (mCorrectionMode == CORRECTION_FULL && mSuggestions.size() > 0) {
				mHaveCorrection = true;
			}
		}

		List<CharSequence> result = new ArrayList<CharSequence>();
		if (CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING && typedWord.length() > 0) {
			result.add(typedWord);
		}
		for (CharSequence word : mSuggestions) {
			if (!result.contains(word)) {
				result.add(word);
			}
		}
		return result;
	}

	/**
	 * True when the list offers a correction of the typed word (CORRECTION_FULL only).
	 */
	public boolean hasMinimalCorrection() {
		return mHaveCorrection;
	}

	public boolean isValidWord(CharSequence word) {
		if (word == null || word.length() == 0 || mUserDictionary == null) {
			return false;
		}
		return mUserDictionary.isValidWord(word);
	}

	/**
	 * Keeps the words ordered by frequency, highest first; words of equal frequency keep the
	 * order in which the dictionary gave them.
	 */
	@Override
	public boolean addWord(char[] word, int offset, int length, int frequency) {
		String newWord = new String(word, offset, length);
		if (mSuggestions.contains(newWord)) {
			return true;
		}
		int pos = 0;
		while (pos < mFrequencies.size() && mFrequencies.get(pos) >= frequency) {
			pos++;
		}
		mSuggestions.add(pos, newWord);
		mFrequencies.add(pos, frequency);
		return true;
	}
}
