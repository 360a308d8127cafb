/*
 * Runs the Malay input method as a set of static hooks that the hosting InputMethodService calls
 * for each lifecycle event and each key, so every field is shared across calls and onCreate must
 * run before any other hook. Hardware keys enter through onKeyDown and onKeyUp, are mapped to
 * character or action codes by the 12KEY or QWERTY table, and are passed to
 * MalayKeyboardActionListener. Composing text, the prediction flags and candidate-focus mode are
 * kept in IMECommonOperator and reached through thin getters and setters. Key down and key up
 * share flags such as mHaveTrans, mShiftKeyPressed and mHKLongPress, so some keys act on press and
 * others on release.
 */
package iqt.iqqi.inputmethod.Malay;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Suggest;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

public class Malay {
	private static final String TAG = "===Malay";
	/**
	 * Set once by onCreate. Every later hook uses it without a null check, so a hook called before
	 * onCreate fails.
	 */
	private static InputMethodService service;
	private static MalayCandidate mMalayCandidate;
	private static MalayKeyboardActionListener mKeyboardListener;
	private static MalayDictionary mUserDictionary;
	private static KeyboardSwitcher mKeyboardSwitcher;
	private static CandidateViewFramework mCandidateView;
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static KeyboardViewContainerFramework mInputViewContainer;
	private static KeyboardViewFramework mInputView;

	private static boolean mPasswordField;

	/**
	 * Completions offered by the editor. onStartInputView sets this to null, and
	 * pickSuggestionManually reads an entry only when the index lies inside the array.
	 */
	private static CompletionInfo[] mCompletions;
	
	private static boolean mSelectedMalayCandi = false;
	
	private static Handler handler;
	
	/**
	 * True when the last key-down translation turned the key into a mapped code. The shift key-up
	 * reads it to tell shift used as a modifier apart from shift pressed alone, which pages the
	 * candidates instead.
	 */
	private static boolean mHaveTrans;
	
	// Whether a candidate was already sent by the chord keys shift + 1~9.
	private static boolean mShiftWithNumSendCandidateDone = false;
	
	/**
	 * Index of the focused candidate while candidate focus mode is on. Left and right keep it in 0
	 * to getContentSize() - 1, and it goes back to 0 whenever focus mode starts or a candidate is
	 * committed.
	 */
	private static int mKeyDpadIndex = 0;
	
	/**
	 * Time in milliseconds when the current press was first seen, or 0 when no press is being
	 * timed. isHKLongPress sets it and onKeyUp clears it.
	 */
	private static long mHK_LongPress_Begin = 0;
	/**
	 * Result of the last long-press check, made on key down. The star key's key-up reads it to
	 * decide whether the shift action was already replaced by caps lock.
	 */
	private static boolean mHKLongPress = false;
	
	/**
	 * Threshold in seconds. A press counts as long only when the elapsed time is strictly greater
	 * than this, so a press of exactly 500 ms is still short.
	 */
	private static final double mHK_longPress_Sec = 0.5;
	
	/**
	 * 12KEY "auto send function" flag was set
	 */
	private static boolean m12KEY_AutoSendSymbol = false;
	
	/**
	 * Character values, not KeyEvent key codes. They are compared with the on-screen keyboard's
	 * pressed code and passed to sendKeyChar and the listener.
	 */
	public static final int KEYCODE_SPACE = 32;
	public static final int KEYCODE_ENTER = 10;

	public static boolean isAutoSendSymbol_12KEY() {
		return m12KEY_AutoSendSymbol;
	}
	
	public static boolean setAutoSendSymbol_12KEY(boolean onOff) {
		return m12KEY_AutoSendSymbol = onOff;
	}
	
	public static boolean isPasswordField() {
		return IMECommonOperator.isPasswordField();
	}

	public static String getIMEID(){
		return "Malay";
	}
	
	public static int getIMENumber(){
		return MalayConfig.mImeNumber;
	}
	
	public static String getKeyboardLanguage(){
		return "Malay";
	}
	
	/**
	 * Creation order matters: the candidate handler and keyboard switcher are built first, then
	 * the user dictionary is attached to the shared Suggest together with the current correction
	 * mode, and the action listener is built last with the same handler.
	 */
	public static void onCreate(InputMethodService service, String PackagePath
							  , Handler handler) {
		Malay.service = service;
		MalayConfig.PackagePath = PackagePath;
		Malay.handler = handler;
		
		mMalayCandidate = new MalayCandidate(service);
		
		mKeyboardSwitcher = new KeyboardSwitcher(service);
		
		mUserDictionary = new MalayDictionary();
		
		getSuggest().setCorrectionMode(getCorrectionMode());
		getSuggest().setUserDictionary(mUserDictionary);

		mKeyboardListener = new MalayKeyboardActionListener(service, handler);
	}

	/**
	 * Clears the composing state in three places, the editor, the shared composing buffer and the
	 * candidate strip, so a later session does not start with leftover text.
	 */
	public static void onFinishInputView(boolean finishingInput) {
		iqlog.i(TAG, "onFinishInputView()");
		
		// Committing empty text replaces any composing span in the editor with nothing, which
		// drops uncommitted text rather than committing it.
		if(service.getCurrentInputConnection() != null)
			service.getCurrentInputConnection().commitText("", 0);
		getComposing().setLength(0);
		mCandidateView.clearCandidateView();
	}

	/**
	 * Commits the word in progress before the layout changes, so text typed before the rotation
	 * stays in the editor.
	 */
	public static void onConfigurationChanged(Configuration conf) {
		iqlog.i(TAG, "onConfigurationChanged()");
		// If orientation changed while predicting, commit the change
		if (getComposing().length() > 0) {
			commitTyped(service.getCurrentInputConnection());
		}

	}
	
