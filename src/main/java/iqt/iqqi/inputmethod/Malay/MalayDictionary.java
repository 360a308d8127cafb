/*
 * Supplies word candidates for the typed text by asking the engine, through iqqijni, for at most
 * the candidate view's maximum count. No word is ever reported as valid.
 */
package iqt.iqqi.inputmethod.Malay;

import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class MalayDictionary extends Dictionary {

	private String TAG = "===MalayDictionary";
	private Integer MaxWords = CandidateViewFramework.getMaxSuggest();

	public MalayDictionary() {
		
	}

	@Override
	public boolean isValidWord(CharSequence word) {
		iqlog.i(TAG, "isValidWord()");
		return false;
	}

	@Override
	public void getWords(WordComposer codes, WordCallback callback) {
		iqlog.i(TAG, "getWords()");

        String code = codes.getTypedWord().toString();
		//request at most MaxWords candidates from the engine
		int count = MaxWords;
		if (count > 0) {
			String Candidates[] = new String[count];
			count = iqqijni.IQ_GetCandidates_SC(MalayConfig.mImeNumber, code, true, 0, 0, count, Candidates);
			// The engine returns how many slots it filled, and the loop counts that number down,
			// so only the first entries reach the callback, each with a fixed weight of 10. For
			// example, 5 slots and a return of 3 pass three words.
			if (count > 0) {
				for (String word : Candidates) {
					if (count-- > 0) {
						char[] letter_word = word.toCharArray();
						callback.addWord(letter_word, 0, letter_word.length, 10);
					}
				}
			}
		}
	}		
}
