package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Builds and shows the keyboards of one IME: the letter keyboard of the current layout style
 * (qwerty, 12-key, separated ...) per keyboard mode (1 text, 2 symbols, 4 URL, 6 IM), the two
 * symbols pages, the 12-key symbols keyboard and the text toolbox. The subclass names its XMLs in
 * setKeyboardLayoutXML() and setCurrentKeyboardLayout(), and builds its keyboards in
 * initCurrentKeyboard().
 */
public abstract class BaseKeyboardSwitcher {
	private static final String TAG = "===BaseKeyboardSwitcher";

	/** The switcher whose keyboard was shown last; the static queries below read it. */
	private static BaseKeyboardSwitcher sCurrentSwitcher;

	protected Context mContext;

	private KeyboardViewFramework mInputView;

	protected KeyboardFramwork mCurrentKeyboard;
	protected KeyboardFramwork mSymbolsKeyboardPage1;
	protected KeyboardFramwork mSymbolsKeyboardPage2;

	// Shared by every IME; the 12-key symbols keyboard defaults to the Indonesian one and an IME
	// with its own sets it in setKeyboardLayoutXML().
	protected int mSymbolsKeyboardPage1_ResID = R.xml.iqqi_kbd_symbols_page1;
	protected int mSymbolsKeyboardPage2_ResID = R.xml.iqqi_kbd_symbols_page2;
	protected int mTextToolboxKeyboard_ResID = R.xml.iqqi_kbd_text_toolbox;
	protected int m12KeySymbolsKeyboard_ResID = R.xml.indonesia_kbd_12key_symbols;

	protected int mCurrentKeyboard_ResID;
	protected int mIMKeyboard_ResID;
	protected int mQwertyKeyboard_ResID;
	protected int mUrlKeyboard_ResID;
	protected int m12KeyKeyboard_ResId;

	protected int mImeOptions;
	protected int mMode;

	/** True while the text toolbox is shown (a subclass may set its ID before the toggle). */
	private boolean mTextToolboxShown;

	public BaseKeyboardSwitcher(InputMethodService service) {
		mContext = service;
		setKeyboardLayoutXML();
	}

	/** Names the XMLs of the qwerty, IM, URL and 12-key keyboards. */
	protected abstract void setKeyboardLayoutXML();

	/** Sets mCurrentKeyboard_ResID to the letter keyboard XML of the current layout style. */
	public abstract void setCurrentKeyboardLayout();

	/** Builds the keyboard of the mode (1 text, 2 symbols, 4 URL, 6 IM) from the XML. */
	protected abstract KeyboardFramwork initCurrentKeyboard(int mode, int layoutXmlId);

	public void setInputView(KeyboardViewFramework inputView) {
		mInputView = inputView;
		mInputView.setPreviewEnabled(CommonConfig.KEYBOARD_PREVIEW);
		sCurrentSwitcher = this;
	}

	public KeyboardViewFramework getInputView() {
		return mInputView;
	}

	/** Drops the kept symbols pages so they are built again with the current settings. */
	public void clearKeyboards() {
		mSymbolsKeyboardPage1 = null;
		mSymbolsKeyboardPage2 = null;
	}

	public void setKeyboardMode(int mode) {
		iqlog.i(TAG, "setKeyboardMode() " + mode);
		mMode = mode;
		setCurrentKeyboardLayout();
		mCurrentKeyboard = initCurrentKeyboard(mode, mCurrentKeyboard_ResID);
		if (isSymbols())
			mCurrentKeyboard_ResID = mSymbolsKeyboardPage1_ResID;
		showCurrentKeyboard();
	}

	/** Rebuilds the letter keyboard, e.g. after the separate setting changed. */
	public void resetKeyboard(int imeOptions) {
		iqlog.i(TAG, "resetKeyboard()");
		mImeOptions = imeOptions;
		clearKeyboards();
		setKeyboardMode(getLetterMode());
	}

