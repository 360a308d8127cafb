/*
 * Turns key presses on the Indonesian keyboard into composing text, suggestions and committed
 * text. onKey sends digit and '&' keys on the 12-key symbol keyboard to the symbol cycler and
 * passes every other key to the base class, which calls back into wordsOperator. Letters go
 * through the native engine, which must confirm the composing text before it is shown. On the
 * 12-key layout a static timer and a delayed handler message work together: presses within the
 * reaction window cycle the symbol being composed, and a lapse flushes it. All composing state
 * lives in the static Indonesia class, shared with the handler.
 */
package iqt.iqqi.inputmethod.Indonesia;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * Key action listener of the Indonesian keyboard.
 */
public class IndonesiaKeyboardActionListener extends BaseKeyboardActionListener{
    private static final String TAG = "===IndonesiaKeyboardActionListener";
    /**
     * Static, so the handler and every listener instance read the same start time when checking
     * the reaction window.
     */
    private static TwelveKeyTrans m12KEYTrans = new TwelveKeyTrans();
    // key press time of 1.1 seconds, in milliseconds
    private static final long m12KEYDelayTime = (long) (1.1*1000);
    //For Send Compo Text when user have not input for a while.
    private static final int MSG_REFRESH_SYMBOL = 1;
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fired after each 12-key press; it decides whether the composed symbol is final.
                case MSG_REFRESH_SYMBOL: {
                    if (Indonesia.getComposing().length() > 0) {
                        int firstCode=Indonesia.getComposing().codePointAt(0);
                        // Letter composing is left to the prediction path and this check stops
                        // repeating, except in password fields, where letters are flushed the same
                        // way as symbols.
                        if (isAlphabet(firstCode) && !Indonesia.isPasswordField())
                            break;

                        //If user have not input for a while, send Compo text and hide the symbol row.
                        //Otherwise, continue to send message for next check.
                        if (m12KEYTrans.isReactionTime()) {
                            // Still inside the reaction window, so the user may press again; check
                            // once more after the same delay.
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);
                        } else {
                            Indonesia.setPredicting(true);
                            Indonesia.SendCompoTextAndClearAll();

                            // Drops any checks that were queued by earlier presses, because the
                            // text they guarded has now been sent.
                            mHandler.removeMessages(MSG_REFRESH_SYMBOL);
                        }
                    }
                    break;
                }
            }
        }
    };
    
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "onKey() code= " + primaryCode);

        // When the listener is disabled every key is ignored, including the base handling.
        if (isListenerEnable()) {                    
            //12Key, here 12Key have already changed to common keyboard for Editing
            if(((primaryCode >= 48) && (primaryCode <= 57) || (primaryCode==38))
                    && (Indonesia.getKeyboardSwitcher().is12KeySymbolsKBD())) {
                // Codes 48 to 57 are the ASCII digits '0' to '9' and 38 is '&'; on the 12-key
                // symbol keyboard these cycle symbols instead of being typed.
                refreshSymbol_12KEY(primaryCode);                
            } else {
                super.onKey(primaryCode, keyCodes);
            }
        }
    }    
    
    @Override
    protected void wordsOperator(int primaryCode, int[] keyCodes) {
        // Layout style 1 is the 12-key layout; in a password field its keys are cycled directly,
        // without the engine.
        if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1 && Indonesia.isPasswordField())//for 12 keyboard in editing state
        {
        	refreshSymbol_12KEY(primaryCode);
        }	
        else if(Indonesia.getComposing() != null)
        {	        	
        	// Composing text is capped: at 15 or more characters it is committed and the new key
        	// is sent straight to the editor, so it does not start a new word.
        	if(Indonesia.getComposing().length()>=15)
        	{
        		Indonesia.commitTyped(this.mService.getCurrentInputConnection());
    			Indonesia.getComposing().setLength(0);
    			if(Indonesia.getInputView().isShifted())
                    mService.sendKeyChar((char)Character.toUpperCase(primaryCode));
    			else
    				mService.sendKeyChar((char)primaryCode);
    			
        	}
        	else
        	{
                // '_' counts as part of a word here even though the common operator treats it as a
                // separator.
                if (IMECommonOperator.isWordSeparator(primaryCode) && primaryCode!='_') {
                    handleSeparator(primaryCode);
                } else {
                    handleCharacter(primaryCode, keyCodes);
                }
                // Any character or separator ends the state left by picking a candidate.
                Indonesia.setSelectedIndonesiaCandi(false);
                // Cancel the just reverted state
                Indonesia.setJustRevertedSeparator(null);
	        }
        }
    }
    
    @Override
    public void refreshSymbol_12KEY(int primaryCode) {
        iqlog.i(TAG, "refreshSymbol_12KEY()" + primaryCode);
        
        // Read once, so the cycling choice and the branch below use the same answer even if the
        // window ends in between.
        boolean Time=m12KEYTrans.isReactionTime();
    	
        int LastCode;    	
		// The first code point stands for the symbol being composed; -1 marks that nothing is
		// composed yet.
		if(Indonesia.getComposing().length()>0)
        	LastCode = Indonesia.getComposing().codePointAt(0);
        else
        	LastCode=-1;
        
        int nextSymbolCode=m12KEYTrans.getNextSymbol(primaryCode, LastCode, Time);
        
        // An empty composing buffer simply takes the pressed key as the first symbol.
        if(LastCode==-1)//Just add the text to composingtext
        	Indonesia.getComposing().append((char)primaryCode);
        else if(!Time || nextSymbolCode==-1)//if have input finished, then send the LastCode
        {
        	// The window has passed, or the key has no next symbol: the current text is sent and
        	// the pressed key starts a new symbol.
        	Indonesia.setPredicting(true);
        	Indonesia.SendCompoTextAndClearAll();
        	Indonesia.getComposing().append((char)primaryCode);
        }
        else//adjust the text and symbol;
        {
        	// Same key within the window: the composed symbol is replaced by the next one in its
        	// cycle.
        	Indonesia.getComposing().setLength(0);
        	Indonesia.getComposing().append((char)nextSymbolCode);
        }
        
        InputConnection ic = this.mService.getCurrentInputConnection();
    	if (ic != null) {
    		ic.setComposingText(Indonesia.getComposing(), 1);
    	}

    	// Restarting the timer and queuing a check means the symbol is flushed automatically if no
    	// key follows within the delay.
    	m12KEYTrans.setStartTime(System.currentTimeMillis());
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);
    }    
    
    @Override
    public void swipeDown() {
        iqlog.i(TAG, "swipeDown()");
    }

    @Override
    public void swipeLeft() {
        iqlog.i(TAG, "swipeLeft()");
    }

    @Override
    public void swipeRight() {
        iqlog.i(TAG, "swipeRight()");
    }

    @Override
    public void swipeUp() {
        iqlog.i(TAG, "swipeUp()");
    }

    /**
     * Maps a 12-key press to the letter it should produce, using the previous composed character
     * to decide whether this press cycles that key's letters.
     */
    private int TransTo12KEY(int primaryCode, boolean Time){
    	int lastCode=-1;
    	int CurrentCode;
    	if(Indonesia.getComposing().length()>0)
    	{
    		lastCode=Indonesia.getComposing().codePointAt(Indonesia.getComposing().length()-1);
    		// Both codes are reduced to their 0–9 key numbers so that presses of the same key
    		// compare equal.
    		lastCode=m12KEYTrans.get0To9(lastCode);
    	}    	
    	CurrentCode=m12KEYTrans.get0To9(primaryCode);//Turn the code to 0-9 if it is symble
    	
    	String Letter = m12KEYTrans.getCompoTextFrom12KEY(CurrentCode, lastCode, Time);
    	
    	// Same key again within the window: the previous letter is removed so the returned letter
    	// replaces it instead of adding a new one.
    	if(CurrentCode==lastCode && Time && Indonesia.getComposing().length()>0)
    	{//delete the last character
    		Indonesia.getComposing().deleteCharAt(Indonesia.getComposing().length()-1);
    	}
    	
    	// With no letter from the table the key's own code is used unchanged.
    	if(Letter.length()>0)
    		return Letter.codePointAt(0);
    	else
    		return primaryCode;
    }
    
    @Override
    protected void handleCharacter(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "handleCharacter()");

        // Non-empty composing text means a word is in progress, so prediction is forced on.
        if(Indonesia.getComposing().length() > 0) {
            Indonesia.setPredicting(true);
        }

        //if alphabetic key, and if MLT mode, so start predicting.
        if (isAlphabet(primaryCode) && Indonesia.isPredictionOn() && !Indonesia.isPredicting()) {
            // A letter with prediction enabled starts a fresh word, clearing leftover composing
            // text and the word state.
            Indonesia.setPredicting(true);
            Indonesia.getComposing().setLength(0);
            Indonesia.getWord().reset();
        }
        
        //For ESZet key
        Boolean eszetIsShifted = false;
        
        if (Indonesia.getInputView().isShifted()){
            // Shifted ß (223) becomes 'S' (83) and is appended twice below, giving "SS".
            if (primaryCode == 223){
                primaryCode = 83;
                eszetIsShifted = true;
            }else{
                // While the shift key is held down the code is left as it is rather than
                // upper-cased.
                if (!Indonesia.getmShiftKeyPressed()){
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }
        }
        
        if (Indonesia.isPredicting()) {
            // A shifted first letter marks the whole word as capitalized.
            if (Indonesia.getInputView().isShifted() && Indonesia.getComposing().length() == 0)
                Indonesia.getWord().setCapitalized(true);
            
            if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                Indonesia.setAutoSendSymbol_12KEY(false);
                boolean Time = m12KEYTrans.isReactionTime();
                primaryCode = TransTo12KEY(primaryCode,Time);
                if (Indonesia.getComposing().length() > 0) {
                    int firstCode=Indonesia.getComposing().codePointAt(0);
                    // A symbol left at the start of the composing text is committed before a
                    // letter is added, and the flag records that it was sent automatically.
                    if (!isAlphabet(firstCode)) {
                        mService.getCurrentInputConnection().commitText(Indonesia.getComposing(), 1);
                        Indonesia.getComposing().delete(0, Indonesia.getComposing().length());
                        Indonesia.setAutoSendSymbol_12KEY(true);
                    }
                }                
            }          

            Indonesia.getComposing().append((char)primaryCode);
            if(eszetIsShifted)
                Indonesia.getComposing().append((char)primaryCode);

            String IQ_CompoText = iqqijni.IQ_GetComposingText_SC(IndonesiaConfig.mImeNumber, Indonesia.getComposing().toString(),0);
            iqlog.i(TAG, "IQ_CompoText:" + IQ_CompoText);
            // The engine must return the composing text unchanged; an error marker or any
            // difference commits what was typed and returns early, skipping the shift update and
            // TextEntryState below.
            if (IQ_CompoText.equals("_ERROR_KEYCODE")||IQ_CompoText.equals("_ERROR_INITIAL")||(!IQ_CompoText.equals(Indonesia.getComposing().toString()))) {
            	Indonesia.commitTyped(this.mService.getCurrentInputConnection());
            	return;
            }
        	else {
	        	// The engine's text replaces the buffer so that buffer and word state come from
	        	// the same string.
	        	Indonesia.getComposing().delete(0, Indonesia.getComposing().length());
	        	Indonesia.getComposing().append(IQ_CompoText);	        	
	            // On the 12-key layout a letter may have replaced the last one, so the word is
	            // rebuilt from the whole text; other layouts only append the new code.
	            if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {				// rebuild the word from the whole composing text on 12keyboard
				    Indonesia.getWord().reset();

				    for(int i=0;i<IQ_CompoText.length();i++)
					    Indonesia.getWord().add(IQ_CompoText.charAt(i), keyCodes);
	            } else {
	                Indonesia.getWord().add(primaryCode, keyCodes);				
	            }
        		// The second 'S' of a shifted ß is added to the word as well, matching the buffer.
        		if(eszetIsShifted) 
                    Indonesia.getWord().add(primaryCode, keyCodes);
        		
	        	// Suggestions are refreshed before the composing text is shown in the editor.
	        	Indonesia.updateSuggestions();
        		
        		InputConnection ic = Indonesia.getService().getCurrentInputConnection();
            	if (ic != null) {
            		ic.setComposingText(Indonesia.getComposing(), 1);
            	}
        	}
        	
            if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                // Restarts the reaction window so the next press of the same key cycles this
                // letter.
                m12KEYTrans.setStartTime(System.currentTimeMillis());
            }
        } else {        	
            // Without prediction the character goes straight to the editor and no composing text
            // is built.
            Indonesia.getService().sendKeyChar((char)primaryCode);
        }
        
        Indonesia.updateShiftKeyState(mService.getCurrentInputEditorInfo());
        TextEntryState.typedCharacter((char) primaryCode, IMECommonOperator.isWordSeparator(primaryCode));
        
        // When the keyboard reports shift on, shift is cleared after this one character and the
        // keys are redrawn without the shift icon.
        if(((KeyboardFramwork)Indonesia.getInputView().getKeyboard()).isShiftOn()) {
            Indonesia.getInputView().setShifted(false);
            setShiftIconState(0);
            Indonesia.getInputView().invalidateAllKeys();
        }        
    }
    
    @Override
    protected void changeKeyboardMode() {
        iqlog.i(TAG, "changeKeyboardMode()");
        // Switching between letters and symbols can change the shift state, so it is updated right
        // after.
        Indonesia.getKeyboardSwitcher().toggleIndonesiaSymbols();
        Indonesia.updateShiftKeyState(mService.getCurrentInputEditorInfo());
    }
    
    @Override
    protected void updateShiftKeyState(EditorInfo attr) {
        Indonesia.updateShiftKeyState(attr);
    }

    @Override
    protected void switchInputMethod() {
        // Asks the service to move to the next input method in the circular order, with Indonesian
        // as the current one.
        Indonesia.getService().switchInputMethod("IQ://circularswitch/Indonesia");
    }

	/**
	 * These overrides give the base listener the Indonesian IME number, switcher and suggestion
	 * picker from the shared Indonesia state.
	 */
	@Override
	protected int getCurrentIMENumber() {
		return Indonesia.getIMENumber();
	}	
	
	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return Indonesia.getKeyboardSwitcher();
	}
	
	@Override
	protected void pickSuggestion(CharSequence Suggestion) {
		Indonesia.pickSuggestion(Suggestion);
	}
}
