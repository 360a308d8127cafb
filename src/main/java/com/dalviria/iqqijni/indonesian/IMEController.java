package com.dalviria.iqqijni.indonesian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;

import com.dalviria.iqqijni.indonesian.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.indonesian.IMEView.BaseKeyboardViewContainer;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEFramework;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEServiceCommonConfig;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Sits between IMEService and the IMEs of GlobalConfig.imeList: every service callback goes to the
 * current entry. The service has one keyboard container and one candidate container, created here
 * and handed to whichever IME is current; switching IMEs hands the same views to the new IME.
 */
public class IMEController {

	private static final String TAG = "[S]IMEController";

	private static final String PHONE_ID = "Phone";

	private static InputMethodService mService;

	private static Handler mHandler;

	private static int mCurrentIMEIndex = 0;

	/**
	 * The language IME that was current when a phone field switched to the Phone entry; -1 while
	 * the Phone entry is not in use.
	 */
	private static int mPreviousIMEIndex = -1;

	private static KeyboardViewContainerFramework mInputViewContainer;

	private static CandidateViewContainerFramework mCandidateViewContainer;

	private static CandidateViewFramework mCandidateView;

	private static SpeechRecognizer mSpeechRecognizer;

	private static ProgramsController mProgramsController = new ProgramsController();

	/**
	 * Starts a new service: views of an earlier service are dropped, the first IME is current, and
	 * the licence check runs.
	 */
	public static void init(InputMethodService service) {
		iqlog.i(TAG, "init()");
		mService = service;
		mCurrentIMEIndex = 0;
		mPreviousIMEIndex = -1;
		mInputViewContainer = null;
		mCandidateViewContainer = null;
		mCandidateView = null;
		mSpeechRecognizer = null;

		GlobalConfig.googleLicense.init(service);
		GlobalConfig.googleLicense.doCheck();
	}

	/**
	 * Every IME is created here, with the app's data directory as its package path.
	 */
	public static void onCreate(Handler handler) {
		iqlog.i(TAG, "onCreate()");
		mHandler = handler;
		String packagePath = mService.getApplicationInfo().dataDir;
		for (IMEFramework ime : GlobalConfig.imeList) {
			ime.onCreate(mService, packagePath, mHandler);
		}
	}

	private static IMEFramework getCurrentIME() {
		return GlobalConfig.imeList[mCurrentIMEIndex];
	}

	/**
	 * A view the framework shows again (after a configuration change) may still sit in the old
	 * window's frame.
	 */
	private static void removeFromParent(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static View onCreateInputView() {
		iqlog.i(TAG, "onCreateInputView()");
		if (mInputViewContainer == null) {
			mInputViewContainer = (KeyboardViewContainerFramework) LayoutInflater.from(mService)
					.inflate(R.layout.com_dalviria_iqqijni_input, null);
		} else {
			removeFromParent(mInputViewContainer);
		}
		KeyboardViewFramework inputView = mInputViewContainer.getInputView(CommonConfig.USER_SETTINGS);
		IMEServiceInfo.setKeyboardViewContainer(mInputViewContainer);
		IMEServiceInfo.setKeyboardView(inputView);
		return getCurrentIME().onCreateInputView(mInputViewContainer, inputView);
	}

	public static View onCreateCandidatesView() {
		iqlog.i(TAG, "onCreateCandidatesView()");
		if (mCandidateViewContainer == null) {
			mCandidateViewContainer = (CandidateViewContainerFramework) LayoutInflater.from(mService)
					.inflate(R.layout.com_dalviria_iqqijni_candidates, null);
			mCandidateView = (CandidateViewFramework) mCandidateViewContainer.findViewById(R.id.service_candidates_view);
		} else {
			removeFromParent(mCandidateViewContainer);
		}
		IMEServiceInfo.setCandidateViewContainer(mCandidateViewContainer);
		IMEServiceInfo.setCandidateView(mCandidateView);
		return getCurrentIME().onCreateCandidatesView(mCandidateViewContainer, mCandidateView);
	}

	public static KeyboardViewContainerFramework getInputViewContainer() {
		return mInputViewContainer;
	}

	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}

	public static int getCurrentIMEIndex() {
		return mCurrentIMEIndex;
	}

	/**
	 * Makes the given entry current. Once the views exist, the new IME takes over the keyboard view
	 * (its keyboard replaces the old IME's) and then init_before_switch hands it the candidate
	 * views and restarts input on the current editor.
	 */
	private static void switchIME(int index) {
		if (index == mCurrentIMEIndex)
			return;
		iqlog.i(TAG, "switchIME() " + getCurrentIME().getIMEID() + " -> " + GlobalConfig.imeList[index].getIMEID());
		mCurrentIMEIndex = index;
		if (mInputViewContainer == null || mCandidateViewContainer == null)
			return;
		getCurrentIME().onCreateInputView(mInputViewContainer,
				mInputViewContainer.getInputView(CommonConfig.USER_SETTINGS));
		getCurrentIME().init_before_switch(mCandidateViewContainer, mCandidateView);
	}

