/*
 * Turns Malay key presses into composing text, candidates and commits, with a timed path for the
 * 12-key layout (layout style 1). Letters go to handleCharacter, which checks the composing text
 * with the engine and updates the word and the suggestions. In 12-key password fields,
 * refreshSymbol_12KEY cycles symbols instead. Both 12-key paths store a start time in the shared
 * TwelveKeyTrans, and refreshSymbol_12KEY also posts a delayed message that the static handler
 * uses to commit the pending text or check again. Composing text, word and shift state are reached
 * through Malay's static accessors.
 */
package iqt.iqqi.inputmethod.Malay;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class MalayKeyboardActionListener extends BaseKeyboardActionListener{

    private static final String TAG = "===MalayKeyboardActionListener";
    
    private static final int MSG_REFRESH_SYMBOL = 1;
    
    private static TwelveKeyTrans m12KEYTrans = new TwelveKeyTrans();  
    /**
     * 1.1 × 1000 gives a delay of 1100 ms between a 12-key press and the handler check.
     */
    private static final long m12KEYDelayTime = (long) (1.1*1000);

    /*
     * commits a pending 12-key symbol once the reaction time has passed
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REFRESH_SYMBOL:
                // When composing text is present, a leading letter outside a password field is
                // left alone. Otherwise the text is committed once isReactionTime is false, or the
                // check is posted again for another 1100 ms.
                if (Malay.getComposing().length() > 0) {
                    int firstCode = Malay.getComposing().codePointAt(0);
                    if (isAlphabet(firstCode) && !Malay.isPasswordField()) {
                    } else if (!m12KEYTrans.isReactionTime()) {
                        Malay.setPredicting(true);
                        IMECommonOperator.sendCompoTextAndClearAll();
                        mHandler.removeMessages(MSG_REFRESH_SYMBOL);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    
    public MalayKeyboardActionListener(InputMethodService service, Handler serviceHandler) {
    }
    
    public void onKey(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "onKey() code= " + primaryCode);
        // When the base reports the listener as disabled, the key is dropped here.
        if(super.isListenerEnable()){
            super.onKey(primaryCode, keyCodes);
        }
    }
    
    @Override
    protected void wordsOperator(int primaryCode, int[] keyCodes){
        // The checks run in order. 12-key password input goes to refreshSymbol_12KEY. Composing
        // text of 15 or more characters is committed, and the new key is sent straight to the
        // editor, uppercased when shifted. Otherwise separators go to handleSeparator and all
        // other keys to handleCharacter, and code 95 always goes to handleCharacter.
        if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1 && Malay.isPasswordField()) {
            refreshSymbol_12KEY(primaryCode);
        } else if (Malay.getComposing()!=null) {
            if (Malay.getComposing().length() >= 15){
                Malay.commitTyped(mService.getCurrentInputConnection());
                Malay.getComposing().setLength(0);
                if(Malay.getInputView().isShifted()){
                    mService.sendKeyChar((char) Character.toUpperCase(primaryCode));
                }else{
                    mService.sendKeyChar((char)primaryCode);
                }
             } else {
				if (IMECommonOperator.isWordSeparator(primaryCode) && primaryCode != 95){
					handleSeparator(primaryCode);
				}else {
					handleCharacter(primaryCode, keyCodes);
				}
                Malay.setSelectedMalayCandi(false);
                Malay.setJustRevertedSeparator(null);
             }
       }
    }
    
    public void refreshSymbol_12KEY(int primaryCode){
        iqlog.i(TAG, "refreshSymbol_12KEY()"+primaryCode);
        // The reaction window is read once, so getNextSymbol and the branch below both see the
        // same value.
        boolean Time = m12KEYTrans.isReactionTime();
        
        int lastCode = -1; 
        if(Malay.getComposing().length()>0){
            lastCode = Malay.getComposing().codePointAt(0);
        }
        
        int nextSymbolCode = m12KEYTrans.getNextSymbol(primaryCode, lastCode, Time);

        // There are three cases. With empty composing text, the text starts with the pressed key.
        // A press inside the window that has a next symbol replaces the composing text with that
        // symbol. Otherwise the previous text is sent and the new key is appended.
        if (lastCode == -1){
            Malay.getComposing().append((char)primaryCode);
        } else if(Time && nextSymbolCode != -1){
            Malay.getComposing().setLength(0);
            Malay.getComposing().append((char)nextSymbolCode);
        } else {
            Malay.setPredicting(true);
            IMECommonOperator.sendCompoTextAndClearAll();
            Malay.getComposing().append((char)primaryCode);
        }
        
        InputConnection ic = mService.getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(Malay.getComposing(), 1);
        }  
        
        // Each press restarts the window and posts another delayed check; the handler commits only
        // once isReactionTime returns false.
        m12KEYTrans.setStartTime(System.currentTimeMillis());
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);   
    }

    public void swipeDown() {
        iqlog.i(TAG, "swipeDown()");
    }

    public void swipeLeft() {
        iqlog.i(TAG, "swipeLeft()");
    }

    public void swipeRight() {
        iqlog.i(TAG, "swipeRight()");
    }

    public void swipeUp() {
        iqlog.i(TAG, "swipeUp()");
    }
    
    /* 
     * Transfer the key value to 12 key if current keyboard is 12 key style
     */
    private int TransTo12KEY(int primaryCode, boolean Time){
        // Both the last composing code and the pressed key are mapped through get0To9 before
        // TwelveKeyTrans is asked for the letter. When both map to the same value inside the
        // window, the last composing character is removed so the returned letter replaces it. An
        // empty result falls back to the pressed code.
        int lastCode = -1;
        if(Malay.getComposing().length()>0){
            lastCode = Malay.getComposing().codePointAt(Malay.getComposing().length()-1);
            lastCode = m12KEYTrans.get0To9(lastCode);
        }     
        int CurrentCode = m12KEYTrans.get0To9(primaryCode);
        String Letter = m12KEYTrans.getCompoTextFrom12KEY(CurrentCode, lastCode, Time);
        if(CurrentCode == lastCode && Time && Malay.getComposing().length()>0){
            Malay.getComposing().deleteCharAt(Malay.getComposing().length()-1);
        }
        return (Letter.length()>0)?Letter.codePointAt(0):primaryCode;
    }
    
    @Override
    protected void handleCharacter(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "handleCharacter()");

        // Any existing composing text forces predicting on, so the key extends the current word.
        if (Malay.getComposing().length()>0) {
            Malay.setPredicting(true);
        }
        
        // check if we are already predicting
        if(isAlphabet(primaryCode)){
            // A letter typed while prediction is on but not yet predicting starts a new word, so
            // the composing text and the word are cleared first.
            if(Malay.isPredictionOn() && !Malay.isPredicting()){
                Malay.setPredicting(true);
                Malay.getComposing().setLength(0);
                Malay.getWord().reset();
            }
        }

        boolean eszetIsShifted = false;
        if (Malay.getInputView().isShifted()) {
            // Under shift, 0xdf becomes 'S' and is added twice to both the composing text and the
            // word. Other codes are uppercased unless getmShiftKeyPressed is true.
            if (primaryCode == (char)0xdf){
                primaryCode = 'S';
                eszetIsShifted = true;
            }
            else if (!Malay.getmShiftKeyPressed()){
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        
        if (Malay.isPredicting()) {
            if (Malay.getInputView().isShifted() && Malay.getComposing().length() == 0) {
                Malay.getWord().setCapitalized(true); 
            }

            if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1){    
                Malay.setAutoSendSymbol_12KEY(false);
                boolean Time = m12KEYTrans.isReactionTime();
                primaryCode = TransTo12KEY(primaryCode, Time);
                // Composing text that starts with a non-letter is committed on its own before the
                // new character is appended, and only this case sets the auto-send flag back to
                // true.
                if(Malay.getComposing().length()>0){
                    int firstCode = Malay.getComposing().codePointAt(0);
                    if(!isAlphabet(firstCode)){
                        mService.getCurrentInputConnection().commitText(Malay.getComposing(), 1);
                        Malay.getComposing().delete(0, Malay.getComposing().length());
                        Malay.setAutoSendSymbol_12KEY(true);
                    }
                }
            }
            
            Malay.getComposing().append((char)primaryCode);
            if(eszetIsShifted)  Malay.getComposing().append((char)primaryCode);
            
            String IQ_CompoText = iqqijni.IQ_GetComposingText_SC(MalayConfig.mImeNumber, Malay.getComposing().toString(), 0);
            iqlog.i(TAG, "IQ_CompoText:"+IQ_CompoText);
            // The engine's answer must match the composing text exactly. An error string or any
            // change commits the typed text and returns early, which skips the shift update and
            // the TextEntryState record for this key.
            if(IQ_CompoText.equals("_ERROR_KEYCODE") ||
                    IQ_CompoText.equals("_ERROR_INITIAL")){
                Malay.commitTyped(mService.getCurrentInputConnection());
                return;
            }
            
            if(!IQ_CompoText.equals(Malay.getComposing().toString())){
                Malay.commitTyped(mService.getCurrentInputConnection());
                return;
            }

            Malay.getComposing().delete(0, Malay.getComposing().length());
            Malay.getComposing().append(IQ_CompoText);

            if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1){        
                // On 12-key the word is rebuilt from the whole composing text, because
                // TransTo12KEY may have replaced its last character; other layouts add only the
                // new code.
                Malay.getWord().reset();
                for(int i=0 ; i<IQ_CompoText.length() ; i++){
                    Malay.getWord().add(IQ_CompoText.charAt(i), keyCodes);
                }
            } else {
                Malay.getWord().add(primaryCode, keyCodes);
            }

            if(eszetIsShifted)    Malay.getWord().add(primaryCode, keyCodes);

            Malay.updateSuggestions();
            
            InputConnection ic = Malay.getService().getCurrentInputConnection();
            if (ic != null) {
                ic.setComposingText(Malay.getComposing(), 1);
            }           
            
            if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1){
                m12KEYTrans.setStartTime(System.currentTimeMillis());
            }
        } else {
            // Without prediction, the character goes straight to the editor with no composing
            // text.
            Malay.getService().sendKeyChar((char)primaryCode);
        }
        Malay.updateShiftKeyState(mService.getCurrentInputEditorInfo());        
        TextEntryState.typedCharacter((char) primaryCode, IMECommonOperator.isWordSeparator(primaryCode));
        // When the keyboard reports shift on, shift is released after this one character, the
        // shift icon is set to state 0, and all keys are redrawn.
        if( ((KeyboardFramwork)Malay.getInputView().getKeyboard()).isShiftOn()){
        	Malay.getInputView().setShifted(false);
        	setShiftIconState(0);
        	Malay.getInputView().invalidateAllKeys();
        }
    }

    @Override
    protected void changeKeyboardMode() {
        iqlog.i(TAG, "changeKeyboardMode()");
        // The Malay toggle creates both symbol pages before the base toggle runs.
        Malay.getKeyboardSwitcher().toggleMalaySymbols();
        Malay.updateShiftKeyState(mService.getCurrentInputEditorInfo());
    }

    @Override
    protected void switchTo12KeySymbolsKBD() {
        iqlog.i(TAG, "switchTo12KeySymbolsKBD()");
        Malay.getKeyboardSwitcher().toggle12KeySymbolsKBD();
        Malay.updateShiftKeyState(mService.getCurrentInputEditorInfo());
    }

    @Override
    protected void updateShiftKeyState(EditorInfo attr) {
        // The EditorInfo passed in is ignored; the service's current editor info is used instead.
        Malay.updateShiftKeyState(Malay.getService().getCurrentInputEditorInfo());
    }

    @Override
    protected void switchInputMethod() {
        Malay.getService().switchInputMethod("IQ://circularswitch/Malay");  
    }

    @Override
    protected int getCurrentIMENumber() {
        return Malay.getIMENumber();
    }

    @Override
    protected BaseKeyboardSwitcher getKeyboardSwitcher() {
        return Malay.getKeyboardSwitcher();
    }

    @Override
    protected void pickSuggestion(CharSequence suggestion) {
        Malay.pickSuggestion(suggestion);
    }
}
