package iqt.iqqi.inputmethod.Resource;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

import java.util.List;

/**
 * Typing state shared by the language IMEs (Indonesia, Malay): the composing text, the word being
 * typed, the suggestion engine and the prediction flags. The composing text is shown underlined
 * in the editor (setComposingText) until it is committed.
 */
public class IMECommonOperator {

	private static final String TAG = "===IMECommonOperator";

	/**
	 * Characters that end a word.
	 */
	private static final String WORD_SEPARATORS = " \n\t.,;:!?'\"()[]{}<>-_/*&@+=|";

	private static StringBuilder mComposing = new StringBuilder();

	private static WordComposer mWord = new WordComposer();

	private static Suggest mSuggest = new Suggest();

	private static ComposingBuffer mComposingBuffer = new ComposingBuffer();

	private static boolean mPredictionOn;

	private static boolean mPredicting;

	private static boolean mCompletionOn;

	private static boolean mAutoCorrectOn;

	private static boolean mJustAccepted;

	private static boolean mKeyDpadMotion;

	private static boolean mPasswordField;

	private static CharSequence mBestWord;

	private static CharSequence mJustRevertedSeparator;

	/**
	 * The composing text as a buffer that can be closed: close() ends the composing in the
	 * editor (the text stays as typed) and clears the composing state and the suggestions.
	 */
	public static class ComposingBuffer {

		private ComposingBuffer() {
		}

		public void close() {
			iqlog.i(TAG, "ComposingBuffer.close()");
			if (mComposing.length() > 0) {
				InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
				if (ic != null) {
					ic.finishComposingText();
				}
			}
			mComposing.setLength(0);
			mWord.reset();
			mPredicting = false;
			updateSuggestions();
		}
	}

	/**
	 * Sets up prediction for a new editor: the composing state is cleared, and predicting is on
	 * for text fields other than passwords.
	 */
	public static void initPredicting(EditorInfo attribute) {
		iqlog.i(TAG, "initPredicting()");
		mComposing.setLength(0);
		mWord.reset();
		mPredicting = false;
		if (attribute != null && (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			mPredicting = !(variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
		}
	}

	/**
	 * While predicting, commits the composing text as typed and clears the composing state and
	 * the suggestions. Callers set predicting first when they want pending text sent.
	 */
	public static void commitTyped(InputConnection inputConnection) {
		iqlog.i(TAG, "commitTyped()");
		if (mPredicting) {
			mPredicting = false;
			if (mComposing.length() > 0) {
				if (inputConnection != null) {
					inputConnection.commitText(mComposing.toString(), 1);
				}
				TextEntryState.acceptedTyped(mComposing);
			}
			mComposing.setLength(0);
			mWord.reset();
			updateSuggestions();
		}
	}

	/**
	 * Commits the composing text and clears the candidate bar; nothing happens while nothing is
	 * composed.
	 */
	public static void sendCompoTextAndClearAll() {
		iqlog.i(TAG, "sendCompoTextAndClearAll()");
		if (mComposing.length() > 0) {
			commitTyped(IMEServiceInfo.getCurrentInputConnection());
			CandidateViewFramework candidateView = IMEServiceInfo.getCandidateView();
			if (candidateView != null) {
				candidateView.clearCandidateView();
			}
		}
	}

	/**
	 * Shows the suggestions for the word being typed on the candidate bar; with nothing composed
	 * the bar is cleared. The best word is the typed word while there are suggestions.
	 */
	public static void updateSuggestions() {
		iqlog.i(TAG, "updateSuggestions()");
		CandidateViewFramework candidateView = IMEServiceInfo.getCandidateView();
		if (candidateView == null) {
			return;
		}
		if (!mPredicting || mComposing.length() == 0) {
			candidateView.setSuggestions(null, false, false, false);
			mBestWord = null;
			return;
		}
		List<CharSequence> suggestions = mSuggest.getSuggestions(mWord);
		CharSequence typedWord = mWord.getTypedWord();
		candidateView.setSuggestions(suggestions, false, mSuggest.isValidWord(typedWord), false);
		mBestWord = suggestions.isEmpty() ? null : typedWord;
	}

	/**
	 * Locks the shift of the soft keyboard while the editor asks for all capitals at the cursor
	 * (TYPE_TEXT_FLAG_CAP_CHARACTERS).
	 */
	public static void updateCapsLockState() {
		KeyboardViewFramework inputView = IMEServiceInfo.getKeyboardView();
		if (inputView == null || !(inputView.getKeyboard() instanceof KeyboardFramwork)) {
			return;
		}
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
		if (ic != null && ei != null
				&& (ic.getCursorCapsMode(ei.inputType) & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0) {
			inputView.setShifted(true);
			// shift icon: 2 = shift locked
			((KeyboardFramwork) inputView.getKeyboard()).setShiftIconState(2);
		}
	}

	public static boolean isWordSeparator(int code) {
		return WORD_SEPARATORS.indexOf(code) >= 0;
	}

	public static ComposingBuffer getComposingBuffer() {
		return mComposingBuffer;
	}

	public static StringBuilder getComposing() {
		return mComposing;
	}

	public static void setComposing(StringBuilder composing) {
		mComposing = composing;
	}

	public static WordComposer getWord() {
		return mWord;
	}

	public static Suggest getSuggest() {
		return mSuggest;
	}

	/** Always CORRECTION_BASIC: suggestions never replace the typed word on their own. */
	public static int getCorrectionMode() {
		return Suggest.CORRECTION_BASIC;
	}

	/** The IMEs report the length of a picked word; nothing reads it. */
	public static void setCommittedLength(int committedLength) {
	}

	public static boolean isPredictionOn() {
		return mPredictionOn;
	}

	public static void setPredictionOn(boolean predictionOn) {
		mPredictionOn = predictionOn;
	}

	public static boolean isPredicting() {
		return mPredicting;
	}

	public static void setPredicting(boolean predicting) {
		mPredicting = predicting;
	}

	public static boolean isCompletionOn() {
		return mCompletionOn;
	}

	public static void setCompletionOn(boolean completionOn) {
		mCompletionOn = completionOn;
	}

	public static boolean isAutoCorrectOn() {
		return mAutoCorrectOn;
	}

	public static void setAutoCorrectOn(boolean autoCorrectOn) {
		mAutoCorrectOn = autoCorrectOn;
	}

	public static boolean isJustAccepted() {
		return mJustAccepted;
	}

	public static void setJustAccepted(boolean justAccepted) {
		mJustAccepted = justAccepted;
	}

	public static boolean getKeyDpadMotion() {
		return mKeyDpadMotion;
	}

	public static void setKeyDpadMotion(boolean keyDpadMotion) {
		mKeyDpadMotion = keyDpadMotion;
	}

	public static boolean isPasswordField() {
		return mPasswordField;
	}

	public static void setPasswordField(boolean passwordField) {
		mPasswordField = passwordField;
	}

	public static CharSequence getBestWord() {
		return mBestWord;
	}

	public static void setBestWord(CharSequence bestWord) {
		mBestWord = bestWord;
	}

	public static CharSequence getJustRevertedSeparator() {
		return mJustRevertedSeparator;
	}

	public static void setJustRevertedSeparator(CharSequence justRevertedSeparator) {
		mJustRevertedSeparator = justRevertedSeparator;
	}
}