	public static void setCurrentIMEIndex(int index) {
		iqlog.i(TAG, "setCurrentIMEIndex() " + index);
		mPreviousIMEIndex = -1;
		switchIME(index);
	}

	/**
	 * Switches to the Phone entry and remembers the IME to return to.
	 */
	public static void setPhoneIndex(int index) {
		iqlog.i(TAG, "setPhoneIndex() " + index);
		if (index == mCurrentIMEIndex)
			return;
		mPreviousIMEIndex = mCurrentIMEIndex;
		switchIME(index);
	}

	/**
	 * Leaves the Phone entry for the IME that was current before it (Phone's mode key, or an input
	 * start on a field that is not a phone field).
	 */
	public static void returnFromPhone() {
		iqlog.i(TAG, "returnFromPhone() " + mPreviousIMEIndex);
		if (mPreviousIMEIndex < 0)
			return;
		int index = mPreviousIMEIndex;
		mPreviousIMEIndex = -1;
		switchIME(index);
	}

	public static void setEnIndex(int index) {
		iqlog.i(TAG, "setEnIndex() " + index);
		if (index >= 0)
			setCurrentIMEIndex(index);
	}

	/**
	 * -1 when no entry has this ID.
	 */
	public static int getImeIndexFromImeID(String imeID) {
		for (int i = 0; i < GlobalConfig.imeList.length; i++) {
			if (GlobalConfig.imeList[i].getIMEID().equals(imeID))
				return i;
		}
		return -1;
	}

	public static boolean isIMEAlive(String imeID) {
		return getImeIndexFromImeID(imeID) != -1;
	}

	public static void switchTargetIme(String imeID) {
		iqlog.i(TAG, "switchTargetIme() " + imeID);
		int index = getImeIndexFromImeID(imeID);
		if (index >= 0)
			setCurrentIMEIndex(index);
	}

	public static void onStartInput(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInput()");
		getCurrentIME().onStartInput(attribute, restarting);
	}

