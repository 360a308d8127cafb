/*
 * Handles a tap on a Malay candidate and the removal of a learned word, passing both to the engine
 * through iqqijni and updating the IME state held by Malay. initial must run before a tap, because
 * it fetches the candidate view that is cleared afterwards.
 */
package iqt.iqqi.inputmethod.Malay;

import android.content.Context;

import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

public class MalayCandidate {
	private static final String TAG = "===MalayCandidateView";
	private CandidateViewFramework mCandidateView;

	private int MAX_SUGGESTIONS = CandidateViewFramework.getMaxSuggest();

	public MalayCandidate(Context context) {
	}

	public void initial() {
		mCandidateView = Malay.getCandidateView();
	}

	public void MotionEvent_ACTION_UP(CharSequence SelectedString,
			int SelectedIndex, boolean Scrolled, boolean ShowingCompletions,
			List<CharSequence> Suggestions) {
		iqlog.i(TAG, "MotionEvent_ACTION_UP");
		// A tap after scrolling, or with no selected string, changes nothing. When completions are
		// not shown, Suggestions must be non-empty, because its first entry is recorded as the
		// typed word.
		if (!Scrolled) {
			if (SelectedString != null) {
				if (!ShowingCompletions) {
					TextEntryState.acceptedSuggestion(Suggestions.get(0),
							SelectedString);
				}
				Malay.pickSuggestionManually(SelectedIndex, SelectedString);
				Malay.getComposing().setLength(0);
				
				iqqijni.IQ_LearnWord_SC(MalayConfig.mImeNumber, SelectedString.toString(), SelectedString.toString());
				Malay.setSelectedMalayCandi(true);
				mCandidateView.clearCandidateView();
			}
		}

	}

	public int deleteLearnedWord(CharSequence SelectedString,
			int SelectedIndex) {
		iqlog.i(TAG, "deleteLearnedWord()");
		int rDeleteValue = iqqijni.IQ_DeleLearnedWord_SC(MalayConfig.mImeNumber, SelectedString.toString(), SelectedString.toString());
		iqlog.i(TAG, "rDeleteValue:" + rDeleteValue);
		// Only a return of 0 refreshes the suggestions; any other value is returned unchanged.
		if (rDeleteValue == 0) {
			Malay.updateSuggestions();
		}
		return rDeleteValue;
	}
}
