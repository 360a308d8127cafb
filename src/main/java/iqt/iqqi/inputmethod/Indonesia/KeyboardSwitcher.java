/*
 * Supplies the Indonesian keyboard layouts to the shared keyboard switcher and builds
 * IndonesiaKeyboard instances for its mode, symbol, 12-key, toolbox and IME toggles.
 * setKeyboardMode stores the mode and IME options before delegating, so getXmlLayout and
 * toggle12KeySymbolsKBD can read them later. getXmlLayout picks one XML resource from the layout
 * style and config flags, and writes it into the qwerty, IM and URL resource fields. Several
 * toggles replace mCurrentKeyboard with a new IndonesiaKeyboard before calling the base method.
 */
package iqt.iqqi.inputmethod.Indonesia;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class KeyboardSwitcher extends BaseKeyboardSwitcher {
	private static final String TAG = "===KeyboardSwitcher";
	public static final int KEYBOARDMODE_NORMAL = R.id.indonesia_mode_normal;
	public static final int KEYBOARDMODE_URL = R.id.indonesia_mode_url;
	public static final int KEYBOARDMODE_EMAIL = R.id.indonesia_mode_email;
	public static final int KEYBOARDMODE_IM = R.id.indonesia_mode_im;

	public KeyboardSwitcher(InputMethodService context) {
		super(context);
	}

	@Override
	protected void setKeyboardLayoutXML(){
		    iqlog.i(TAG,"setKeyboardLayoutXML()");

		    // These are defaults: qwerty, IM and URL all share the standard qwerty XML until
		    // getXmlLayout overwrites them.
		    mQwertyKeyboard_ResID = R.xml.indonesia_kbd_qwerty;
			mIMKeyboard_ResID = R.xml.indonesia_kbd_qwerty;
			mUrlKeyboard_ResID = R.xml.indonesia_kbd_qwerty;
			m12KeyKeyboard_ResId = R.xml.indonesia_kbd_12key;
	}

	public void setKeyboardMode(int mode, int imeOptions) {
		
		iqlog.i(TAG,"setKeyboardMode()");
		// These are kept in fields because getXmlLayout (style 5) reads mMode and
		// toggle12KeySymbolsKBD passes both values to setImeOptions.
		mMode = mode;
		mImeOptions = imeOptions;
		super.setKeyboardMode(mode);
	}

	@Override
	public void setCurrentKeyboardLayout() {
		iqlog.i(TAG,"setCurrentKeyboardLayout()");
		// getXmlLayout also overwrites the qwerty, IM and URL resource IDs, so calling this
		// changes more than the current ID.
		mCurrentKeyboard_ResID = getXmlLayout();
	}

	@Override
	protected KeyboardFramwork initCurrentKeyboard(int mode, int layoutXmlId) {
		iqlog.i(TAG,"initCurrentKeyboard():");
			// 1: text, 2: symbols, 4: URL, 6: IM
			switch (mode) {
			case 1:
				mCurrentKeyboard = new IndonesiaKeyboard(mContext, layoutXmlId,
						KEYBOARDMODE_NORMAL);
				break;

			case 2:

				// The two symbol pages are built once and reused. Mode 2 ignores layoutXmlId and
				// always starts on page 1.
				if (mSymbolsKeyboardPage1 == null) {
					mSymbolsKeyboardPage1 = new IndonesiaKeyboard(
							mContext,
							mSymbolsKeyboardPage1_ResID);
				}
				if (mSymbolsKeyboardPage2 == null) {
					mSymbolsKeyboardPage2 = new IndonesiaKeyboard(
							mContext,
							mSymbolsKeyboardPage2_ResID);
				}
				mCurrentKeyboard = mSymbolsKeyboardPage1;
				break;

			case 4:
				mCurrentKeyboard = new IndonesiaKeyboard(mContext, layoutXmlId,
						KEYBOARDMODE_URL);
				break;

			case 6:
				mCurrentKeyboard = new IndonesiaKeyboard(mContext, layoutXmlId,
					KEYBOARDMODE_IM);
				break;
			}

		return mCurrentKeyboard;
	}

	// Picks the keyboard XML for the current layout style and uses it for the qwerty, IM and URL keyboards.
	public int getXmlLayout() {
		int Layout = KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout();
		// If the style is not 0 to 5, ResId stays -1, and that -1 is still stored in all three
		// resource fields and returned.
		int ResId=-1;
		switch (Layout) {
			// Styles 0, 2 and 3 behave the same: the pure-number qwerty when the smart-TV flag is
			// set, otherwise the standard qwerty. Style 4 depends on a different config flag.
			case 0:
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
					ResId = R.xml.indonesia_kbd_qwerty_pure_num;
				else
					ResId = R.xml.indonesia_kbd_qwerty;
				break;
			case 1:
				ResId = R.xml.indonesia_kbd_12key;
				break;
			case 2:
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
					ResId = R.xml.indonesia_kbd_qwerty_pure_num;
				else
					ResId = R.xml.indonesia_kbd_qwerty;
				break;
			case 3:
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
					ResId = R.xml.indonesia_kbd_qwerty_pure_num;
				else
					ResId = R.xml.indonesia_kbd_qwerty;
				break;
			case 4:
				if( CommonConfig.SUPPORT_HISENSE ){
					ResId = R.xml.indonesia_hisense_kbd_qwerty_pure_num;
				}else{
					ResId =  R.xml.indonesia_kbd_qwerty;
				}
				break;
			case 5:
				mQwertyKeyboard_ResID = R.xml.indonesia_kbd_qwerty;
				// This uses the mode saved by setKeyboardMode, so that call must come first for
				// the choice to match the field.
				ResId = getSeparateResID(mMode);
				break;
		}
		// Whatever style was chosen, the qwerty, IM and URL keyboards end up on the same resource.
		mQwertyKeyboard_ResID = ResId;
		mIMKeyboard_ResID = ResId;
		mUrlKeyboard_ResID = ResId;
		return ResId;
	}


	@Override
	public void toggle12KeySymbolsKBD() {
		iqlog.i(TAG,"toggle12KeySymbolsKBD()");
		// When the 12-key symbols are not showing, this builds a fresh symbols keyboard, applies
		// the stored mode and options, and shows it. Otherwise the base method switches back.
		if (!super.is12KeySymbolsKBD()) {
			mCurrentKeyboard_ResID = m12KeySymbolsKeyboard_ResID;
			mCurrentKeyboard = new IndonesiaKeyboard(mContext, m12KeySymbolsKeyboard_ResID);
			mCurrentKeyboard.setImeOptions(mContext.getResources(), mMode, mImeOptions);
			getInputView().setKeyboard(mCurrentKeyboard);
		} else {
			super.toggle12KeySymbolsKBD();
		}
	}

	public void toggleIndonesiaSymbols() {
		iqlog.i(TAG,"toggleIndonesiaSymbols()");

		// The pages are created lazily here, as in mode 2, so both exist before the base toggle
		// runs.
		if(mSymbolsKeyboardPage1 == null)
			mSymbolsKeyboardPage1 = new IndonesiaKeyboard(mContext, mSymbolsKeyboardPage1_ResID);
		if(mSymbolsKeyboardPage2 == null)
			mSymbolsKeyboardPage2 = new IndonesiaKeyboard(mContext, mSymbolsKeyboardPage2_ResID);

		super.toggleSymbols();
	}

	@Override
	public void toggleTextToolbox() {
		// A new keyboard is built on every call and set before delegating.
		mCurrentKeyboard = new IndonesiaKeyboard(mContext, mTextToolboxKeyboard_ResID);
		super.toggleTextToolbox();
	}

	@Override
	public void toggle12Keyboard() {
		mCurrentKeyboard = new IndonesiaKeyboard(mContext, m12KeyKeyboard_ResId);
		super.toggle12Keyboard();
	}

	public void toggleIndonesiaIME() {
		iqlog.i(TAG,"toggleIndonesiaIME()");
		
		// This refreshes the current layout ID from the layout style before the base IME toggle.
		setCurrentKeyboardLayout();
		
		super.toggleIME();
	}
}