	/**
	 * A new phone-number field switches to the Phone entry; any other field brings back the IME
	 * that was current before it. Either switch restarts the input view itself, so the call is not
	 * passed on a second time. A restart of the same field (restarting) never switches, so Phone's
	 * mode key can leave the phone pad on a phone field.
	 */
	public static void onStartInputView(EditorInfo info, boolean restarting) {
		iqlog.i(TAG, "onStartInputView()");
		if (CommonConfig.KEYBOARD_SKIN_VALUE == 9999) {
			((BaseKeyboardViewContainer) mInputViewContainer).readRemoteDrawable(mService, "Landscape");
			((BaseKeyboardViewContainer) mInputViewContainer).readRemoteDrawable(mService, "Portrait");
		}
		boolean phoneField = (info.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
		boolean onPhone = getCurrentIME().getIMEID().equals(PHONE_ID);
		if (phoneField && !onPhone && !restarting) {
			mService.switchInputMethod("IQ://switchtophone/");
			return;
		}
		if (!phoneField && onPhone && mPreviousIMEIndex >= 0) {
			returnFromPhone();
			return;
		}
		getCurrentIME().onStartInputView(info, restarting);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		iqlog.i(TAG, "onConfigurationChanged()");
		getCurrentIME().onConfigurationChanged(newConfig);
	}

	public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		getCurrentIME().onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
				candidatesEnd);
	}

	/**
	 * The IMEs turn completion mode on only in fullscreen mode, which IMEService never enters, so
	 * there are no completions to show.
	 */
	public static void onDisplayCompletions(CompletionInfo[] completions) {
		iqlog.i(TAG, "onDisplayCompletions()");
	}

	/**
	 * Follows the framework's candidate area: the candidate container is shown or hidden with it.
	 */
	public static void setCandidatesViewShown(boolean shown) {
		iqlog.i(TAG, "setCandidatesViewShown() " + shown);
		if (mCandidateViewContainer != null)
			mCandidateViewContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * IMEService does not call the framework's onComputeInsets, so the insets are computed here as
	 * the framework does, from the keyboard and candidate containers; the current IME then adjusts
	 * them.
	 */
	public static void onComputeInsets(InputMethodService.Insets outInsets) {
		int[] loc = new int[2];
		if (mInputViewContainer != null && mInputViewContainer.isShown()) {
			mInputViewContainer.getLocationInWindow(loc);
		} else {
			loc[1] = mService.getWindow().getWindow().getDecorView().getHeight();
		}
		outInsets.contentTopInsets = loc[1];
		if (mCandidateViewContainer != null && mCandidateViewContainer.isShown()) {
			mCandidateViewContainer.getLocationInWindow(loc);
		}
		outInsets.visibleTopInsets = loc[1];
		outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_VISIBLE;
		outInsets.touchableRegion.setEmpty();
		getCurrentIME().onComputeInsets(outInsets);
	}

	/**
	 * On an empty candidate bar the D-pad first walks the function buttons; the keys it declines go
	 * to the current IME.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCandidateViewContainer instanceof BaseCandidateViewContainer
				&& ((BaseCandidateViewContainer) mCandidateViewContainer).operatorExtraFunctionButton(keyCode, false))
			return true;
		return getCurrentIME().onKeyDown(keyCode, event);
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mCandidateViewContainer instanceof BaseCandidateViewContainer
				&& ((BaseCandidateViewContainer) mCandidateViewContainer).operatorExtraFunctionButton(keyCode, true))
			return true;
		return getCurrentIME().onKeyUp(keyCode, event);
	}

	public static void onFinishInputView(boolean finishingInput) {
		iqlog.i(TAG, "onFinishInputView()");
		getCurrentIME().onFinishInputView(finishingInput);
	}

	public static void onFinishInput() {
		iqlog.i(TAG, "onFinishInput()");
		getCurrentIME().onFinishInput();
	}

	/**
	 * Listening stops with the keyboard window.
	 */
	public static void hideWindow() {
		iqlog.i(TAG, "hideWindow()");
		if (mSpeechRecognizer != null) {
			mSpeechRecognizer.cancel();
			closeMicView();
		}
		getCurrentIME().hideWindow();
	}

	public static void onInitializeInterface() {
		iqlog.i(TAG, "onInitializeInterface()");
	}

	public static void onWindowShown() {
		iqlog.i(TAG, "onWindowShown()");
	}

	public static void updateSettings(HashMap<String, String> settings) {
		IMEServiceCommonConfig.updateSettings(mService, settings);
	}

	public static void updateSettings(HashMap<String, String> settings, Context context) {
		IMEServiceCommonConfig.updateSettings(context, settings);
	}

	public static void toggleTextToolbox() {
		iqlog.i(TAG, "toggleTextToolbox()");
		BaseKeyboardSwitcher keyboardSwitcher = getCurrentIME().getKeyboardSwitcher();
		if (keyboardSwitcher != null)
			keyboardSwitcher.toggleTextToolbox();
	}

	/**
	 * Stored with the settings too, since every input start reloads them.
	 */
	public static void setSeparate(boolean separate) {
		iqlog.i(TAG, "setSeparate() " + separate);
		CommonConfig.KEYBOARD_SEPARATED = separate;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mService).edit();
		editor.putBoolean(mService.getString(R.string.iqqi_preference_key_separetion), separate);
		editor.commit();
	}

	public static void resetKeyboard() {
		iqlog.i(TAG, "resetKeyboard()");
		EditorInfo ed = mService.getCurrentInputEditorInfo();
		getCurrentIME().resetKeyboard(ed != null ? ed.imeOptions : 0);
	}

	/**
	 * Voice input: what the recognizer hears is committed to the editor. While it listens, the
	 * mic views cover the keyboard view (kept invisible, so the input view keeps its size and takes
	 * no key touches) and their text shows the state; a tap on the mic closes them.
	 */
	public static void startVoiceRecognizer() {
		iqlog.i(TAG, "startVoiceRecognizer()");
		if (!SpeechRecognizer.isRecognitionAvailable(mService)) {
			DialogController.showErrorVoiceSearchDialog();
			return;
		}
		// Results replace a composing region, so pending composing text is committed first.
		IMECommonOperator.sendCompoTextAndClearAll();
		if (mSpeechRecognizer == null) {
			mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mService);
			mSpeechRecognizer.setRecognitionListener(mRecognitionListener);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getCurrentIME().getIMEID().equals("Malay") ? "ms-MY" : "id-ID");
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mService.getPackageName());
		showMicView(R.string.com_dalviria_iqqijni_dialog_voice_state_ready);
		mSpeechRecognizer.startListening(intent);
	}

	private static void showMicView(int stateResId) {
		IMEServiceInfo.getKeyboardView().setVisibility(View.INVISIBLE);
		mInputViewContainer.getMicViewGroup().setVisibility(View.VISIBLE);
		mInputViewContainer.getMicViewState().setText(stateResId);
		mInputViewContainer.getMicView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSpeechRecognizer.cancel();
				closeMicView();
			}
		});
	}

	private static void setMicViewState(int stateResId) {
		mInputViewContainer.getMicViewState().setText(stateResId);
	}

	private static void closeMicView() {
		mInputViewContainer.getMicViewGroup().setVisibility(View.GONE);
		IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
	}

	private static RecognitionListener mRecognitionListener = new RecognitionListener() {

		@Override
		public void onReadyForSpeech(Bundle params) {
			setMicViewState(R.string.com_dalviria_iqqijni_dialog_voice_state_ready);
		}

		@Override
		public void onBeginningOfSpeech() {
			setMicViewState(R.string.com_dalviria_iqqijni_dialog_voice_state_listening);
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
			setMicViewState(R.string.com_dalviria_iqqijni_dialog_voice_state_processing);
		}

		/**
		 * The mic views stay up with the error text until the mic is tapped.
		 */
		@Override
		public void onError(int error) {
			iqlog.i(TAG, "onError() " + error);
			setMicViewState(R.string.com_dalviria_iqqijni_dialog_voice_state_error);
		}

		/**
		 * The best match is committed.
		 */
		@Override
		public void onResults(Bundle results) {
			ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			InputConnection ic = mService.getCurrentInputConnection();
			if (ic != null && matches != null && matches.size() > 0) {
				ic.commitText(matches.get(0), 1);
			}
			closeMicView();
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};

	/**
	 * Right-to-left IMEs scroll their candidates the other way; none of this app's IMEs does.
	 */
	public static boolean needReverseCandidateOnThisIME() {
		return false;
	}

	/**
	 * The translate button belongs to IMEs with a second candidate form (ZhuYin); none here.
	 */
	public static boolean ButtonTransViewState(View transLayout, ImageButton transButton) {
		return false;
	}

	public static void ButtonTransEvent(View transLayout, ImageButton transButton) {
		iqlog.i(TAG, "ButtonTransEvent()");
	}

	public static ProgramsController getProgramsController() {
		return mProgramsController;
	}

	public static void startHackathon() {
		iqlog.i(TAG, "startHackathon()");
	}

	/**
	 * The candidate bar's tip images do not depend on the screen here.
	 */
	public static void CandidateViewTipChangeEvent(DisplayMetrics device) {
		iqlog.i(TAG, "CandidateViewTipChangeEvent()");
	}

	/**
	 * No mic, hackathon or handwriting IME is in imeList, so these are never reached with an index.
	 */
	public static void setEXT_MICIndex(int index) {
		iqlog.i(TAG, "setEXT_MICIndex() " + index);
	}

	public static void onStartMicView(EditorInfo info, boolean restarting) {
		iqlog.i(TAG, "onStartMicView()");
	}

	public static void setHackathonIndex(int index) {
		iqlog.i(TAG, "setHackathonIndex() " + index);
	}

	public static void onStartHackathonView(EditorInfo info, boolean restarting) {
		iqlog.i(TAG, "onStartHackathonView()");
	}

	public static void setHandwritingIndex(int index) {
		iqlog.i(TAG, "setHandwritingIndex() " + index);
	}

	public static void onStartHandwritingView(EditorInfo info, boolean restarting) {
		iqlog.i(TAG, "onStartHandwritingView()");
	}

	/**
	 * No IME here has settings that depend on the locale.
	 */
	public static void initLocaleCustomSetting(Locale locale) {
		iqlog.i(TAG, "initLocaleCustomSetting() " + locale);
	}

	/**
	 * Once licensed, the user's background pictures (portrait and landscape) found elsewhere in the
	 * pictures folder are moved into the skin background folder, under the names
	 * BaseKeyboardViewContainer reads for the image skin.
	 */
	public static void renamePicture() {
		iqlog.i(TAG, "renamePicture()");
		String root = Environment.getExternalStorageDirectory().toString();
		String pathImage = mService.getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
		if (!new File(root + "/" + pathImage).isDirectory())
			return;
		IQQIPathOperator iqqiPath = new IQQIPathOperator(mService);
		String skinPath = iqqiPath.getFilePath(root, pathImage, "",
				mService.getString(R.string.iqqi_preference_para_skin_backgroud));
		ArrayList<File> pictures = iqqiPath.searchFile(root, pathImage,
				mService.getString(R.string.com_dalviria_iqqijni_key_background_image_portrait),
				mService.getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
		for (File picture : pictures) {
			iqqiPath.moveFile(picture, skinPath);
		}
	}

	/**
	 * The candidate bar's programs button; it is always hidden, so there is nothing to show.
	 */
	public static class ProgramsController {

		public void show(View anchor) {
			iqlog.i(TAG, "ProgramsController.show()");
		}
	}
}
