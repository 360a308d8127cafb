/*
 * Handles taps on Indonesian candidates and requests to remove learned words, passing both to the
 * native engine and the shared Indonesia state. initial() must run before MotionEvent_ACTION_UP,
 * because it supplies the candidate view that the tap handler clears.
 */
package iqt.iqqi.inputmethod.Indonesia;

import android.content.Context;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

public class IndonesiaCandidate {
	private static final String TAG = "===IndonesiaCandidateView";
	 private int MAX_SUGGESTIONS = CandidateViewFramework.getMaxSuggest();
	 private CandidateViewFramework mCandidateView;
	    
	public IndonesiaCandidate(Context context)
    	{
    		
    	}
	
	public void initial() {
		mCandidateView = Indonesia.getCandidateView();
	}
	
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		iqlog.i(TAG, "MotionEvent_ACTION_UP");
        if (!Scrolled && SelectedString != null) {
            if (!ShowingCompletions) {
                // Skipped while editor completions are shown; in the other case Suggestions must
                // hold at least one entry, because the first one is read.
                TextEntryState.acceptedSuggestion(Suggestions.get(0), SelectedString);
            }

            Indonesia.pickSuggestionManually(SelectedIndex, SelectedString);
            Indonesia.getComposing().setLength(0);
            
            // Teaches the chosen word to the engine, passing the same string as both arguments.
            iqqijni.IQ_LearnWord_SC(IndonesiaConfig.mImeNumber, SelectedString.toString(), SelectedString.toString());
            
            Indonesia.setSelectedIndonesiaCandi(true);
            mCandidateView.clearCandidateView();
        }
	}
	
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		iqlog.i(TAG, "deleteLearnedWord()");
        int rDeleteValue = iqqijni.IQ_DeleLearnedWord_SC(IndonesiaConfig.mImeNumber, SelectedString.toString(), SelectedString.toString());
        iqlog.i(TAG,  "rDeleteValue:"+rDeleteValue);
        // A result of 0 is treated as success, so suggestions are rebuilt without the word; any
        // other value is only logged and returned.
        if(rDeleteValue==0)
        {
        	Indonesia.updateSuggestions();
        }
		return rDeleteValue;
		
	} 
}
