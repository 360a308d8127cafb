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

	/** Suggestions are offered, the typed word is never replaced on its own (the only mode). */
	public static final int CORRECTION_BASIC = 1;

	private Dictionary mUserDictionary;

	private List<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	/**
	 * The IMEs hand in IMECommonOperator's mode, always CORRECTION_BASIC; it changes nothing.
	 */
	public void setCorrectionMode(int mode) {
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
		mSuggestions = new ArrayList<CharSequence>();
		String typedWord = wordComposer.getTypedWord().toString();
		if (typedWord.length() > 0) {
			if (CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING) {
				mSuggestions.add(typedWord);
			}
			if (mUserDictionary != null) {
				mUserDictionary.getWords(wordComposer, this);
			}
		}
		return mSuggestions;
	}

	public boolean isValidWord(CharSequence word) {
		return mUserDictionary != null && mUserDictionary.isValidWord(word);
	}

	@Override
	public boolean addWord(char[] word, int offset, int length, int frequency) {
		String newWord = new String(word, offset, length);
		if (!mSuggestions.contains(newWord)) {
			mSuggestions.add(newWord);
		}
		return true;
	}
}
