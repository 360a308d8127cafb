/*
 * Defines the contract each IME entry fulfils, so callers can drive any language through one type.
 * It covers the service lifecycle and key calls, view creation, and the candidate actions the
 * candidate views forward. Every method is abstract except getKeyboardSwitcher, so a subclass
 * compiles only once it implements all the rest, while the switcher stays optional.
 */
package com.dalviria.iqqijni.indonesian.globalconfig;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

import java.util.List;

/**
 * One entry of GlobalConfig.imeList. Indonesia and Malay are classes with static methods only, so
 * their entries forward these instance methods to the static method of the same name; Phone is an
 * entry itself.
 */
abstract public class IMEFramework {

	/**
	 * IMEEnableActivity reads this to match an entry against the language configs; an ID that
	 * matches none of them gets no check box.
	 */
	public abstract String getIMEID();

	public abstract int getIMENumber();

	public abstract void onCreate(InputMethodService service, String packagePath, Handler handler);

	public abstract View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView);

	public abstract View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView);

	public abstract void onStartInput(EditorInfo attribute, boolean restarting);

	public abstract void onStartInputView(EditorInfo attribute, boolean restarting);

	public abstract void onFinishInput();

	public abstract void onFinishInputView(boolean finishingInput);

	public abstract void hideWindow();

	public abstract void onConfigurationChanged(Configuration conf);

	public abstract void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd);

	public abstract void onComputeInsets(InputMethodService.Insets outInsets);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract boolean onKeyUp(int keyCode, KeyEvent event);

	public abstract void init_before_switch(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView);

	/**
	 * Called with the tapped word, its position in suggestions and the whole list;
	 * CandidateTextAdapter sends false for both flags.
	 */
	public abstract void MotionEvent_ACTION_UP(CharSequence s, int index, boolean scrolled, boolean showingCompletions,
			List<CharSequence> suggestions);

	/**
	 * The int result goes back unchanged through BaseCandidateView.deleteLearnedWord to that
	 * view's framework caller.
	 */
	public abstract int deleteLearnedWord(CharSequence s, int index);

	public abstract void resetKeyboard(int imeOptions);

	/**
	 * The IME's keyboard switcher, or null for an IME without one (Phone).
	 */
	public BaseKeyboardSwitcher getKeyboardSwitcher() {
		return null;
	}
}
