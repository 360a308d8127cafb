/*
 * Selects and builds the Malay keyboards on top of the base switcher. getXmlLayout maps the base
 * layout style and config flags to a layout XML and also stores it in the qwerty, IM and URL
 * resource fields. initCurrentKeyboard and the toggle methods then create MalayKeyboard instances
 * from these resource IDs. The mode and IME options saved by setKeyboardMode are applied again
 * whenever the 12-key symbols keyboard is opened.
 */
package iqt.iqqi.inputmethod.Malay;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Keyboard switcher of the Malay IME.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {
    private static final String TAG = "===KeyboardSwitcher";
    
	//Keyboard Type Setting
	public static final int KEYBOARDMODE_NORMAL = R.id.malay_mode_normal;
	public static final int KEYBOARDMODE_URL = R.id.malay_mode_url;
	public static final int KEYBOARDMODE_EMAIL = R.id.malay_mode_email;
	public static final int KEYBOARDMODE_IM = R.id.malay_mode_im;
	
	public KeyboardSwitcher(InputMethodService context) {
		super(context);
	}
	
	@Override
	protected void setKeyboardLayoutXML() {
		iqlog.i(TAG, "setKeyboardLayoutXML()");
		
		// These are defaults before any layout choice: qwerty, IM and URL all start with the same
		// qwerty XML, and getXmlLayout later overwrites those three.
		mQwertyKeyboard_ResID = R.xml.malay_kbd_qwerty;
		mIMKeyboard_ResID = R.xml.malay_kbd_qwerty;
		mUrlKeyboard_ResID = R.xml.malay_kbd_qwerty;
		m12KeyKeyboard_ResId = R.xml.malay_kbd_12key;
		m12KeySymbolsKeyboard_ResID = R.xml.malay_kbd_12key_symbols;
	}
	
	public void setKeyboardMode(int keyboardMode, int imeOptions){
		iqlog.i(TAG, "setKeyboardMode()");
		// Mode and options are stored before the base call so that toggle12KeySymbolsKBD can later
		// pass them to setImeOptions.
		mMode = keyboardMode;
		mImeOptions = imeOptions;
		super.setKeyboardMode(mMode);
	}
	
	@Override
	public void setCurrentKeyboardLayout() {
		iqlog.i(TAG, "setCurrentKeyboardLayout()");
		// Because this goes through getXmlLayout, it also rewrites the qwerty, IM and URL resource
		// IDs, and it yields -1 when the layout style has no case there.
		mCurrentKeyboard_ResID = getXmlLayout();
	}
	
	@Override
	protected KeyboardFramwork initCurrentKeyboard(int mode, int layout) {
		iqlog.i(TAG, "initCurrentKeyboard():");
		// Modes 1, 4 and 6 each build a fresh keyboard from the given layout with the normal, URL
		// or IM mode ID. Mode 2 reuses the two symbol pages, creating each only once, and shows
		// page 1. Any other mode leaves mCurrentKeyboard unchanged and returns it.
		switch (mode) {
		case 1:
			
			mCurrentKeyboard = new MalayKeyboard(mContext, layout, KEYBOARDMODE_NORMAL);
			break;
			
		case 2:
			if (mSymbolsKeyboardPage1 == null) {
				mSymbolsKeyboardPage1 = new MalayKeyboard(mContext, mSymbolsKeyboardPage1_ResID);
			}
			if (mSymbolsKeyboardPage2 == null) {
				mSymbolsKeyboardPage2 = new MalayKeyboard(mContext, mSymbolsKeyboardPage2_ResID);
			}
			mCurrentKeyboard = mSymbolsKeyboardPage1;
			break;
			
		case 4:
            mCurrentKeyboard = new MalayKeyboard(mContext, layout, KEYBOARDMODE_URL);
            break;
		case 6:
            mCurrentKeyboard = new MalayKeyboard(mContext, layout, KEYBOARDMODE_IM);
            break;
		}
		
		return mCurrentKeyboard;
	}
	
	/**
	 * use the resID of the keyboard layout
	 * with the value of returnValue
	 * to Determine current layout of the keyboard
	 */
	public int getXmlLayout() {

		int Layout = KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout();
		// This stays -1 when the layout style matches no case, and that -1 is then copied into all
		// three resource fields.
		int ResId = -1;

		switch (Layout) {
		case 1:
			ResId = R.xml.malay_kbd_12key;
			break;

		case 0:
			// Layouts 0, 2 and 5 take the same path: the qwerty_pure_num XML when the smart-TV
			// flag is set, otherwise the plain qwerty XML. Layout 4 depends on a separate config
			// flag instead.
			if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
	            ResId = R.xml.malay_kbd_qwerty_pure_num;
				break;
	        }
			ResId = R.xml.malay_kbd_qwerty;
			break;

		case 2:
			if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
	            ResId = R.xml.malay_kbd_qwerty_pure_num;
				break;
	        }
			ResId = R.xml.malay_kbd_qwerty;
			break;

		case 4:
			if (CommonConfig.SUPPORT_HISENSE) {
				ResId = R.xml.malay_hisense_kbd_qwerty_pure_num;
			} else {
				ResId = R.xml.malay_kbd_qwerty;
			}
			break;
		case 5:
			if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
	            ResId = R.xml.malay_kbd_qwerty_pure_num;
				break;
	        }
			ResId = R.xml.malay_kbd_qwerty;
			break;
		}

		mQwertyKeyboard_ResID = ResId;
		mIMKeyboard_ResID = ResId;
		mUrlKeyboard_ResID = ResId;
		return ResId;
	}

    @Override
    public void toggle12KeySymbolsKBD() {
        iqlog.i(TAG, "toggle12KeySymbolsKBD()");
        
        // Only the entry into the 12-key symbols keyboard is handled here; leaving it is left to
        // the base class.
        if(!super.is12KeySymbolsKBD()){
            mCurrentKeyboard = new MalayKeyboard(mContext, m12KeySymbolsKeyboard_ResID);
            mCurrentKeyboard_ResID = m12KeySymbolsKeyboard_ResID;
            // going to 12key symbol keyboard, reset imeoption
            mCurrentKeyboard.setImeOptions(mContext.getResources(), mMode, mImeOptions);
            getInputView().setKeyboard(mCurrentKeyboard);
        } else {
            super.toggle12KeySymbolsKBD();
        }
    }
	
	public void toggleMalaySymbols(){
		iqlog.i(TAG, "toggleMalaySymbols()");
		
		// As in initCurrentKeyboard mode 2, both symbol pages are non-null before the base
		// toggleSymbols runs.
		if (mSymbolsKeyboardPage1 == null) {
			mSymbolsKeyboardPage1 = new MalayKeyboard(mContext, mSymbolsKeyboardPage1_ResID);
		}
		if (mSymbolsKeyboardPage2 == null) {
			mSymbolsKeyboardPage2 = new MalayKeyboard(mContext, mSymbolsKeyboardPage2_ResID);
		}
		
		super.toggleSymbols();
	}

	public void toggleMalayIME(){
		iqlog.i(TAG, "toggleMalayIME()");
		// The layout XML is resolved again first, so the base toggleIME runs with the resource ID
		// for the current layout style.
		setCurrentKeyboardLayout();
		super.toggleIME();
	}
	
    @Override
    public void toggleTextToolbox() {
        // The Malay instance is assigned before the base call, so it is already mCurrentKeyboard
        // when the base method runs; toggle12Keyboard below does the same.
        mCurrentKeyboard_ResID = mTextToolboxKeyboard_ResID;
        mCurrentKeyboard = new MalayKeyboard(mContext, mTextToolboxKeyboard_ResID);
        super.toggleTextToolbox();
    }

    @Override
    public void toggle12Keyboard() {
        mCurrentKeyboard_ResID = m12KeyKeyboard_ResId;
        mCurrentKeyboard = new MalayKeyboard(mContext, m12KeyKeyboard_ResId);
        super.toggle12Keyboard();
    }
    
}
