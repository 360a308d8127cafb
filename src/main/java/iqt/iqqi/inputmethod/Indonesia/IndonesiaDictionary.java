/*
 * Supplies Indonesian word candidates for the typed word by asking the native engine for up to the
 * suggestion limit and handing each returned string to the callback; no word is ever reported as
 * valid.
 */
package iqt.iqqi.inputmethod.Indonesia;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class IndonesiaDictionary extends Dictionary{
	private String TAG = "===IndonesiaDictionary";
	private Integer MaxWords = CandidateViewFramework.getMaxSuggest();
	
	@Override
    public void getWords(final WordComposer codes, final WordCallback callback)
	{
		iqlog.i(TAG,"getWords()");
        String QueryStringFromDiction =codes.getTypedWord().toString();
		
			 // A limit of zero or less skips the engine call, so no words are added.
			 if(MaxWords>0)
			 {
				 String[] RscandidateList = new String[MaxWords];
				 int return_value = iqqijni.IQ_GetCandidates_SC(IndonesiaConfig.mImeNumber, QueryStringFromDiction, true, 0, 0, MaxWords,RscandidateList);
				 if(return_value>0)
				 {
					 int temp = return_value-1;
					 // only the first return_value entries are filled
					 for(String tmp : RscandidateList) {
						 if(return_value > 0) {
							 char[] word = tmp.toCharArray();
							 callback.addWord(word, 0, word.length, 10);
						 }
						 // Counts down once per element: for a result of 3 with a limit of 5,
						 // entries 0 to 2 are added with frequency 10 and the last two slots are
						 // skipped.
						 return_value = temp--;
						 
					 }
				 }
			 }
	}

	@Override
    public boolean isValidWord(CharSequence word)
	{
		iqlog.i(TAG,"isValidWord()");
		return false;
	}
	
}
