/*
 * Holds the input-method logic for the Indonesian keyboard as static state and static callbacks,
 * shared by every caller in the process. Composing text, prediction flags and candidate focus live
 * in IMECommonOperator and are reached through thin accessors here. Hardware keys enter onKeyDown
 * and onKeyUp, are mapped through per-layout tables into codes for
 * IndonesiaKeyboardActionListener.onKey, and D-pad keys move a highlight across the candidate
 * view. onCreate must run first, and onCreateInputView and onCreateCandidatesView must store their
 * views before the start, key and selection callbacks run, because those callbacks dereference the
 * stored fields.
 */
package iqt.iqqi.inputmethod.Indonesia;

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

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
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

/**
 * Every member is static, so a single set of views, flags and timers serves all callers and
 * persists across input sessions until overwritten.
 */
public class Indonesia {

	/**
	 * Log tag prefixed to every iqlog call in this class.
	 */
	private static final String TAG = "===Indonesia";

	/**
	 * Set to true by onStartInputView when the text field is one of the three password variations.
	 */
	private static boolean mPasswordField;

	private static boolean mSelectedIndonesiaCandi = false;

	/**
	 * Created in onCreate and handed to the Suggest engine there and again at each onStartInput.
	 */
	private static IndonesiaDictionary mUserDictionary;

	/**
	 * Assigned by onCreateCandidatesView; many methods here dereference it and mCandidateView
	 * without a null check, so that callback must have run before them.
	 */
	private static CandidateViewContainerFramework mCandidateViewContainer;

	private static CandidateViewFramework mCandidateView;

	/**
	 * True between a shift key-down and its key-up, or until Shift+Space; while it is true, digits
	 * 1 to 9 pick candidates instead of typing.
	 */
	private static boolean mShiftKeyPressed = false;

	private static boolean mCtrlKeyPressed = false;

	/**
	 * Set by keyTransfer_12KEY and keyTransfer_QWERTY when the key matched a table entry, and
	 * cleared on shift key-down. onKeyDown sends the mapped code to the listener only when it is
	 * true, and a shift key-up pages candidates only when it is false.
	 */
	private static boolean mHaveTrans;

	/**
	 * Container whose getInputView supplies the keyboard view; onStartInputView replaces
	 * mInputView from it on every start.
	 */
	private static KeyboardViewContainerFramework mInputViewContainer;

	private static KeyboardViewFramework mInputView;

	/**
	 * Completions indexed by pickSuggestionManually; cleared to null at each onStartInputView.
	 */
	private static CompletionInfo[] mCompletions;

	private static KeyboardSwitcher mKeyboardSwitcher;

	private static IndonesiaCandidate mIndonesiaCandidate;

	private static IndonesiaKeyboardActionListener mKeyboardListener;

	/**
	 * Set when Shift plus a digit picked a candidate, so the following shift key-up skips its
	 * paging step; that key-up clears it again.
	 */
	private static boolean mShiftWithNumSendCandidateDone = false;
	
	private static InputMethodService service;

	/**
	 * Index of the highlighted candidate during D-pad motion. The right and left handlers keep it
	 * between 0 and getContentSize() - 1, and it returns to 0 whenever motion starts or a
	 * candidate is sent.
	 */
	private static int mKeyDpadIndex = 0;
	
	/**
	 * Character values rather than KeyEvent codes: onKeyUp compares pressed virtual key codes with
	 * them, and sendSpace casts KEYCODE_SPACE to a char.
	 */
	public static final int KEYCODE_SPACE = 32;
	
	public static final int KEYCODE_ENTER = 10;	
	
	/**
	 * Time in milliseconds of the first key-down since the last key-up; 0 means no measurement has
	 * started.
	 */
	private static long mHK_LongPress_Begin = 0L;
	
	/**
	 * Threshold in seconds; a hold counts as long only when the elapsed time is strictly greater.
	 */
	private static final double mHK_longPress_Sec = 0.5;
	
	/**
	 * Result of isHKLongPress at the latest key-down in layout 1. It is read by the star handling
	 * in both onKeyDown and onKeyUp and cleared on the star key-up.
	 */
	private static boolean mHKLongPress = false;
    
	private static Handler h;
	
	/**
	 * When true in layout 1, onUpdateSelection keeps the composing text even after the cursor
	 * moves away from it.
	 */
	private static boolean m12KEY_AutoSendSymbol = false;
	
	public static boolean isAutoSendSymbol_12KEY()
	{
		return m12KEY_AutoSendSymbol;
	}
	
	/**
	 * Returns the value just stored, so the caller can use the assignment inline.
	 */
	public static boolean setAutoSendSymbol_12KEY(boolean value)
	{
		m12KEY_AutoSendSymbol = value;
		return m12KEY_AutoSendSymbol;
	}
	
	
	public static String getIMEID() {
		return "Indonesia";
	}

	public static int getIMENumber() {
		return IndonesiaConfig.mImeNumber;
	}

	public static String getKeyboardLanguage()
	{
    	return "Indonesian";
	}
	
	/**
	 * Must run before any other method here, because it stores the service and builds the
	 * switcher, candidate helper, dictionary and listener that the rest dereference. getSuggest()
	 * is used without a check, so IMECommonOperator must already hold a Suggest.
	 */
	public static void onCreate(InputMethodService p_service,
			String PackagePath,Handler hs) {
		service = p_service;
		IndonesiaConfig.PackagePath = PackagePath;
		h = hs;
		mIndonesiaCandidate = new IndonesiaCandidate(p_service);
		mKeyboardSwitcher = new KeyboardSwitcher(p_service);
		mUserDictionary = new IndonesiaDictionary();
		getSuggest().setCorrectionMode(getCorrectionMode());
		getSuggest().setUserDictionary(mUserDictionary);
		mKeyboardListener = new IndonesiaKeyboardActionListener();
	}

	/**
	 * commitText with an empty string replaces any composing region in the editor with nothing.
	 * The local composing buffer and the candidate row are then emptied to match.
	 */
	public static void onFinishInputView(boolean finishingInput) {
		iqlog.i(TAG, "onFinishInputView()");
	    InputConnection ic = service.getCurrentInputConnection();
	    if (null != ic) {
			ic.commitText("",0);
	    }
		getComposing().setLength(0);
		mCandidateView.clearCandidateView();
	}

	/**
	 * Composing text is committed to the editor rather than dropped, so a rotation mid-word keeps
	 * what was typed.
	 */
	public static void onConfigurationChanged(Configuration conf) {
		iqlog.i(TAG, "onConfigurationChanged()");
		// If orientation changed while predicting, commit the change
		if (getComposing().length() > 0) {
			commitTyped(service.getCurrentInputConnection());
		}
	}


