package iqt.iqqi.inputmethod.Phone;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEFramework;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * The phone pad: digits, '*', '#' and '+' go straight to the editor, with no composing and no
 * candidates. IMEController switches to it for phone-number fields; its mode key (-2) returns to
 * the language IME that was current before. Unlike Indonesia and Malay, it is its own entry of
 * GlobalConfig.imeList.
 */
public class Phone extends IMEFramework {

	private static final String TAG = "===Phone";

	public static final int KEYCODE_MODE_CHANGE = -2;

	public static final int KEYCODE_DELETE = -5;

	public static final int KEYCODE_ENTER = 10;

	private InputMethodService service;

	private KeyboardViewContainerFramework mInputViewContainer;

	private KeyboardViewFramework mInputView;

	private KeyboardView.OnKeyboardActionListener mKeyboardListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onPress(int primaryCode) {
			KeySound.play(primaryCode);
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			iqlog.i(TAG, "onKey() primaryCode= " + primaryCode);
			InputConnection ic = service.getCurrentInputConnection();
			switch (primaryCode) {
			case KEYCODE_MODE_CHANGE:
				IMEController.returnFromPhone();
				break;
			case KEYCODE_DELETE:
				service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				break;
			case KEYCODE_ENTER:
				// sendKeyChar turns '\n' into the editor's action when it has one.
				service.sendKeyChar((char) KEYCODE_ENTER);
				break;
			default:
				if (ic != null)
					ic.commitText(String.valueOf((char) primaryCode), 1);
				break;
			}
		}

		@Override
		public void onText(CharSequence text) {
			InputConnection ic = service.getCurrentInputConnection();
			if (ic != null)
				ic.commitText(text, 1);
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	@Override
	public String getIMEID() {
		return "Phone";
	}

	/**
	 * The phone pad has no prediction engine, so it has no engine number.
	 */
	@Override
	public int getIMENumber() {
		return -1;
	}

	@Override
	public void onCreate(InputMethodService p_service, String PackagePath, Handler hs) {
		service = p_service;
	}

	@Override
	public View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) {
		iqlog.i(TAG, "onCreateInputView()");
		mInputViewContainer = kbVCntnr;
		mInputView = kbV;
		setPhoneKeyboard();
		mInputViewContainer.setVisibility(View.VISIBLE);
		return mInputViewContainer;
	}

	@Override
	public View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		iqlog.i(TAG, "onCreateCandidatesView()");
		VCntnr.initViews();
		return VCntnr;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
	}

	/**
	 * The keyboard view is fetched again because the skin may have changed; the phone pad then goes
	 * on it. The candidate bar is hidden, since nothing is ever predicted here.
	 */
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView()");
		mInputView = mInputViewContainer.getInputView(CommonConfig.USER_SETTINGS);
		setPhoneKeyboard();
		mInputView.closing();
		service.setInputView(mInputViewContainer);
		service.setCandidatesViewShown(false);
	}

	@Override
	public void onFinishInput() {
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
	}

	@Override
	public void hideWindow() {
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
	}

	@Override
	public void onComputeInsets(InputMethodService.Insets outInsets) {
		if (!service.isFullscreenMode())
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
	}

	/**
	 * Hardware keys are left to the framework, which sends them to the editor as they are.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Same order as the language IMEs: pending composing text is committed, then the candidate
	 * view is taken over and input restarts on the current editor.
	 */
	@Override
	public void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		iqlog.i(TAG, "init_before_switch()");
		IMECommonOperator.sendCompoTextAndClearAll();
		service.setCandidatesView(onCreateCandidatesView(VCntnr, V));
		service.onStartInput(null, true);
		service.onStartInputView(service.getCurrentInputEditorInfo(), true);
	}

	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
	}

	/**
	 * Nothing is ever learned here, so there is nothing to delete.
	 */
	@Override
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return -1;
	}

	@Override
	public void resetKeyboard(int imeOptions) {
		setPhoneKeyboard();
	}

	private void setPhoneKeyboard() {
		mInputView.setKeyboard(new PhoneKeyboard(service, R.xml.phone_kbd));
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
		mInputView.setPreviewEnabled(CommonConfig.KEYBOARD_PREVIEW);
		mInputView.setShifted(false);
	}
}