	/** Between the letter keyboard and page 1 of the symbols; the subclass builds the pages first. */
	public void toggleSymbols() {
		iqlog.i(TAG, "toggleSymbols()");
		if (isSymbols()) {
			showLetterKeyboard();
			return;
		}
		mCurrentKeyboard = mSymbolsKeyboardPage1;
		mCurrentKeyboard_ResID = mSymbolsKeyboardPage1_ResID;
		showCurrentKeyboard();
	}

	/** Between page 1 and page 2 of the symbols. */
	public void toggleSymbolsPage() {
		iqlog.i(TAG, "toggleSymbolsPage()");
		if (mCurrentKeyboard == mSymbolsKeyboardPage1) {
			mCurrentKeyboard = mSymbolsKeyboardPage2;
			mCurrentKeyboard_ResID = mSymbolsKeyboardPage2_ResID;
		} else {
			mCurrentKeyboard = mSymbolsKeyboardPage1;
			mCurrentKeyboard_ResID = mSymbolsKeyboardPage1_ResID;
		}
		showCurrentKeyboard();
	}

	/** Back to the letter keyboard of the current layout style. */
	public void toggleIME() {
		iqlog.i(TAG, "toggleIME()");
		showLetterKeyboard();
	}

	/** Shows the text toolbox keyboard the subclass has just built, or leaves it. */
	public void toggleTextToolbox() {
		iqlog.i(TAG, "toggleTextToolbox()");
		if (mTextToolboxShown) {
			showLetterKeyboard();
			return;
		}
		mCurrentKeyboard_ResID = mTextToolboxKeyboard_ResID;
		showCurrentKeyboard();
		mTextToolboxShown = true;
	}

	/**
	 * Between the qwerty and the 12-key layout style. Going to 12-key shows the 12-key keyboard
	 * the subclass has just built.
	 */
	public void toggle12Keyboard() {
		iqlog.i(TAG, "toggle12Keyboard()");
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
			KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(0);
			showLetterKeyboard();
			return;
		}
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(1);
		mCurrentKeyboard_ResID = m12KeyKeyboard_ResId;
		showCurrentKeyboard();
	}

	/** Leaves the 12-key symbols keyboard; the subclass shows it on the way in. */
	public void toggle12KeySymbolsKBD() {
		iqlog.i(TAG, "toggle12KeySymbolsKBD()");
		showLetterKeyboard();
	}

	public boolean is12KeySymbolsKBD() {
		return mCurrentKeyboard_ResID == m12KeySymbolsKeyboard_ResID;
	}

	/** The separated qwerty keyboard (layout style 5), the same XML for every mode. */
	public int getSeparateResID(int mode) {
		return R.xml.indonesia_kbd_qwerty_separate;
	}

	/** True while a page of the symbols keyboard is shown. */
	public static boolean isSymbolKeyboard() {
		return sCurrentSwitcher != null && sCurrentSwitcher.isSymbols();
	}

	/** True while a letter keyboard (qwerty or 12-key) is shown. */
	public static boolean isAlphabetMode() {
		BaseKeyboardSwitcher s = sCurrentSwitcher;
		return s == null || !(s.isSymbols() || s.is12KeySymbolsKBD()
				|| s.mCurrentKeyboard_ResID == s.mTextToolboxKeyboard_ResID);
	}

	private boolean isSymbols() {
		return mCurrentKeyboard != null
				&& (mCurrentKeyboard == mSymbolsKeyboardPage1 || mCurrentKeyboard == mSymbolsKeyboardPage2);
	}

	/** The mode of the letter keyboard: URL (4) and IM (6) stay, anything else is text (1). */
	private int getLetterMode() {
		return (mMode == 4 || mMode == 6) ? mMode : 1;
	}

	private void showLetterKeyboard() {
		setCurrentKeyboardLayout();
		mCurrentKeyboard = initCurrentKeyboard(getLetterMode(), mCurrentKeyboard_ResID);
		showCurrentKeyboard();
	}

	private void showCurrentKeyboard() {
		sCurrentSwitcher = this;
		mTextToolboxShown = false;
		if (mInputView == null || mCurrentKeyboard == null)
			return;
		mCurrentKeyboard.setImeOptions(mContext.getResources(), mMode, mImeOptions);
		mInputView.setKeyboard(mCurrentKeyboard);
	}
}