	/**
	 * Keeps both views for later callbacks, attaches the shared listener and selects mode 1, the
	 * mode that onStartInputView also starts from for most input classes.
	 */
	public static View onCreateInputView(
            KeyboardViewContainerFramework kbVCntnr,
            KeyboardViewFramework        kbV)
    {
    	iqlog.i(TAG, "onCreateInputView()");

    	mInputViewContainer = kbVCntnr;
    	mInputView = kbV;
    	
		mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
		mKeyboardSwitcher.setKeyboardMode(1, 0);
		mInputViewContainer.setVisibility(View.VISIBLE);
		return mInputViewContainer;
	}

	
	/**
	 * Stores the candidate views, initialises them and the candidate helper, and shows the
	 * candidate area. init_before_switch calls it again when switching keyboards.
	 */
	public static View onCreateCandidatesView(
            CandidateViewContainerFramework 	VCntnr, 
            CandidateViewFramework           	V)
    {
	    iqlog.i(TAG, "onCreateCandidatesView()");

	    mCandidateViewContainer = VCntnr;
		mCandidateView = V;
		
        mKeyboardSwitcher.clearKeyboards();
		mCandidateViewContainer.initViews();
		service.setCandidatesViewShown(true);
		mIndonesiaCandidate.initial();
		
		return mCandidateViewContainer;
    }
	
	/**
	 * With SUPPORT_HISENSE, predicting is initialised from the editor attributes first, and the
	 * prediction flag is then set to whatever that produced.
	 */
	public static void onStartInput(
            EditorInfo 	    attribute, 
            boolean         restarting)
    {		
    	iqlog.i(TAG, "onStartInput()");
    	
		// set user dictionary
		getSuggest().setUserDictionary(mUserDictionary);
		
		if (CommonConfig.SUPPORT_HISENSE) {
			IMECommonOperator.initPredicting(attribute);
			setPredictionOn(isPredicting());
		}
	}
	


	/**
	 * Does nothing until onCreateInputView has set mInputView. It then swaps in the view chosen by
	 * USER_SETTINGS, rewires the switcher and listener, resets session, composing and completion
	 * state, and picks the keyboard mode from the editor's input class.
	 */
	public static void onStartInputView(EditorInfo attribute, boolean restarting)
    {
	    iqlog.i(TAG, "onStartInputView()");
		service.setCandidatesView(mCandidateViewContainer);
		// Apply the selected keyboard to the input view.
		if (mInputView != null) {
			// Leftover composing text from the last field is discarded, not committed.
			if (getComposing().length() > 0) {
				getComposing().setLength(0);
				mCandidateView.clearCandidateView();
			}
			// The replacement view has no listener or switcher binding yet, which is why both are
			// set again on the next lines.
			mInputView = mInputViewContainer.getInputView(CommonConfig.USER_SETTINGS);
			
		    mKeyboardSwitcher.setInputView(mInputView);
            mKeyboardSwitcher.clearKeyboards();
		    mInputView.setOnKeyboardActionListener(mKeyboardListener);
			TextEntryState.newSession(service);
		    setPredictionOn(true);
		    setCompletionOn(false);
		    mCompletions = null;

			mInputView.closing();
			getComposing().setLength(0);
			IMECommonOperator.setPredicting(false);
			service.setCandidatesViewShown(true);
			if (mCandidateView != null)
				mCandidateView.setSuggestions(null, false, false, false);	
			// Auto-correct is on whenever a Suggest engine exists.
			IMECommonOperator.setAutoCorrectOn(getSuggest() != null);
			mInputView.setProximityCorrectionEnabled(true);
			
			if(getSuggest() != null) {
				getSuggest().setCorrectionMode(getCorrectionMode());		
			}
			// Prediction stays on only when it is already on and the correction mode is positive;
			// for example, correction mode 0 turns it off.
			setPredictionOn (isPredictionOn() && getCorrectionMode() > 0);
			
			service.setInputView(mInputViewContainer);
			
			// Masking inputType with TYPE_MASK_CLASS leaves only the class, such as text, number
			// or phone.
			switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
			case InputType.TYPE_NULL:
				// For TYPE_NULL with variation 0, prediction turns off and the keyboard mode keeps
				// whatever was set before.
				if ((attribute.inputType & InputType.TYPE_MASK_VARIATION) == 0) {
					setPredictionOn(false);
				}
				break;

			// Number and date fields start in mode 1 and are toggled straight to the symbols
			// keyboard.
			case InputType.TYPE_CLASS_NUMBER:
			case InputType.TYPE_CLASS_DATETIME:
				// Numbers and dates default to the symbols keyboard, with
				// no extra features.
                mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
                mKeyboardSwitcher.toggleIndonesiaSymbols();
                break;

			case InputType.TYPE_CLASS_PHONE:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				break;

			case InputType.TYPE_CLASS_TEXT:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(0);

                // Make sure that passwords are not displayed in candidate view
				
				int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
				// Password variations turn prediction off and force an unshifted keyboard; email
				// and URI fields are also unshifted; other text fields start shifted only if
				// auto-caps on the first letter is configured.
				if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || 
					variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || 
					variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
					setPredictionOn(false);
					mPasswordField = true;
					mInputView.setShifted(false);
				} else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
					variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
					variation == InputType.TYPE_TEXT_VARIATION_URI) {
					mInputView.setShifted(false);
				} else {
					mInputView.setShifted(isAutoCapsOnFirstLetter());
				}

				// Short message and URI fields use their own keyboard modes.
				if(variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE )
				{
					// Called after the mode-1 call above, so mode 6 or mode 4 replaces it for
					// these two variations.
					mKeyboardSwitcher.setKeyboardMode(6, attribute.imeOptions);
				}
				else if( variation == InputType.TYPE_TEXT_VARIATION_URI )
				{
					mKeyboardSwitcher.setKeyboardMode(4, attribute.imeOptions);
				}
				