	/**
	 * Binds the given views, clears any cached keyboards, attaches the shared listener and starts
	 * in keyboard mode 1. onStartInputView later swaps in a view chosen from the user settings.
	 */
	public static View onCreateInputView(KeyboardViewContainerFramework inputViewContainer
									   , KeyboardViewFramework inputView) {
		iqlog.i(TAG, "onCreateInputView()");
		mInputViewContainer = inputViewContainer;
		mInputView = inputView;

		mKeyboardSwitcher.setInputView(mInputView);
		mKeyboardSwitcher.clearKeyboards();
		
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
		mKeyboardSwitcher.setKeyboardMode(1, 0);
		mInputViewContainer.setVisibility(View.VISIBLE);
		
		return mInputViewContainer;
	}

	/**
	 * Clears cached keyboards again because the candidate container is rebuilt here. The candidate
	 * handler is initialised only after the container's views exist.
	 */
	public static View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer
											, CandidateViewFramework candidateView) {
		iqlog.i(TAG, "onCreateCandidatesView()");
		mCandidateViewContainer = candidateViewContainer;
		mCandidateView = candidateView;
		mKeyboardSwitcher.clearKeyboards();
		mCandidateViewContainer.initViews();
		service.setCandidatesViewShown(true);
		mMalayCandidate.initial();
		return mCandidateViewContainer;
	}
	

	/**
	 * Re-attaches the user dictionary on each new input. When that config flag is set, prediction
	 * is recomputed from the editor attributes before the input view starts.
	 */
	public static void onStartInput(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInput()");
		
		getSuggest().setUserDictionary(mUserDictionary);
		
		if(CommonConfig.SUPPORT_HISENSE){
			IMECommonOperator.initPredicting(attribute);
			setPredictionOn(isPredicting());
		}
	}
	
	/**
	 * Resets the session for a new editor and then picks the keyboard mode from the editor's input
	 * class. Later steps can override earlier ones, so their order decides the final prediction
	 * and shift state.
	 */
	public static void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView()");
		
		service.setCandidatesView(mCandidateViewContainer);
		
		// Without an input view there is nothing to configure. The candidates view has still been
		// set just above.
		if (mInputView == null) {
			return;
		}

		if (getComposing().length() > 0) {
			getComposing().setLength(0);
			mCandidateView.clearCandidateView();
		}
		
		// Replaces the view bound in onCreateInputView with the one chosen from the user settings,
		// so the switcher and listener are rebound to that view right after.
		mInputView = mInputViewContainer.getInputView(CommonConfig.USER_SETTINGS);
		
		mKeyboardSwitcher.setInputView(mInputView);
		mKeyboardSwitcher.clearKeyboards();
		
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
		TextEntryState.newSession(service);

		// Prediction is first forced on and then reduced at 212 to stay on only when the
		// correction mode is above 0. For a password field the switch below turns it off again, so
		// a correction mode of 2 with a password variation still ends with prediction off.
		setPredictionOn(true);
		setCompletionOn(false);
		mCompletions = null;

		mInputView.closing();
		getComposing().setLength(0);
		setPredicting(false);
		
		service.setCandidatesViewShown(true);
		if(mCandidateView != null)
			mCandidateView.setSuggestions(null, false, false, false);
		
		IMECommonOperator.setAutoCorrectOn(getSuggest() != null);
		mInputView.setProximityCorrectionEnabled(true);
		if (getSuggest() != null) {
			getSuggest().setCorrectionMode(getCorrectionMode());
		}
		setPredictionOn(isPredictionOn()
				&& getCorrectionMode() > 0);
		
		service.setInputView(mInputViewContainer);

		// Each branch sets keyboard mode 1 first. Number and datetime fields then switch to
		// symbols, and text fields may then move on to mode 6 for short messages or mode 4 for
		// URIs.
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
			case InputType.TYPE_CLASS_NUMBER :
			case InputType.TYPE_CLASS_DATETIME :
				mKeyboardSwitcher.setKeyboardMode(1,
												  attribute.imeOptions);
				mKeyboardSwitcher.toggleMalaySymbols();
				break;
			case InputType.TYPE_CLASS_PHONE :
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				break;

			case InputType.TYPE_CLASS_TEXT :
				mKeyboardSwitcher.setKeyboardMode(1,
												  attribute.imeOptions);
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(0);
				
				int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
				// Password variations turn off prediction and start unshifted. Email and URI
				// fields also start unshifted, and other text starts shifted only when
				// first-letter auto caps is configured.
				if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
						|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
					setPredictionOn(false); 
					mPasswordField = true;
					mInputView.setShifted(false);
				} else 
				if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						|| variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
						|| variation == InputType.TYPE_TEXT_VARIATION_URI) {
					mInputView.setShifted(false);
				} else { 	
					mInputView.setShifted(isAutoCapsOnFirstLetter());
				}
				
				if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) { 
					mKeyboardSwitcher.setKeyboardMode(6,attribute.imeOptions);
				} else  if (variation == InputType.TYPE_TEXT_VARIATION_URI) { 
					mKeyboardSwitcher.setKeyboardMode(4,attribute.imeOptions);
				}
				
				// Editor completions are used only in fullscreen mode, and only when the field
				// asks for auto-complete.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					setCompletionOn(service.isFullscreenMode());
				}

				// Runs after setShifted above and may change the shift state again based on the
				// cursor's caps mode.
				updateShiftKeyState(attribute);
				break;
			default :
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				
				updateShiftKeyState(attribute);
		}
	}

	public static void onFinishInput() {
		
	}

	public static void hideWindow() {
		
	}
	
	/**
	 * Called when the editor's selection moves. If the cursor leaves the end of the composing
	 * region while a word is being predicted, the word is dropped from the composing state without
	 * being committed.
	 */
	public static void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		
		iqlog.i(TAG, "onUpdateSelection()");
		
		// Example: with candidatesEnd 5, a tap that puts the cursor at 3 gives newSelStart 3, not
		// 5, so this branch runs. A cursor still at 5 with nothing selected leaves composing
		// untouched.
		if (getComposing().length() > 0 && isPredicting()
				&& (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
			// In the 12KEY layout with the auto-send flag set, the composing text is kept and only
			// the just-accepted flag is cleared.
			if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
					 && isAutoSendSymbol_12KEY()){
				setJustAccepted(false);
			} else
			{	 
				getComposing().setLength(0);
				setPredicting(false);
				updateSuggestions();
				TextEntryState.reset();
				InputConnection ic = service.getCurrentInputConnection();
				if (ic != null) {
					ic.finishComposingText();
				}
			}
		} else if (!isPredicting() && TextEntryState.getState() == 3) {
			// When not predicting, a leftover entry state 3 is reset so it does not carry over to
			// the next word.
			TextEntryState.reset();
		}
	}

	/**
	 * Outside fullscreen, the content inset is moved to the visible top, so the app lays out its
	 * content above the keyboard area.
	 */
	public static void onComputeInsets(InputMethodService.Insets outInsets) {
		iqlog.i(TAG, "onComputeInsets");
		if (!service.isFullscreenMode()) {
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	/**
	 * This method handles keyDown event.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Returning true consumes the key. Reaching the end of the switch returns false, which
		// lets the service pass the key on.
		boolean keyDown = true;
		
		iqlog.i(TAG, "onKeyDown keyCode= " + keyCode);
		
		// Long-press timing runs only in the 12KEY layout. onKeyUp resets the timer, so
		// mHKLongPress tells whether the key now held has passed the threshold.
		if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1){
			mHKLongPress = isHKLongPress();
		}

		// Keys handled here return at once. Arrows, enter and the default case may instead break
		// out and return false so the editor receives them.
		switch(keyCode){
			case KeyEvent.KEYCODE_CAPS_LOCK:{
				updateCapsLockState();
				break;
			}
			
			case KeyEvent.KEYCODE_BACK:
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_BACK) " + keyCode);
				
				// Only the first, non-repeated back press is handled. If the view does not use it,
				// candidate focus mode ends and the key is still returned as not handled.
				if (event.getRepeatCount() == 0 && mInputView != null) {
					if (mInputView.handleBack()) {
						return keyDown;
					}
					
					setKeyDpadMotion(false);
				}
				break;
			
			case KeyEvent.KEYCODE_DPAD_LEFT:{
				// With direction-key support and the keyboard shown, left moves the candidate
				// focus when focus mode is on and otherwise moves the on-screen key focus. Either
				// way the key is consumed.
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()){
					if(getKeyDpadMotion()){
						if(mKeyDpadIndex > 0)
							mKeyDpadIndex--;
						
						iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
						
						mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
			
						return keyDown;
					} else {
						mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_LEFT);
						
						// return directly, do not inform onHardKeyboardHandle()
						return keyDown;
					}
				}
				
				// Without direction-key support the arrow still moves the candidate focus in focus
				// mode. When text is composing the arrow is swallowed so the editor cursor stays
				// put, and otherwise it reaches the editor.
				if(getKeyDpadMotion()){
					if(mKeyDpadIndex > 0)
						mKeyDpadIndex--;
					
					iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					
					return keyDown;
				}
				
				if(getComposing().length() != 0)
					return keyDown;
				break;
			}

			case KeyEvent.KEYCODE_DPAD_RIGHT:{
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()){
					if(getKeyDpadMotion()){
						// Example: with 5 candidates the index stops at 4, so a further right
						// press leaves it at 4 and the focus is redrawn in place.
						if(mKeyDpadIndex < mCandidateView.getContentSize() - 1)
							mKeyDpadIndex++;
	
						iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
						
						mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
						
						return keyDown;
					} else {
						mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_RIGHT);
			
						// return directly, do not inform onHardKeyboardHandle()
						return keyDown;
					}
				}
			
				if(getKeyDpadMotion()){
					if(mKeyDpadIndex < mCandidateView.getContentSize() - 1)
						mKeyDpadIndex++;
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					
					return keyDown;
				}
				
				if(getComposing().length() != 0)
					return keyDown;
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_UP:{
				// Up first leaves candidate focus mode. If nothing is composing the strip is
				// cleared and the key consumed; otherwise on-screen key focus moves up.
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()){
					if(getKeyDpadMotion()){
						iqlog.i(TAG, "KEYCODE_DPAD_UP - getKeyDpadMotion()");
						
						setKeyDpadMotion(false);
						
						if(getComposing().length() == 0){
							mCandidateView.clear();
							mCandidateViewContainer.requestLayout();
							return keyDown;
						}
					}
					
					// A result of 0 while candidates exist moves the focus from the keyboard into
					// the candidate row, starting at index 0.
					int code = mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_UP);
					
					if(code == 0 && mCandidateView.getContentSize() > 0){
						mInputView.cleanPressedKeyState();
						
						// Reset index when each time begin key motion
						mKeyDpadIndex = 0;
						setKeyDpadMotion(true);
						
						mCandidateView.keyDpadMotion(0, 0);
					}
					
					// return directly, do not inform onHardKeyboardHandle()
					return keyDown;
				}
				
				if(getComposing().length() != 0)
					return keyDown;
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down always leaves candidate focus mode and moves the on-screen key focus down,
				// clearing the strip only when nothing is composing.
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()){
					if(getKeyDpadMotion()){
						setKeyDpadMotion(false);
						
						if(getComposing().length() == 0){
							mCandidateView.clear();
							mCandidateViewContainer.requestLayout();
						}
					}
					
					mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_DOWN);
					
					return keyDown;
				}
			
				if(getComposing().length() != 0)
					return keyDown;
				break;
			
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:						
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.CENTER or ENTER) " + keyCode);
				
				// With composing text and no candidate or on-screen key focused, enter commits the
				// composing text on key down. When an item is focused, the key is consumed here
				// and the commit happens on key up.
				if(getComposing().length() > 0 
						&& !getKeyDpadMotion()
						&& mInputView.getPressedCode() == 0
						){
					
					IMECommonOperator.sendCompoTextAndClearAll();
					return keyDown;
				}
			
				// Only when nothing is composing and nothing is focused is enter given back to the
				// editor by returning false.
				if(getComposing().length() == 0 
						&& !getKeyDpadMotion() 
						&& mInputView.getPressedCode() == 0
						) break;
				
				return keyDown;
			
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_ALT) " + keyCode);
	
				return keyDown;
			
			case KeyEvent.KEYCODE_CTRL_LEFT:
			case KeyEvent.KEYCODE_CTRL_RIGHT: {
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_CTRL) " + keyCode);
				
				// The flag is checked by the space case to detect ctrl+space. It is cleared on
				// ctrl key-up or when that combination fires.
				mCtrlKeyPressed = true;
				return keyDown;
			}	
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:{
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SHIFT) " + keyCode);
				// Clearing mHaveTrans here lets shift key-up tell whether any mapped key was typed
				// while shift was held.
				mShiftKeyPressed = true;
				mHaveTrans = false;
				
				return keyDown;
			}

			case KeyEvent.KEYCODE_SPACE:{
				// If ctrl or shift was pressed, it switch IME.
				
				if(mCtrlKeyPressed || mShiftKeyPressed){
					// Both flags are cleared before the switch, so the next plain space is not
					// taken as part of the combination. Composing text is committed before the
					// method changes.
					mShiftKeyPressed = false;
					mCtrlKeyPressed = false;
					
					IMECommonOperator.sendCompoTextAndClearAll();
					
					// Asks the service to move to another input method by this switch id.
					service.switchInputMethod("IQ://circularswitch/Malay");
					
					return keyDown;
				}
			
				// The key is always consumed. With an empty composing buffer a space is sent to
				// the editor now; otherwise the space is handled on key up through the listener.
				if(getComposing().length() <= 0)
					service.sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
				return keyDown;
			}
			
			case KeyEvent.KEYCODE_DEL:{
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_DEL) " + keyCode);
			
				// With nothing composing, delete goes straight to the editor as a key event.
				// Otherwise the listener removes a character from the composing word.
				if(getComposing().length() == 0){
					service.sendDownUpKeyEvents(keyCode);
					
					// return directly, do not inform onHardKeyboardHandle()
					return keyDown;
				}
				
				int[] code = new int[1];
				mKeyboardListener.onKey(Keyboard.KEYCODE_DELETE, code);
			
				return keyDown;
			}
			
			// Slash has no case of its own and falls through to the default handling after
			// logging.
			case KeyEvent.KEYCODE_SLASH:
				iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SLASH) " + keyCode);
			
			default:{
				// Shift held with the candidate strip shown turns digits 1 to 9 into candidate
				// picks. Any other key continues to the normal mapping below.
				if(mShiftKeyPressed && mCandidateViewContainer.isShown()){
					switch(keyCode){
						case KeyEvent.KEYCODE_1:
						case KeyEvent.KEYCODE_2:
						case KeyEvent.KEYCODE_3:
						case KeyEvent.KEYCODE_4:
						case KeyEvent.KEYCODE_5:
						case KeyEvent.KEYCODE_6:
						case KeyEvent.KEYCODE_7:
						case KeyEvent.KEYCODE_8:
						case KeyEvent.KEYCODE_9:{
							if(mCandidateView.getContentSize() > 0){
								// KEYCODE_1 is 8, so keyCode - KEYCODE_0 passes 1 for Shift+1 up to 9 for
								// Shift+9. If the list is empty, the digit falls through to normal
								// key handling.
								if(mCandidateView.takeCandiFromIndex(keyCode - KeyEvent.KEYCODE_0))
									setCandidateFocusOnFirst();
								
								// Tells the coming shift key-up that the press was used for a
								// pick, so it does not also page the candidates.
								mShiftWithNumSendCandidateDone = true;
								return keyDown;
							}
							break;
						}
					}
				}
					
				updateCapsLockState();
					
				// Clears any on-screen key focus before a hardware character key is handled.
				mInputView.cleanPressedKeyState();
				
				// 12KEY answer the MetaState problem by get scan code transfer to ASC code.
				if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1){
					keyCode = keyTransfer_12KEY(keyCode);			
				}else 
				{
					keyCode = keyTransfer_QWERTY(keyCode, event);
				}
				
				// Caps lock inverts the case that shift would give: caps lock alone gives
				// uppercase, and caps lock with shift gives lowercase.
				if(((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) > 0)
						 && !event.isShiftPressed()){
					keyCode = Character.toUpperCase(keyCode);
				}else if(((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) > 0)
						 && event.isShiftPressed()){
					// Caps lock together with shift gives lowercase.
					keyCode = Character.toLowerCase(keyCode);
				}
				
				// Only keys found in the mapping tables go to the listener. The candidate strip is
				// shown first so suggestions for the new key can appear.
				if(mHaveTrans){
					service.setCandidatesViewShown(true);
					
					if(keyCode == KeyEvent.KEYCODE_STAR){
						// Star key acts here only on long press; a short press is handled on key up
						if(mHKLongPress){
							keyCode = BaseKeyboardActionListener.KEYCODE_CAPS_LOCK;
						}
						else {
							return keyDown;
						}
					} 
					
					// Example: in the 12KEY letter layout a press of the 2 key arrives here as
					// 'a', set by keyTransfer_12KEY.
					int[] code = new int[1];
					mKeyboardListener.onKey(keyCode, code);
					
					// After each mapped key the focus is put on the first candidate, so enter or
					// center can commit it without an arrow press.
					if(mCandidateViewContainer.isShown()){
						setCandidateFocusOnFirst();
					}
			
					// return directly, do not inform onHardKeyboardHandle()
					return keyDown;
				}
			
				// A table entry of 0 means the key maps to nothing, so it is swallowed instead of
				// reaching the editor.
				if(keyCode == 0)
					return keyDown;
			}
		}
		// Keys that are not mapped, such as function keys, return false and reach the application
		// unchanged.
		iqlog.i(TAG, "IQQI:onKeyDown return: false");
		return false;
	}
	
	/**
	 * This method handles keyUp event.
	 */
	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		iqlog.i(TAG, "onKeyUp keyCode= " + keyCode);
		
		// Clearing the start time on every key up means the next key down begins a new timing, so
		// a long press is measured only within one held key.
		clearHKLongPressBegin();

		switch(keyCode){
			// On a short press on the 12KEY letter keyboard this sends
			// -1 to the listener; elsewhere key down already sent a symbol or passed the key on.
			// After a long press, -123 was already sent on key down, so nothing is sent here. The
			// flag is cleared either way.
			case KeyEvent.KEYCODE_STAR:
				if(!mHKLongPress && KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
						&& !mKeyboardSwitcher.is12KeySymbolsKBD()){
					int[] code = new int[1];
					mKeyboardListener.onKey(Keyboard.KEYCODE_SHIFT, code);
				}
				mHKLongPress = false;
				return true;
			
			// Alt is consumed on both down and up, so it never reaches the editor on its own.
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:{
				iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_ALT) " + keyCode);
			
				return true;
			}
			
			case KeyEvent.KEYCODE_CTRL_LEFT:
			case KeyEvent.KEYCODE_CTRL_RIGHT:{
				iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_CTRL) " + keyCode);
				
				mCtrlKeyPressed = false;
				return true;
			}
		
			// With no key typed while shift was held and candidates showing, left shift goes back
			// a page and returns. With no candidates it falls through to the right-shift case,
			// which just clears the flag.
			case KeyEvent.KEYCODE_SHIFT_LEFT:
				if(mShiftWithNumSendCandidateDone || mHaveTrans){
					mShiftWithNumSendCandidateDone = false;
					mShiftKeyPressed = false;
					return true;
				}
			
				// Paging happens on release rather than press, so shift used as a modifier can be
				// told apart first.
				if(mCandidateView.getContentSize() > 0){
					mCandidateView.toPrePage();
					
					mShiftKeyPressed = false;
					return true;
				}
			
			// Mirrors left shift, but pages forward.
			case KeyEvent.KEYCODE_SHIFT_RIGHT:{
				if(mShiftWithNumSendCandidateDone || mHaveTrans){
					mShiftWithNumSendCandidateDone = false;
					mShiftKeyPressed = false;
					return true;
				}
			
				if(mCandidateView.getContentSize() > 0){
					mCandidateView.toNextPage();
					
					mShiftKeyPressed = false;
					return true;
				}
				
				iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) " + keyCode);
				
				mShiftKeyPressed = false;
				return true;
			}
		
			// Handles the commit that onKeyDown held back. In candidate focus mode it sends the
			// focused candidate; otherwise it fires the focused on-screen key as if it were
			// tapped.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				iqlog.i(TAG, "onKeyUp(KeyEvent.KEYCODE_CENTER or ENTER) " + keyCode);
			
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()){
					// The candidate is committed here, which leaves focus mode on only if
					// candidates are left.
					if(getKeyDpadMotion()){
						autoSendFirstCandidate();
						return true;
					}
					
					int pressedCode = mInputView.getPressedCode();
					iqlog.i(TAG, "pressedCode= " + pressedCode);
				
					// With no on-screen key focused, enter goes to the editor.
					if(pressedCode == 0){
						iqlog.i(TAG, "IQQI:onKeyUp return: false");
						return false;
					}
					
					// On a symbols keyboard, any positive key code other than space or enter is
					// sent as its label text rather than as a key code, as are keys marked as text
					// keys.
					if(BaseKeyboardSwitcher.isSymbolKeyboard()
					&& pressedCode > 0 
					&& pressedCode != KEYCODE_SPACE 
					&& pressedCode != KEYCODE_ENTER
					){
						String keylabel = mInputView.getPressedKeyLabel();
						mKeyboardListener.onText(keylabel);
						return true;
					} else if(pressedCode == BaseKeyboardActionListener.KEYCODE_TEXT){
						String keylabel = mInputView.getPressedKeyLabel();
						mKeyboardListener.onText(keylabel);
						return true;
					}
					
					// Shift, mode change, symbols page, 12KEY toggle and language keys have their
					// pressed state cleared before the listener runs, and afterwards the key with
					// the same code is marked pressed again, so focus stays on that key.
					if(pressedCode == Keyboard.KEYCODE_SHIFT
					|| pressedCode == Keyboard.KEYCODE_MODE_CHANGE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_SYMBOLS_PAGE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_12KEY_TOGGLE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_LANGUAGE
					){
						mInputView.cleanPressedKeyState();
					}
				
					int[] code = new int[1];
					
					if(pressedCode != 0)
						mKeyboardListener.onKey(pressedCode, code);
					
					if(pressedCode == Keyboard.KEYCODE_SHIFT
					|| pressedCode == Keyboard.KEYCODE_MODE_CHANGE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_SYMBOLS_PAGE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_12KEY_TOGGLE
					|| pressedCode == BaseKeyboardActionListener.KEYCODE_LANGUAGE
					){
						mInputView.setPressedKey(pressedCode);
					}
					
					break;
				}
			
				// Without direction-key support, enter is consumed while text is composing, and
				// commits the focused candidate when candidate focus mode is on.
				if(getComposing().length() != 0){
					if(getKeyDpadMotion()){
						autoSendFirstCandidate();
					}
					break;
				}
				
				iqlog.i(TAG, "IQQI:onKeyUp return: false");
				return false;
			
			// Pairs with the space key-down: when a word is being composed, the space is handed to
			// the listener on release.
			case KeyEvent.KEYCODE_SPACE:{
				if(getComposing().length() > 0){
					
					int[] code = new int[1];
					mKeyboardListener.onKey(KEYCODE_SPACE, code);
				}
				break;
			}
			
			default:
				iqlog.i(TAG, "IQQI:onKeyUp return: false");
				return false;
		}
		return true;
	}
	
	/**
	 * Commits the focused candidate with action 1 at the current index, then puts focus back on
	 * index 0 if candidates remain, or ends focus mode if the strip is now empty.
	 */
	private static void autoSendFirstCandidate() {
		iqlog.i(TAG, "autoSendFirstCandidate");
		
		mCandidateView.keyDpadMotion(1, mKeyDpadIndex);
		mKeyDpadIndex = 0;
		
		if(mCandidateView.getContentSize() == 0){
			setKeyDpadMotion(false);
		} else if(mCandidateView.getContentSize() > 0) {
			mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
		} else {
			setKeyDpadMotion(false);
		}
	}
	
	/**
	 * Starts candidate focus mode at the first candidate when any exist. With an empty strip it
	 * turns focus mode off, so arrow keys go back to moving the on-screen key focus.
	 */
	private static void setCandidateFocusOnFirst() {
		iqlog.i(TAG, "setCandidateFocusOnFirst");
		
		// Reset index when each time begin key motion
		if(mCandidateView.getContentSize() > 0){
			mKeyDpadIndex = 0;
			setKeyDpadMotion(true);
			
			mCandidateView.keyDpadMotion(0, 0);
		} else {
			setKeyDpadMotion(false);
		}
	}
	
	/**
	 * Maps a phone-pad key by its position in oriCode to the same position in one of two tables,
	 * picked by whether the 12KEY symbols keyboard is showing. A key not in oriCode is returned
	 * unchanged with mHaveTrans false.
	 */
	private static int keyTransfer_12KEY(int keyCode){
		iqlog.i(TAG, "keyTransfer_12KEY");
		
		int[] oriCode={KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, 
					   KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND};
				     
		// The letter table keeps the star code itself, so onKeyDown can treat star as shift or
		// caps lock. In the symbols table the same position is '&', which is sent as an ordinary
		// character.
		int[] _12KeyCode={BaseKeyboardActionListener.KEYCODE_12KEY_PUNCTUATION, 'a', 'd', 'g', 'j', 'm', 
						  'p', 't', 'w', BaseKeyboardActionListener.KEYCODE_12KEY_SYMBOLS, KeyEvent.KEYCODE_STAR, BaseKeyboardActionListener.KEYCODE_12KEY_SPACE};
		
		int[] _12KeyCode_Symbols={'1', '2', '3', '4', '5', '6', 
								  '7', '8', '9', '0', '&', BaseKeyboardActionListener.KEYCODE_12KEY_SYMBOLS};
		
		// Reset for each key, so mHaveTrans only ever describes the key just translated.
		mHaveTrans=false;
		
		for(int i=0;i<oriCode.length;i++){
			if(keyCode == oriCode[i]){
				// 12KEY Symbols keyboard mode: keys map to digits and symbols.
				if(mKeyboardSwitcher.is12KeySymbolsKBD()){
					keyCode = _12KeyCode_Symbols[i];
				}else{
					keyCode = _12KeyCode[i];
				}
				mHaveTrans=true;				
				break;
			}
		}
		return keyCode;
	}
	
	/**
	 * Maps a QWERTY key by its position in oriCode to the same position in the plain, shift or alt
	 * table. All four arrays must keep the same length and order, because one index is used across
	 * them.
	 */
	private static int keyTransfer_QWERTY(int keyCode, KeyEvent event){
		iqlog.i(TAG, "keyTransfer()");
	
		// Backslash key is told apart by its scan code
		if(keyCode==KeyEvent.KEYCODE_BACKSLASH){
			// The backslash key code is split into two values by its scan code, and any other scan
			// code goes to the first value, so the two physical keys can map to different table
			// rows.
			if(event.getScanCode() ==43)
				keyCode = 7343;
			else if(event.getScanCode() ==86)
				keyCode = 7386;
			else
				keyCode = 7343;
		}
		
		// The two backslash variants sit in this table as rows of their own, matching the values
		// set above.
		int[] oriCode={KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, 
					   KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B,
					   KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_G, 
					   KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_M,
					   KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S,
					   KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y,
					   KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_GRAVE, 
					   KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS, 7343, 7386, KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_APOSTROPHE};
				   		
		int[] MalayCode =      {49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 97, 98, 
							 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 
							 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
					         119, 120, 121, 122,
					         44, 46, 59, 47, 96, 45, 61, 92, 0, 91, 93, 39};
		
		int[] MalayShiftCode = {33, 64, 35, 36, 37, 94, 38, 42, 40, 41, 65, 66, 
							 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 
							 77, 78, 79, 80, 81, 82, 83, 84, 85, 86,
					         87, 88, 89, 90,
					         60, 62, 58, 63, 126, 95, 43, 124, 0, 123, 125, 34};	
	
		int[] MalayAltCode =   new int[48];
		
		// Reset here, so any early return below leaves it false and onKeyDown treats the key as
		// not translated.
		mHaveTrans=false;
		
		for(int i=0;i<oriCode.length;i++){
			if(keyCode == oriCode[i]){
				// Shift and Alt together fall to the else branch and give the unshifted code. A 0
				// in any table returns early with mHaveTrans false, which onKeyDown swallows.
				if(event.isShiftPressed() && !event.isAltPressed()){
					keyCode = MalayShiftCode[i];
					if(keyCode == 0) return keyCode;
				}else if(!event.isShiftPressed() && event.isAltPressed()){
					keyCode = MalayAltCode[i];
					if(keyCode == 0) return keyCode;
				}else{
					keyCode = MalayCode[i];
					if(keyCode == 0) return keyCode;
				}
				mHaveTrans=true;				
				break;
			}
		}
		
		return keyCode;
	}
	
	// INITIAL class variables and set up virtual keyboard.
	public static void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		iqlog.i(TAG, "init_before_switch()");
		
		// The composing text is committed before the keyboard is toggled, then the candidate view
		// is rebuilt and the service's start callbacks run again with restarting true, so all
		// state is reset against the new keyboard.
		changeMalayKeyboardMode();
		
		service.setCandidatesView(onCreateCandidatesView(VCntnr, V));
		service.onStartInput(null, true);
		service.onStartInputView(service.getCurrentInputEditorInfo(), true);
	}
	
	public static void pickSuggestionManually(int index, CharSequence suggestion) {
		iqlog.i(TAG, "pickSuggestionManually()");
		
		// The editor's completion is committed only when completions are on and the index lies
		// inside mCompletions. Any other pick is committed as plain suggestion text.
		if (isCompletionOn() && mCompletions != null && index >= 0
				&& index < mCompletions.length) {
			CompletionInfo ci = mCompletions[index];
			InputConnection ic = service.getCurrentInputConnection();
			if (ic != null) {
				ic.commitCompletion(ci);
			}
			
			IMECommonOperator.setCommittedLength(suggestion.length());
			if (mCandidateView != null) {
				mCandidateView.clear();
			}
			
			updateShiftKeyState(service.getCurrentInputEditorInfo());
		} else {
			// After the commit, the accepted word and the following separator are recorded for the
			// entry state. The space is recorded even when auto space is off and no space was
			// sent.
			pickSuggestion(suggestion);
			TextEntryState.acceptedSuggestion(getComposing().toString(), suggestion);
			if (CommonConfig.AUTO_SPACE) {
				sendSpace();
			}
			TextEntryState.typedCharacter((char) KEYCODE_SPACE, true);
		}
	}
	
	/**
	 * Commits the suggestion as final text and ends prediction, then refreshes shift so auto caps
	 * can follow the new cursor position.
	 */
	public static void pickSuggestion(CharSequence suggestion) {
		iqlog.i(TAG, "pickSuggestion()");
		
		InputConnection ic = service.getCurrentInputConnection();
		if (ic != null) {
			// Remove double spaces from the suggestion.
			suggestion = suggestion.toString().replace("  ", "");
			// replace deletes each pair of spaces outright instead of collapsing it to one, so "a
			// b" is committed as "ab". The change applies only when an input connection exists.
			ic.commitText(suggestion, 1);
		}
		// Records the committed length from the text after the replace.
		IMECommonOperator.setCommittedLength(suggestion.length());
		
		updateShiftKeyState(service.getCurrentInputEditorInfo());
		setPredicting(false);
	}
	
	/**
	 * Sent as a key character, so the editor receives a real space. Shift is refreshed afterwards,
	 * since a space can change the caps mode.
	 */
	private static void sendSpace() {
		iqlog.i(TAG, "sendSpace()");
		
		service.sendKeyChar((char)KEYCODE_SPACE);		
		updateShiftKeyState(service.getCurrentInputEditorInfo());
	}
	
	/**
	 * Does nothing unless the view, the editor info and the connection all exist and the alphabet
	 * keyboard is active. A locked shift wins, giving icon state 2; otherwise the shift follows
	 * the cursor caps mode, giving icon state 1 or 0.
	 */
	public static void updateShiftKeyState(EditorInfo attr) {
		iqlog.i(TAG, "updateShiftKeyState()");
		
		InputConnection ic = service.getCurrentInputConnection();
		if (attr != null && mInputView != null 
				&& KeyboardSwitcher.isAlphabetMode() && ic != null) {
			
			if(((KeyboardFramwork)mInputView.getKeyboard()).isShiftLocked()){
				mInputView.setShifted(true);
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(2);
				
			} else {
				// caps stays 0 when auto caps is off or the editor's input type is TYPE_NULL, so
				// the keyboard is unshifted in those cases.
				int caps = 0;
				EditorInfo ei = service.getCurrentInputEditorInfo();
				
				if (isAutoCapsOnFirstLetter() && ei != null 
						&& ei.inputType != InputType.TYPE_NULL
						) {
					if(!isAutoCapsOnFirstLetter()){
						caps = 0;
					}
					else {
						caps = ic.getCursorCapsMode(attr.inputType);
					}
				}
				// Any nonzero caps-mode flag counts as shifted.
				mInputView.setShifted(caps != 0);
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(caps != 0 ? 1 : 0);
			}
		}
	}
	
	public static boolean preferCapitalization() {
		iqlog.i(TAG, "preferCapitalization()");
		
		return getWord().isCapitalized();
	}
	
	public static void commitTyped(InputConnection inputConnection) {
		iqlog.i(TAG, "commitTyped()");
		
		IMECommonOperator.commitTyped(inputConnection);
	}

	public static void updateSuggestions() {
		iqlog.i(TAG, "updateSuggestions()");
		
		IMECommonOperator.updateSuggestions();
	}

	public static boolean isPredictionOn() {
		iqlog.i(TAG, "isPredictionOn()");
		
		return IMECommonOperator.isPredictionOn();
	}
	
	/**
	 * Commits and clears the composing text before toggling, so no partial word is carried into
	 * the other keyboard.
	 */
	private static void changeMalayKeyboardMode() {
		iqlog.i(TAG, "changeMalayKeyboardMode()");
		
		IMECommonOperator.sendCompoTextAndClearAll();
		
		if(mKeyboardSwitcher != null)
			mKeyboardSwitcher.toggleMalayIME();
	}
	
	public static boolean isAutoCapsOnFirstLetter(){
		iqlog.i(TAG, "isAutoCapsOnFirstLetter()");
		
		return CommonConfig.AUTO_CAPS_ON_FIRST_LETTER;
	}
	
	/**
	 * The prediction, completion, correction and composing accessors below all delegate to
	 * IMECommonOperator, so other input-method classes that share it see the same values.
	 */
	public static void setPredictionOn(boolean predictionOn){
		IMECommonOperator.setPredictionOn(predictionOn);
	}
	
	public static boolean isPredicting() {
		return IMECommonOperator.isPredicting();
	}
	
	public static void setPredicting(boolean isPredicting){
		IMECommonOperator.setPredicting(isPredicting);
	}
	
	public static CharSequence getJustRevertedSeparator(){
		return IMECommonOperator.getJustRevertedSeparator();
	}
	
	public static void setJustRevertedSeparator(CharSequence justRevertedSeparator){
		IMECommonOperator.setJustRevertedSeparator(justRevertedSeparator);
	}
	
	public static void setCompletionOn(boolean on){
		IMECommonOperator.setCompletionOn(on);
	}
	
	public static boolean isCompletionOn(){
		return IMECommonOperator.isCompletionOn();
	}
	
	public static Suggest getSuggest(){
		return IMECommonOperator.getSuggest();
	}
	
	public static InputMethodService getService(){
		return service;
	}
	
	public static CandidateViewFramework getCandidateView(){
		return mCandidateView;
	}
	
	public static CandidateViewContainerFramework getCandidateViewContainer(){
		return mCandidateViewContainer;
	}
	
	public static boolean isSelectedMalayCandi(){
		return mSelectedMalayCandi;
	}
	
	public static void setSelectedMalayCandi(boolean selectedMalayCandi){
		mSelectedMalayCandi = selectedMalayCandi;
	}

	/**
	 * Returns the shared buffer itself, so setLength(0) on the result clears the composing text
	 * for every user.
	 */
	public static StringBuilder getComposing() {
		return IMECommonOperator.getComposing();
	}
	
	public static void setComposing(StringBuilder composing) {
		IMECommonOperator.setComposing(composing);
	}
	
	public static WordComposer getWord() {
		return IMECommonOperator.getWord();
	}

	/**
	 * Candidate focus mode decides whether arrows and enter act on the candidate strip or on the
	 * on-screen keyboard.
	 */
	private static boolean getKeyDpadMotion(){
		return IMECommonOperator.getKeyDpadMotion();
	}
	
	private static void setKeyDpadMotion(boolean state){
		IMECommonOperator.setKeyDpadMotion(state);
	}
	
	public static KeyboardViewFramework getInputView(){
		return mInputView;
	}

	public static KeyboardSwitcher getKeyboardSwitcher(){
		return mKeyboardSwitcher;
	}

	public static MalayDictionary getUserDictionary(){
		return mUserDictionary;
	}

	public static boolean isAutoCorrectOn(){
		return IMECommonOperator.isAutoCorrectOn();
	}
	
	public static CharSequence getBestWord() {
		return IMECommonOperator.getBestWord();
	}
	
	public static void setBestWord(CharSequence bestWord) {
		IMECommonOperator.setBestWord(bestWord);
	}
	
	public static boolean isJustAccepted(){
		return IMECommonOperator.isJustAccepted();
	}
	
	public static void setJustAccepted(boolean justAccepted){
		IMECommonOperator.setJustAccepted(justAccepted);
	}
	
	public static int getCorrectionMode() {
		return IMECommonOperator.getCorrectionMode();
	}
	
	/**
	 * Returns the handler given to onCreate, the same one passed to the action listener.
	 */
	public static Handler handle() {
		return handler;
	}

	public static String getDBPath() {
		return "/UserDB/Malay"; 
	}
	
	/**
	 * Forwards a release on the candidate strip, with its selection and scroll state, to the
	 * candidate handler.
	 */
	public static void MotionEvent_ACTION_UP(CharSequence SelectedString, 
											 int SelectedIndex,
											 boolean Scrolled,
											 boolean ShowingCompletions,
											 List<CharSequence> Suggestions) {
		mMalayCandidate.MotionEvent_ACTION_UP(SelectedString, 
											  SelectedIndex,
											  Scrolled,
											  ShowingCompletions,
											  Suggestions);
	}
	
	/**
	 * Forwards the removal of a learned word at the selected index to the candidate handler and
	 * returns its result.
	 */
	public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return mMalayCandidate.deleteLearnedWord(SelectedString, SelectedIndex);
	}

	/**
	 * Each call either starts timing or measures from the start. The first key-down of a press
	 * records the time and returns false; a repeat key-down of the same held key returns true once
	 * the elapsed time passes the threshold.
	 */
	public static boolean isHKLongPress() {
		boolean longPressed = false;
		if(mHK_LongPress_Begin == 0)
			mHK_LongPress_Begin = System.currentTimeMillis();
		else
		{
			// Example: a repeat at 600 ms after the first key-down gives 0.6 s, which is above
			// 0.5, so the press counts as long; at 400 ms it gives 0.4 and stays short.
			Long spend_time = System.currentTimeMillis() - mHK_LongPress_Begin;
			double sec = spend_time / 1000.0;
			iqlog.i(TAG, "   " + spend_time + "   " + sec );
			if(sec > mHK_longPress_Sec)
				longPressed = true;
		}
		
		return longPressed;
	}
	
	/**
	 * Called on every key up, so a new press never inherits an old start time.
	 */
	public static void clearHKLongPressBegin(){
		mHK_LongPress_Begin = 0;
	}
	
	public static boolean getHKLongPress(){
		return mHKLongPress;
	}

	/**
	 * Held-modifier flags. They are set on key down and cleared on key up or when a combination
	 * fires, and read by the space and digit handling.
	 */
	private static boolean mShiftKeyPressed = false;
	private static boolean mCtrlKeyPressed = false;
	
	public static boolean getmShiftKeyPressed(){
		return mShiftKeyPressed;
	}
	
	/**
	 * Update CapsLock key if keyDown and send uppercase immediately
	 */
	private static void updateCapsLockState(){
		IMECommonOperator.updateCapsLockState();
	}
	
	/**
	 * Resets the keyboard for the given editor options, then refreshes shift from the editor info
	 * of the service returned by IMEServiceInfo.
	 */
	public static void resetKeyboard(int imeOptions) {
		getKeyboardSwitcher().resetKeyboard(imeOptions);
		updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
	}
}