                // Auto-complete fields show completions only in fullscreen mode.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					setCompletionOn(service.isFullscreenMode());
				}
 				// May override the shifted state chosen above, using the caps mode reported at the
 				// cursor.
 				updateShiftKeyState(attribute);
				break;

			default:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(0);
                
				updateShiftKeyState(attribute);
			}
		}
	}

	public static void onFinishInput() {
	}
	
	public static void hideWindow()
	{
	}
	
	/**
	 * When the cursor moves off the end of the composing span, the word in progress is abandoned.
	 * Example: with candidatesEnd 5, a new selection at 3 clears it, while a selection at 5 keeps
	 * it.
	 */
	public static void onUpdateSelection(
            int oldSelStart, 
            int oldSelEnd,
            int newSelStart, 
            int newSelEnd,
            int candidatesStart, 
            int candidatesEnd)
    {
		iqlog.i(TAG, "onUpdateSelection()");
		 // Clear PREDICTING state of the Keyboard if cursor is in the
        // middle of a composing word
		if ((getComposing().length() > 0) && isPredicting()) {
			if ((newSelStart != candidatesEnd)
					|| (newSelEnd != candidatesEnd)) {
    			if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1 && 
                   isAutoSendSymbol_12KEY())
    			{
    				//Do Nothing for disabling clean composing.
    			}
    			else
    			{
    				// finishComposingText leaves the typed characters in the editor as plain text;
    				// only the local buffer, prediction state and suggestions are reset.
    				getComposing().setLength(0);
	                setPredicting(false);
	                updateSuggestions();
	                TextEntryState.reset();
	                InputConnection ic = service.getCurrentInputConnection();
	                if (ic != null)
	                	ic.finishComposingText();
    			}    			
			}
		} else if (!isPredicting()
				&& (TextEntryState.getState() == 3)) {
			TextEntryState.reset();
		}
	}
	

	/**
	 * Outside fullscreen, the content top inset is set equal to the visible top inset. In
	 * fullscreen the insets are left as passed in.
	 */
	public static void onComputeInsets(InputMethodService.Insets outInsets) {
		iqlog.i(TAG, "onComputeInsets");

		if(!service.isFullscreenMode())
			{
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
			}
	}
	
	/**
	 * Use this to monitor key events being delivered to the application. We get
	 * first crack at them, and can either resume them or let them continue to
	 * the app.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // A true result consumes the key, and false lets the application handle it. Several cases
        // consume on key-down and leave the actual action to onKeyUp.
        iqlog.i(TAG, "onKeyDown keyCode= " + keyCode);

		// In the 12-key layout every key-down feeds the long-press timer, including auto-repeats
		// of a held key, and onKeyUp resets the timer, so mHKLongPress tells whether the key now
		// held has passed the threshold.
		if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
        {
			mHKLongPress = isHKLongPress();
        }
		
        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_BACK) "+ keyCode);
	        	// Only the first press, not auto-repeats, is considered. If the view does not use
	        	// it, D-pad motion ends and the key falls through to the application.
	        	if(event.getRepeatCount() == 0 && mInputView != null)
	        	{
	        		if(mInputView.handleBack())
	        		{
	        				return true;
	        		}
					setKeyDpadMotion(false);
	        	}
	        	break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            	iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.CENTER or ENTER) "+ keyCode);
            	// Enter or center with composing text and no focused virtual key commits the text.
            	// With nothing composed it falls through to the application. Every other case is
            	// consumed here so onKeyUp can act on the focused key or candidate.
            	if(getComposing().length() > 0 && !getKeyDpadMotion() && 
            			mInputView.getPressedCode() == 0){
            		SendCompoTextAndClearAll();
            		return true;
            	}
            	else if(getComposing().length() == 0 && !getKeyDpadMotion() && 
            			mInputView.getPressedCode() == 0){
            		//onKey KEYCODE_ENTER when composing length is 0
            		break;
            	}
            	return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown())
				{
	            	if(getKeyDpadMotion()){
						// The index stops at the last candidate; with 5 candidates and the index
						// at 4, another right press keeps it at 4.
						if(mKeyDpadIndex < (mCandidateView.getContentSize() - 1)){
							mKeyDpadIndex++;
						}
						iqlog.i(TAG,"mKeyDpadIndex= "+ mKeyDpadIndex);
		            	mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
	    				return true;			      
	            	}
	            	else {
	            		// Outside candidate motion, right moves focus among the on-screen keys
	            		// instead.
	            		mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_RIGHT); 
	            		return true;
	            	}
				}
				else
				{
	            	if(getKeyDpadMotion()){
						if(mKeyDpadIndex < (mCandidateView.getContentSize() - 1)){
							mKeyDpadIndex++;
						}
		            	mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
	    				return true;			      
	            	}
	            	else if(getComposing().length() == 0){
	            		break;
	            	}
	            	return true;
				}
				
            case KeyEvent.KEYCODE_DPAD_UP:
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown())
				{
					// Up while in candidate motion leaves it. If nothing is composed, the
					// candidate row is also cleared and the key is consumed.
					if(getKeyDpadMotion())
	            	{	
						iqlog.i(TAG,"KEYCODE_DPAD_UP - getKeyDpadMotion()");
						setKeyDpadMotion(false);	
	            		if(getComposing().length() == 0)
		            	{		               	 
	            			mCandidateView.clear();
	            			mCandidateViewContainer.requestLayout();
	            			return true;
		            	}
	            	}
					int result = mInputView.setPressedCode(keyCode); 	            		  
	            	// A result of 0 from setPressedCode while candidates are shown moves focus
	            	// into the candidate row at index 0, and the pressed-key focus is cleared.
	            	if(result == 0 && mCandidateView.getContentSize() > 0)
	            	{
	            		mInputView.cleanPressedKeyState();

	            		mKeyDpadIndex = 0;
		            	setKeyDpadMotion(true);
						mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
	            	}
    				return true;					
				}
				else
				{
	            	if(getComposing().length() == 0){
	            		break;
					}
					return true;
				}
                case KeyEvent.KEYCODE_DPAD_DOWN:
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown())
				{
	            	// Down always leaves candidate motion, clears an empty candidate row, and
	            	// moves on-screen key focus.
	            	if(getKeyDpadMotion())
	            	{	
						setKeyDpadMotion(false);
	            		if(getComposing().length() == 0)
		            	{		              
	            			mCandidateView.clear();
	            			mCandidateViewContainer.requestLayout();
		            	}
	            	}
	            	mInputView.setPressedCode(keyCode);
    				return true;					
				}
				else if(getComposing().length() != 0)
				{
					return true;
				}
				break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown())
				{
					if(getKeyDpadMotion())
		            {			
						// Left mirrors right, and the index stops at 0.
						if(mKeyDpadIndex > 0){
							mKeyDpadIndex--;
						}
						iqlog.i(TAG,"mKeyDpadIndex= "+ mKeyDpadIndex);
		            	mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
	    				return true;					
		            }
					else {
						mInputView.setPressedCode(keyCode);
						return true;
					} 
				}
				else
				{
					if(getKeyDpadMotion())
		            {			
						if(mKeyDpadIndex > 0){
							mKeyDpadIndex--;
						}
						iqlog.i(TAG,"mKeyDpadIndex= "+ mKeyDpadIndex);
		            	mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
	    				return true;					
		            }
					else if(getComposing().length() == 0)
					{
						break;
					}
					return true;
				}

            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
				iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_SHIFT) "+ keyCode);	            		
				// mHaveTrans is cleared so that a key mapped earlier does not block the paging
				// check on the coming shift key-up.
				mShiftKeyPressed = true;
				mHaveTrans = false;
            	return true;
            	
            // Alt is consumed without changing any state; the QWERTY mapping reads it from the
            // event instead.
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_ALT_LEFT:
            		iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_ALT) "+ keyCode);
            		return true; 
            case KeyEvent.KEYCODE_CTRL_LEFT:
    			case KeyEvent.KEYCODE_CTRL_RIGHT:
    				iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_CTRL) "+ keyCode);			            		
    				mCtrlKeyPressed = true;
    				return true;
            	                
            case KeyEvent.KEYCODE_SPACE:
				// Plain space with nothing composed goes to the application on key-down. With
				// composing text, onKeyUp sends the space code to the listener instead.
				if(!mShiftKeyPressed && !mCtrlKeyPressed){
					if(getComposing().length() <= 0){
						service.sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
					}
				}
				else {
					// Shift/Ctrl + Space switches to the next input method
					mShiftKeyPressed = false;
					mCtrlKeyPressed = false;
				    SendCompoTextAndClearAll();
					service.switchInputMethod("IQ://circularswitch/Indonesia");
				}
    			
	            return true;
            case KeyEvent.KEYCODE_DEL:
            	iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_DEL) "+ keyCode);
    	       	// With nothing composed the application gets a backspace; otherwise the listener
    	       	// deletes from the composing word.
    	       	if(getComposing().length() == 0){
    	       		service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
    	       	}
    	       	else {
    	       		// The listener receives a one-element array holding 0 as its key-codes
    	       		// argument, here and in every other onKey call in this class.
    	       		int[] keyCodes = new int[1];
    	       		mKeyboardListener.onKey(Keyboard.KEYCODE_DELETE, keyCodes);
    	       	}       	
    	       	return true;  
            // Has no break, so slash is logged and then handled by the default mapping below.
            case KeyEvent.KEYCODE_SLASH:
            	iqlog.i(TAG,"IQQI:onKeyDown(KeyEvent.KEYCODE_SLASH) "+ keyCode);
            default:
                // Shift plus a digit picks a candidate by its position: KEYCODE_3 gives index 3.
                // When the candidate row is empty, the digit goes on to the normal mapping below.
                if (mShiftKeyPressed && mCandidateViewContainer.isShown()) {
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                        	if(mCandidateView.getContentSize() > 0){
                        		// When takeCandiFromIndex returns true, the highlight is reset to
                        		// the first candidate.
                        		if(mCandidateView.takeCandiFromIndex(keyCode - KeyEvent.KEYCODE_1 + 1)){
                        			setCandidateFocusOnFirst();
	                        	}
                        		// Stops the coming shift key-up from also paging the candidates.
                        		mShiftWithNumSendCandidateDone = true;
                                return true;
                        	}
                                
                        }
                }            
                
				// Caps-lock state is refreshed before mapping and the on-screen pressed key is
				// dropped, so a hardware key press replaces any on-screen focus.
				updateCapsLockState();
				mInputView.cleanPressedKeyState();
                int locCode = keyCode;
                // Layout 1 maps through the 12-key table and ignores modifiers. Other layouts map
                // through the QWERTY tables, which use the event's shift and alt state.
                if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
                {
	                locCode = keyTransfer_12KEY(keyCode);
				}
                else
                {
	                locCode = keyTransfer_QWERTY(keyCode,event);					     
                }
				
				// Caps lock without shift uppercases the mapped code, and caps lock with shift
				// lowercases it. Example: 97 with caps lock alone becomes 65. Without caps lock
				// the code is left as the tables produced it.
				boolean isShift = ( ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) > 0) 
								   && !event.isShiftPressed() );								
				if(isShift)
				{
					locCode = Character.toUpperCase(locCode);
				}
				else if( ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) > 0) 
						 && event.isShiftPressed() )
				{
					locCode = Character.toLowerCase(locCode);
				}

				// Only mapped keys reach the listener. The candidate area is shown first, and
				// after onKey the highlight returns to the first candidate.
				if(mHaveTrans) {
					service.setCandidatesViewShown(true);
					// transferred code of the star key, sent only on long press
					if(locCode == KeyEvent.KEYCODE_STAR) {
						if(!mHKLongPress){
							return true;
						}
						else {
							locCode = BaseKeyboardActionListener.KEYCODE_CAPS_LOCK;
						}
					}
                    int[] keyCodes = new int[1];
					mKeyboardListener.onKey(locCode, keyCodes);
				
	                if(mCandidateViewContainer.isShown()){
	                	setCandidateFocusOnFirst();
	                }
					return true;
				}
				else if(locCode == 0)
				{
					// A zero with mHaveTrans false means a table had no entry for the
					// key, so the key is consumed and nothing is sent. Keys outside the tables
					// come back unchanged and return false to the application.
					return true;
				}
				// Keys not in any table reach the application unchanged.
				break;
            
            // Caps lock refreshes the state and still returns false, so the application sees the
            // key too.
            case KeyEvent.KEYCODE_CAPS_LOCK:
            	updateCapsLockState();
            	break;
        } 
        
        iqlog.i(TAG,"IQQI:onKeyDown return: false");
        return false;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		iqlog.i(TAG, "onKeyUp keyCode= " + keyCode);
		// Clearing the timer start makes the next key-down begin a fresh long-press measurement.
		clearHKLongPressBegin();
		switch(keyCode){
			case KeyEvent.KEYCODE_STAR:
				// A short press on the star key of the 12-key letter keyboard acts as shift. Elsewhere
				// its key-down already sent a symbol or passed the key on.
				if(!mHKLongPress && KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
						&& !mKeyboardSwitcher.is12KeySymbolsKBD()){
					int[] keyCodes = new int[1];
					mKeyboardListener.onKey(Keyboard.KEYCODE_SHIFT, keyCodes);
				}
				mHKLongPress = false;
				return true;
    		case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
				iqlog.i(TAG,"onKeyUp(KeyEvent.KEYCODE_CENTER or ENTER) "+ keyCode);
				// With direction keys enabled and the keyboard shown, enter either sends the
				// highlighted candidate or acts on the on-screen key that holds focus.
				if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown())
				{
	            	if(getKeyDpadMotion()){
	            		autoSendFirstCandidate();
		            	return true;					
	            	}
	            	else {
	            		int pressedCode = mInputView.getPressedCode();
						iqlog.i(TAG,"pressedCode= "+pressedCode);
						// With no focused on-screen key, the key-up is passed to the application.
						if(pressedCode == 0){
							iqlog.i(TAG,"IQQI:onKeyUp return: false");
							return false;
						}
						else
	            		if(KeyboardSwitcher.isSymbolKeyboard() && pressedCode > 0 && pressedCode != KEYCODE_SPACE && pressedCode != KEYCODE_ENTER){
	            			String keylabel = mInputView.getPressedKeyLabel();            			
	            			mKeyboardListener.onText(keylabel);
	            			return true;
	            		}
	            		else if(pressedCode == BaseKeyboardActionListener.KEYCODE_TEXT){
	            			String keylabel = mInputView.getPressedKeyLabel(); 
							mKeyboardListener.onText(keylabel);
							return true;
	            		}
	            		else if(pressedCode == Keyboard.KEYCODE_SHIFT || pressedCode == Keyboard.KEYCODE_MODE_CHANGE || pressedCode == BaseKeyboardActionListener.KEYCODE_SYMBOLS_PAGE || pressedCode == BaseKeyboardActionListener.KEYCODE_12KEY_TOGGLE || pressedCode == BaseKeyboardActionListener.KEYCODE_LANGUAGE)
						{
	            			mInputView.cleanPressedKeyState();
						}
	            		
						int[] keyCodes = new int[1];
						if(pressedCode != 0)
						{
							mKeyboardListener.onKey(pressedCode, keyCodes);
						}
	
						if(pressedCode == Keyboard.KEYCODE_SHIFT || pressedCode == Keyboard.KEYCODE_MODE_CHANGE || pressedCode == BaseKeyboardActionListener.KEYCODE_SYMBOLS_PAGE || pressedCode == BaseKeyboardActionListener.KEYCODE_12KEY_TOGGLE || pressedCode == BaseKeyboardActionListener.KEYCODE_LANGUAGE)
						{
				    		mInputView.setPressedKey(pressedCode);
						}

	            		return true;
	            	}
				}
				else if(getComposing().length() != 0)
				{
					if(getKeyDpadMotion()){
	            		autoSendFirstCandidate();
					}
					return true;
				}
				iqlog.i(TAG,"IQQI:onKeyUp return: false");
				return false;

            case KeyEvent.KEYCODE_SPACE:
            	// With nothing composed the space was already sent on key-down, so here it is only
            	// consumed.
            	if(getComposing().length() > 0){
					int[] keyCodes = new int[1];
					mKeyboardListener.onKey(KEYCODE_SPACE, keyCodes);
				}
            	return true;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            	// Left shift on its own goes to the previous candidate page. After a Shift plus
            	// digit pick it only clears that flag, and after a mapped key it does nothing.
            	if (!mShiftWithNumSendCandidateDone && !mHaveTrans) {
	                if(mCandidateView.getContentSize() > 0){
	                	mCandidateView.toPrePage();
	                	mShiftKeyPressed = false;
		                return true;
	                }
	                iqlog.i(TAG,"IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) "+ keyCode);
            	}
            	else {
            		mShiftWithNumSendCandidateDone = false;
            	}
            	mShiftKeyPressed = false;
            	return true;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            	// Right shift leaves the switch and reaches the next-page step below.
            	break;
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_ALT_LEFT:
            	iqlog.i(TAG,"IQQI:onKeyUp(KeyEvent.KEYCODE_ALT) "+ keyCode);
            	return true;
            	
            case KeyEvent.KEYCODE_CTRL_LEFT:
			case KeyEvent.KEYCODE_CTRL_RIGHT:
				iqlog.i(TAG,"IQQI:onKeyUp(KeyEvent.KEYCODE_CTRL) "+ keyCode);			            		
				mCtrlKeyPressed = false;
				return true;
            	
			case KeyEvent.KEYCODE_BACK:
            default:
		          iqlog.i(TAG,"IQQI:onKeyUp return: false");
		          return false;
		}
		// Right shift: next candidate page
		if(!mShiftWithNumSendCandidateDone && !mHaveTrans) {
			if(mCandidateView.getContentSize() > 0){
                mCandidateView.toNextPage();
			    mShiftKeyPressed = false;
	        	return true;	
			}
            iqlog.i(TAG,"IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) "+ keyCode);
		}
		else {
			mShiftWithNumSendCandidateDone = false;
		}		
		mShiftKeyPressed = false;
		return true;

	}
	/**
	 * Sends the highlighted candidate through keyDpadMotion with action 1, then highlights index 0
	 * again if candidates remain, or leaves motion if the row is now empty.
	 */
	private static void autoSendFirstCandidate(){
		iqlog.i(TAG,"autoSendFirstCandidate");
    	mCandidateView.keyDpadMotion(1, mKeyDpadIndex);
    	mKeyDpadIndex = 0;

    	if(mCandidateView.getContentSize() == 0){
    		setKeyDpadMotion(false);	
    	}
    	else if(mCandidateView.getContentSize() > 0){
			mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
    	}	 
    	else {
    		setKeyDpadMotion(false);
    	}
	}
	
	/**
	 * Moves the highlight to index 0 and enters motion when there are candidates; otherwise motion
	 * is turned off.
	 */
	private static void setCandidateFocusOnFirst(){
		iqlog.i(TAG,"setCandidateFocusOnFirst");
    	if(mCandidateView.getContentSize() > 0){
    		mKeyDpadIndex = 0;
        	setKeyDpadMotion(true);
			mCandidateView.keyDpadMotion(0, 0);
    	}
    	else {
    		setKeyDpadMotion(false);
    	}
	}
	
    /**
     * Maps by position across three parallel tables: the index of keyCode in oriCode selects the
     * output. Example: KEYCODE_2 is at index 1, so it becomes 97 on the letter keyboard or 50 on
     * the symbols keyboard. Keys outside oriCode are returned unchanged with mHaveTrans false.
     */
    private static int keyTransfer_12KEY(int keyCode){
    	
    	iqlog.i(TAG,"keyTransfer_12KEY");

		int oriCode[] = {	KeyEvent.KEYCODE_1, 	KeyEvent.KEYCODE_2, 	KeyEvent.KEYCODE_3, 
			 				KeyEvent.KEYCODE_4, 	KeyEvent.KEYCODE_5, 	KeyEvent.KEYCODE_6, 
			 				KeyEvent.KEYCODE_7, 	KeyEvent.KEYCODE_8,     KeyEvent.KEYCODE_9,
			 				KeyEvent.KEYCODE_0, 	KeyEvent.KEYCODE_STAR,	KeyEvent.KEYCODE_POUND};
	    
    	final int _12KeyCode[] = 		{ BaseKeyboardActionListener.KEYCODE_12KEY_PUNCTUATION, 	97, 	100, 
				 						103, 		106,	109, 
				 						112, 		116,	119,
				 						BaseKeyboardActionListener.KEYCODE_12KEY_SYMBOLS, 		KeyEvent.KEYCODE_STAR,		BaseKeyboardActionListener.KEYCODE_12KEY_SPACE};               
    	
    	// Used instead of _12KeyCode whenever the switcher reports the 12-key symbols keyboard; it
    	// has the same order and length.
    	final int _12KeyCode_Symbols[] =   {	49, 	50, 	51, 
											52, 	53, 	54, 
											55, 	56,     57,
											48,	 	38, 	BaseKeyboardActionListener.KEYCODE_12KEY_SYMBOLS};
                                                            
        // Reset before the search so an unmatched key leaves mHaveTrans false.
        mHaveTrans = false;
        for(int i=0;i<oriCode.length;i++){
        	if(keyCode == oriCode[i]){
        		if(mKeyboardSwitcher.is12KeySymbolsKBD()){
                	keyCode = _12KeyCode_Symbols[i];       			
        		}
        		else{
                	keyCode = _12KeyCode[i];       			
        		}
            	mHaveTrans = true;
            	break;
        	}
        }
        return keyCode;
    }
    
	/**
	 * Produces a character code from the key and its shift and alt state. It returns 0 for a table
	 * key with no entry, and any other key unchanged with mHaveTrans false.
	 */
	private static int keyTransfer_QWERTY(int keyCode,KeyEvent event){		
		iqlog.i(TAG,"keyTransfer()");
			
		// These two local codes replace KEYCODE_BACKSLASH before the lookup, and oriCode lists
		// both, so each physical key gets its own table index.
		final int IQ_KeyCode_MD = 7343;
		final int IQ_KeyCode_PL = 7386;
			
		// The scan code tells the two physical backslash keys apart
		if(keyCode == KeyEvent.KEYCODE_BACKSLASH){
			if(event.getScanCode() == 43){
				keyCode = IQ_KeyCode_MD;
			}
			else if(event.getScanCode() == 86){
				keyCode = IQ_KeyCode_PL;
			}
			else{
				keyCode = IQ_KeyCode_MD;
			}
		}            
	
		// 48 entries whose positions line up with IndonesiaCode, IndonesiaShiftCode and
		// IndonesiaAltCode. The first local backslash code sits at index 43 and the second at
		// index 44.
		int oriCode[] = {KeyEvent.KEYCODE_1,KeyEvent.KEYCODE_2,KeyEvent.KEYCODE_3,KeyEvent.KEYCODE_4,KeyEvent.KEYCODE_5,KeyEvent.KEYCODE_6,KeyEvent.KEYCODE_7,KeyEvent.KEYCODE_8,KeyEvent.KEYCODE_9,KeyEvent.KEYCODE_0,
						KeyEvent.KEYCODE_A,KeyEvent.KEYCODE_B,KeyEvent.KEYCODE_C,KeyEvent.KEYCODE_D,KeyEvent.KEYCODE_E,KeyEvent.KEYCODE_F,KeyEvent.KEYCODE_G,KeyEvent.KEYCODE_H,KeyEvent.KEYCODE_I,
						KeyEvent.KEYCODE_J,KeyEvent.KEYCODE_K,KeyEvent.KEYCODE_L,KeyEvent.KEYCODE_M,KeyEvent.KEYCODE_N,KeyEvent.KEYCODE_O,KeyEvent.KEYCODE_P,KeyEvent.KEYCODE_Q,KeyEvent.KEYCODE_R,KeyEvent.KEYCODE_S,
						KeyEvent.KEYCODE_T,KeyEvent.KEYCODE_U,KeyEvent.KEYCODE_V,KeyEvent.KEYCODE_W,KeyEvent.KEYCODE_X,KeyEvent.KEYCODE_Y,KeyEvent.KEYCODE_Z,
			                KeyEvent.KEYCODE_COMMA,KeyEvent.KEYCODE_PERIOD,KeyEvent.KEYCODE_SEMICOLON,KeyEvent.KEYCODE_SLASH,KeyEvent.KEYCODE_GRAVE,KeyEvent.KEYCODE_MINUS,
			                KeyEvent.KEYCODE_EQUALS,IQ_KeyCode_MD,IQ_KeyCode_PL,KeyEvent.KEYCODE_LEFT_BRACKET,KeyEvent.KEYCODE_RIGHT_BRACKET,KeyEvent.KEYCODE_APOSTROPHE};
			    
			    // A new int array starts filled with zeros, so any index left unassigned means no
			    // mapping.
			    final int IndonesiaCode[] = new int[48];
			    IndonesiaCode[0] = 49;//Key: 1
			    IndonesiaCode[1] = 50;//Key: 2
			    IndonesiaCode[2] = 51;//Key: 3
			    IndonesiaCode[3] = 52;//Key: 4
			    IndonesiaCode[4] = 53;//Key: 5
			    IndonesiaCode[5] = 54;//Key: 6
			    IndonesiaCode[6] = 55;//Key: 7
			    IndonesiaCode[7] = 56;//Key: 8
			    IndonesiaCode[8] = 57;//Key: 9
			    IndonesiaCode[9] = 48;//Key: 0
			    IndonesiaCode[10] = 97;//Key: a
			    IndonesiaCode[11] = 98;//Key: b
			    IndonesiaCode[12] = 99;//Key: c
			    IndonesiaCode[13] = 100;//Key: d
			    IndonesiaCode[14] = 101;//Key: e
			    IndonesiaCode[15] = 102;//Key: f
			    IndonesiaCode[16] = 103;//Key: g
			    IndonesiaCode[17] = 104;//Key: h
			    IndonesiaCode[18] = 105;//Key: i
			    IndonesiaCode[19] = 106;//Key: j
			    IndonesiaCode[20] = 107;//Key: k
			    IndonesiaCode[21] = 108;//Key: l
			    IndonesiaCode[22] = 109;//Key: m
			    IndonesiaCode[23] = 110;//Key: n
			    IndonesiaCode[24] = 111;//Key: o
			    IndonesiaCode[25] = 112;//Key: p
			    IndonesiaCode[26] = 113;//Key: q
			    IndonesiaCode[27] = 114;//Key: r
			    IndonesiaCode[28] = 115;//Key: s
			    IndonesiaCode[29] = 116;//Key: t
			    IndonesiaCode[30] = 117;//Key: u
			    IndonesiaCode[31] = 118;//Key: v
			    IndonesiaCode[32] = 119;//Key: w
			    IndonesiaCode[33] = 120;//Key: x
			    IndonesiaCode[34] = 121;//Key: y
			    IndonesiaCode[35] = 122;//Key: z
			    IndonesiaCode[36] = 44;//Key: ,
			    IndonesiaCode[37] = 46;//Key: .
			    IndonesiaCode[38] = 59;//Key: ;
			    IndonesiaCode[39] = 47;//Key: /
			    IndonesiaCode[40] = 96;//Key: `
			    IndonesiaCode[41] = 45;//Key: -
			    IndonesiaCode[42] = 61;//Key: =
			    IndonesiaCode[43] = 92;//Key: backslash
			    // index 44 has no transfer
			    IndonesiaCode[45] = 91;//Key: [
			    IndonesiaCode[46] = 93;//Key: ]
			    IndonesiaCode[47] = 39;//Key: '
			    
			    // Same positions as IndonesiaCode, giving the shifted character; for example,
			    // index 10 gives 65 where the plain table gives 97.
			    final int IndonesiaShiftCode[] = new int[48];
			    IndonesiaShiftCode[0] = 33;//Shift+Key: 1
			    IndonesiaShiftCode[1] = 64;//Shift+Key: 2
			    IndonesiaShiftCode[2] = 35;//Shift+Key: 3
			    IndonesiaShiftCode[3] = 36;//Shift+Key: 4
			    IndonesiaShiftCode[4] = 37;//Shift+Key: 5
			    IndonesiaShiftCode[5] = 94;//Shift+Key: 6
			    IndonesiaShiftCode[6] = 38;//Shift+Key: 7
			    IndonesiaShiftCode[7] = 42;//Shift+Key: 8
			    IndonesiaShiftCode[8] = 40;//Shift+Key: 9
			    IndonesiaShiftCode[9] = 41;//Shift+Key: 0
			    IndonesiaShiftCode[10] = 65;//Shift+Key: a
			    IndonesiaShiftCode[11] = 66;//Shift+Key: b
			    IndonesiaShiftCode[12] = 67;//Shift+Key: c
			    IndonesiaShiftCode[13] = 68;//Shift+Key: d
			    IndonesiaShiftCode[14] = 69;//Shift+Key: e
			    IndonesiaShiftCode[15] = 70;//Shift+Key: f
			    IndonesiaShiftCode[16] = 71;//Shift+Key: g
			    IndonesiaShiftCode[17] = 72;//Shift+Key: h
			    IndonesiaShiftCode[18] = 73;//Shift+Key: i
			    IndonesiaShiftCode[19] = 74;//Shift+Key: j
			    IndonesiaShiftCode[20] = 75;//Shift+Key: k
			    IndonesiaShiftCode[21] = 76;//Shift+Key: l
			    IndonesiaShiftCode[22] = 77;//Shift+Key: m
			    IndonesiaShiftCode[23] = 78;//Shift+Key: n
			    IndonesiaShiftCode[24] = 79;//Shift+Key: o
			    IndonesiaShiftCode[25] = 80;//Shift+Key: p
			    IndonesiaShiftCode[26] = 81;//Shift+Key: q
			    IndonesiaShiftCode[27] = 82;//Shift+Key: r
			    IndonesiaShiftCode[28] = 83;//Shift+Key: s
			    IndonesiaShiftCode[29] = 84;//Shift+Key: t
			    IndonesiaShiftCode[30] = 85;//Shift+Key: u
			    IndonesiaShiftCode[31] = 86;//Shift+Key: v
			    IndonesiaShiftCode[32] = 87;//Shift+Key: w
			    IndonesiaShiftCode[33] = 88;//Shift+Key: x
			    IndonesiaShiftCode[34] = 89;//Shift+Key: y
			    IndonesiaShiftCode[35] = 90;//Shift+Key: z
			    IndonesiaShiftCode[36] = 60;//Shift+Key: ,
			    IndonesiaShiftCode[37] = 62;//Shift+Key: .
			    IndonesiaShiftCode[38] = 58;//Shift+Key: ;
			    IndonesiaShiftCode[39] = 63;//Shift+Key: /
			    IndonesiaShiftCode[40] = 126;//Shift+Key: `
			    IndonesiaShiftCode[41] = 95;//Shift+Key: -
			    IndonesiaShiftCode[42] = 43;//Shift+Key: =
			    IndonesiaShiftCode[43] = 124;//Shift+Key: backslash
			    // index 44 has no transfer
			    IndonesiaShiftCode[45] = 123;//Shift+Key: [
			    IndonesiaShiftCode[46] = 125;//Shift+Key: ]
			    IndonesiaShiftCode[47] = 34;//Shift+Key: '
			    
			    final int IndonesiaAltCode[] = new int[48];
			    
			    mHaveTrans = false;
			    for(int i=0;i<oriCode.length;i++){
			    	if(keyCode == oriCode[i]){
			    		// Shift and alt held together fall to the plain table; for example,
			    		// Shift+Alt+A gives 97.
			    		if(event.isShiftPressed() && !event.isAltPressed()){
			    			keyCode = IndonesiaShiftCode[i]; 
			    			// A zero entry means no mapping. It returns 0 with mHaveTrans still
			    			// false, so onKeyDown consumes the key and sends nothing. The plain
			    			// table's empty entry 44 is treated the same.
			    			if(keyCode == 0){
			    				return keyCode;
			    			}
			    		}
			    		else if(!event.isShiftPressed() && event.isAltPressed()){
			    			keyCode = IndonesiaAltCode[i]; 
			    			if(keyCode == 0){
			    				return keyCode;
			    			}
			    		}
			    		else{
			    			keyCode = IndonesiaCode[i];
			    			if(keyCode == 0){
			    				return keyCode;
			    			}
			    		}
			        	mHaveTrans = true;
			        	break;
			    	}
			    }
			    return keyCode;
	}

    /**
     * Commits any composing text and toggles the Indonesian keyboard first. It then rebuilds the
     * candidate view from the passed views and replays the service's start callbacks with the
     * current editor info.
     */
    public static void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V)
    {
   	    iqlog.i(TAG, "init_before_switch()");
 	    changeIndonesiaKeyboardMode();
 	   	service.setCandidatesView(onCreateCandidatesView(VCntnr, V));
 	    service.onStartInput(null, true);
 	    service.onStartInputView(service.getCurrentInputEditorInfo(), true);
    }  
    
    
    /**
     * The completion path is used only when completions are on and the index is within the array.
     * Example: index 2 with two completions goes to the normal suggestion path.
     */
    public static void pickSuggestionManually(int index, CharSequence suggestion)
    {
	    iqlog.i(TAG, "pickSuggestionManually()");
	    if ((isCompletionOn()) && (mCompletions != null)
				&& (index >= 0) && (index < mCompletions.length)) {
			CompletionInfo ci = mCompletions[index];
			InputConnection ic = service.getCurrentInputConnection();
			if (ic != null) {
				ic.commitCompletion(ci);
			}
			IMECommonOperator.setCommittedLength(suggestion.length());
			if (mCandidateView != null){
				mCandidateView.clear();
			}
			updateShiftKeyState(service.getCurrentInputEditorInfo());
		} else {
			pickSuggestion(suggestion);
			// getComposing still holds the typed word here, since pickSuggestion does not clear
			// it.
			TextEntryState.acceptedSuggestion(getComposing().toString(), suggestion);
			// auto space when picking a candidate
			if(CommonConfig.AUTO_SPACE){
				sendSpace();
			}
			// A space is recorded as typed even when AUTO_SPACE is off.
			TextEntryState.typedCharacter((char) KEYCODE_SPACE, true);
		}
    }
    
	public static void pickSuggestion(CharSequence suggestion) {
		iqlog.i(TAG, "pickSuggestion()");
		InputConnection ic = service.getCurrentInputConnection();
		if (ic != null) {
			// Every double space is removed before committing, so "a  b" becomes "ab"; a cursor
			// position of 1 places the cursor after the text.
			suggestion = suggestion.toString().replace("  ", "");
			ic.commitText(suggestion, 1);
		}
		IMECommonOperator.setCommittedLength(suggestion.length());
		updateShiftKeyState(service.getCurrentInputEditorInfo());
		setPredicting(false);
	}

    private static void sendSpace() {
	     iqlog.i(TAG, "sendSpace()"); 
	     // The shift state is refreshed after the space, because the cursor caps mode may change.
	     service.sendKeyChar((char) KEYCODE_SPACE);
	     updateShiftKeyState(service.getCurrentInputEditorInfo());
    }
    
    public static void updateShiftKeyState(EditorInfo attr)
    {
        iqlog.i(TAG, "updateShiftKeyState()");
		InputConnection ic = service.getCurrentInputConnection();
		// Acts only in alphabet mode with a view, an editor and a connection present. Shift lock
		// forces the shifted state and icon 2; otherwise shift follows the cursor caps mode when
		// auto-caps is configured.
		if (attr != null && mInputView != null && KeyboardSwitcher.isAlphabetMode() && ic != null) {
			if(!((KeyboardFramwork)mInputView.getKeyboard()).isShiftLocked()){
				int caps = 0;
				EditorInfo ei = service.getCurrentInputEditorInfo();
				if (isAutoCapsOnFirstLetter() && (ei != null) && ei.inputType != EditorInfo.TYPE_NULL) {
					// A nonzero caps mode from getCursorCapsMode turns shift on; when auto-caps is
					// off or the editor type is TYPE_NULL, caps stays 0 and the keyboard ends up
					// unshifted.
					caps = isAutoCapsOnFirstLetter()?ic.getCursorCapsMode(attr.inputType):0;
				}
				mInputView.setShifted(caps != 0);
				// shift icon: 1 = shifted, 0 = unshifted
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState((caps != 0)?1:0);
			}
			else {
				mInputView.setShifted(true);
				// shift icon: 2 = shift locked
				((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(2);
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
		
	/**
	 * This and the accessors below forward to IMECommonOperator, which owns the composing buffer
	 * and prediction flags that every Indonesian method here reads and writes.
	 */
	public static boolean isPredictionOn() {
	    iqlog.i(TAG, "isPredictionOn()");
		return IMECommonOperator.isPredictionOn();
	}	
	
	/**
	 * Composing text is committed before the keyboard toggles, so no half word stays in the
	 * switched layout.
	 */
	private static void changeIndonesiaKeyboardMode(){
	     iqlog.i(TAG, "changeIndonesiaKeyboardMode()");
	     IMECommonOperator.sendCompoTextAndClearAll();
	     if (mKeyboardSwitcher != null) {
		     mKeyboardSwitcher.toggleIndonesiaIME();
	     }
    }
	
    public static boolean isAutoCapsOnFirstLetter(){
        iqlog.i(TAG, "isAutoCapsOnFirstLetter()");
        return CommonConfig.AUTO_CAPS_ON_FIRST_LETTER;
    }
    
	public static void setPredictionOn(boolean predictionOn) {
		IMECommonOperator.setPredictionOn(predictionOn);
	}

	public static boolean isPredicting() {
		return IMECommonOperator.isPredicting();
	}	
	
	 public static void setPredicting(boolean predicting) {
		IMECommonOperator.setPredicting(predicting);
	}	
	
	public static CharSequence getJustRevertedSeparator() {
		return IMECommonOperator.getJustRevertedSeparator();
	}

	public static void setJustRevertedSeparator(CharSequence justRevertedSeparator) {
		IMECommonOperator.setJustRevertedSeparator(justRevertedSeparator);
	}

	public static void setCompletionOn(boolean completionOn) {
		IMECommonOperator.setCompletionOn(completionOn);
	}
	
	public static boolean isCompletionOn() {
		return IMECommonOperator.isCompletionOn();
	}

	public static Suggest getSuggest() {
		return IMECommonOperator.getSuggest();
	}

	public static InputMethodService getService() {
		return service;
	}	
	
	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}	
	
	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static boolean isSelectedIndonesiaCandi() {
		return mSelectedIndonesiaCandi;
	}

	public static void setSelectedIndonesiaCandi(boolean mSelectedIndonesiaCandi) {
		Indonesia.mSelectedIndonesiaCandi = mSelectedIndonesiaCandi;
	}
	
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
	 * D-pad motion state lives in IMECommonOperator, so it is shared with other code using that
	 * operator.
	 */
	private static boolean getKeyDpadMotion(){
		return IMECommonOperator.getKeyDpadMotion();
	}

	private static void setKeyDpadMotion(boolean state){
		IMECommonOperator.setKeyDpadMotion(state);
	}	

	public static KeyboardViewFramework getInputView() {
		return mInputView;
	}

	public static KeyboardSwitcher getKeyboardSwitcher() {
		return mKeyboardSwitcher;
	}
	
	/**
	 * Accessor to the user dictionary instance.
	 */
	public static IndonesiaDictionary getUserDictionary() {
		return mUserDictionary;
	}	
	
	public static boolean isAutoCorrectOn() {
		return IMECommonOperator.isAutoCorrectOn();
	}	
	
	public static CharSequence getBestWord() {
		return IMECommonOperator.getBestWord();
	}

	public static void setBestWord(CharSequence bestWord) {
		IMECommonOperator.setBestWord(bestWord);
	}
	
	public static boolean isJustAccepted() {
		return IMECommonOperator.isJustAccepted();
	}

	public static void setJustAccepted(boolean justAccepted) {
		IMECommonOperator.setJustAccepted(justAccepted);
	}
	
	public static int getCorrectionMode() {
		return IMECommonOperator.getCorrectionMode();
	}
	
	public static Handler handle() {
		return h;
	}
	
	public static boolean isPasswordField() {
		return IMECommonOperator.isPasswordField();
	}
	
	/**
	 * Relative path for the user database, always this fixed string.
	 */
	public static String getDBPath(){		    		
		return "/UserDB/Indonesia";			
	}
	    
	/**
	 * Does nothing when nothing is composed; otherwise it commits the word and empties the
	 * candidate row.
	 */
	public static void SendCompoTextAndClearAll()
	{
		if(getComposing().length() > 0)
		{
			commitTyped(getService().getCurrentInputConnection());
			mCandidateView.clearCandidateView();	
		}
	}   
	
	/**
	 * Touch release on the candidate view is handled entirely by the candidate helper.
	 */
	public static void  MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex,
									   boolean Scrolled, boolean ShowingCompletions,List<CharSequence> Suggestions)
	{
		mIndonesiaCandidate.MotionEvent_ACTION_UP(SelectedString, SelectedIndex,
											   Scrolled, ShowingCompletions, Suggestions);
	}
	public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex)
	{
		return mIndonesiaCandidate.deleteLearnedWord(SelectedString, SelectedIndex);
	}
	/**
	 * The first call after a reset only records the start time and returns false. Later calls
	 * compare elapsed time: 600 ms gives 0.6 seconds and true, while 500 ms gives 0.5 seconds and
	 * false, because the test is strict.
	 */
	public static boolean isHKLongPress()
	{
		boolean longPressed = false;
		if(mHK_LongPress_Begin == 0)
		{
			mHK_LongPress_Begin = System.currentTimeMillis();
		}
		else
		{
			Long spend_time = System.currentTimeMillis() - mHK_LongPress_Begin;  
			double sec = spend_time / 1000.0;
			iqlog.i(TAG, "   " + spend_time + "   " + sec);
			if(sec > mHK_longPress_Sec) {
				longPressed = true;
			}
		}

		return longPressed;
	}
	
	/**
	 * Called at every onKeyUp, so each hold is measured from its own first key-down.
	 */
	public static void clearHKLongPressBegin()
	{
		mHK_LongPress_Begin = 0L;
	}
	
	public static boolean getHKLongPress() {
	    return mHKLongPress;
	}
	
	public static boolean getmShiftKeyPressed() {
		return mShiftKeyPressed;
	}
	
	private static void updateCapsLockState(){
		IMECommonOperator.updateCapsLockState();
	}

	/**
	 * After the switcher resets, shift is refreshed from the editor info held by IMEServiceInfo's
	 * service.
	 */
	public static void resetKeyboard(int imeOptions) {
		getKeyboardSwitcher().resetKeyboard(imeOptions);
		updateShiftKeyState(IMEServiceInfo.getService()
				.getCurrentInputEditorInfo());
	}
	
}
