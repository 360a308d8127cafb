package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Key handling shared by the language IMEs. onKey() acts on the function keys of the keyboard
 * XMLs (shift, symbols, delete, enter, space, language, 12-key, menu, text toolbox) and hands
 * every other key to the IME's wordsOperator().
 */
public abstract class BaseKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
	private static final String TAG = "===BaseKeyboardActionListener";

	// Key codes of the keyboard XMLs (shift -1, mode -2 and delete -5 are Keyboard's).
	public static final int KEYCODE_ENTER = 10;
	public static final int KEYCODE_SPACE = 32;
	/** Menu key: opens the shortcut menu (handler message 0). */
	public static final int KEYCODE_MENU = -100;
	/** Text key: its label is typed as text (".com", ":-)"). */
	public static final int KEYCODE_TEXT = -110;
	/** Symbols page 1 / 2. */
	public static final int KEYCODE_SYMBOLS_PAGE = -111;
	/** 12-key "1": the punctuation , . ? ! @ / - ' and space, cycled by repeated presses. */
	public static final int KEYCODE_12KEY_PUNCTUATION = -120;
	/** 12-key: to and from the 12-key symbols keyboard. */
	public static final int KEYCODE_12KEY_SYMBOLS = -121;
	/** 12-key "#": space. */
	public static final int KEYCODE_12KEY_SPACE = -122;
	/** Caps lock on (long press on shift or on the star key). */
	public static final int KEYCODE_CAPS_LOCK = -123;
	/** Next enabled IME. */
	public static final int KEYCODE_LANGUAGE = -207;
	/** Between the qwerty and the 12-key layout. */
	public static final int KEYCODE_12KEY_TOGGLE = -555;
	/** Text toolbox keys: leave the toolbox, select all, cut, copy, paste, cursor moves. */
	public static final int KEYCODE_TOOLBOX_CLOSE = -300;
	public static final int KEYCODE_TOOLBOX_SELECT_ALL = -301;
	public static final int KEYCODE_TOOLBOX_CUT = -302;
	public static final int KEYCODE_TOOLBOX_COPY = -303;
	public static final int KEYCODE_TOOLBOX_PASTE = -304;
	public static final int KEYCODE_TOOLBOX_LEFT = -305;
	public static final int KEYCODE_TOOLBOX_RIGHT = -306;
	public static final int KEYCODE_TOOLBOX_UP = -307;
	public static final int KEYCODE_TOOLBOX_DOWN = -308;

	/** A second shift press within this time locks shift. */
	private static final long DOUBLE_SHIFT_TIME = 800;

	protected InputMethodService mService;

	private long mLastShiftTime = 0;

	public BaseKeyboardActionListener() {
		mService = IMEServiceInfo.getService();
	}

	protected abstract void wordsOperator(int primaryCode, int[] keyCodes);

	protected abstract void handleCharacter(int primaryCode, int[] keyCodes);

	public abstract void refreshSymbol_12KEY(int primaryCode);

	protected abstract void changeKeyboardMode();

	protected abstract void updateShiftKeyState(EditorInfo attr);

	protected abstract void switchInputMethod();

	protected abstract int getCurrentIMENumber();

	protected abstract BaseKeyboardSwitcher getKeyboardSwitcher();

	protected abstract void pickSuggestion(CharSequence suggestion);

	/** Keys are handled only while the service has an editor to type into. */
	public boolean isListenerEnable() {
		return mService.getCurrentInputConnection() != null;
	}

	protected static boolean isAlphabet(int code) {
		return Character.isLetter(code);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		BaseKeyboardSwitcher switcher = getKeyboardSwitcher();
		// The digits and '&' of the 12-key symbols keyboard cycle through their symbols.
		if (switcher.is12KeySymbolsKBD()
				&& ((primaryCode >= '0' && primaryCode <= '9') || primaryCode == '&')) {
			refreshSymbol_12KEY(primaryCode);
			return;
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			handleShift();
			break;
		case KEYCODE_CAPS_LOCK:
			// Locks only (a held star key sends it again on every repeat); shift unlocks.
			if (BaseKeyboardSwitcher.isAlphabetMode())
				setShiftState(2);
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			changeKeyboardMode();
			break;
		case Keyboard.KEYCODE_DELETE:
			handleBackspace();
			break;
		case KEYCODE_ENTER:
		case KEYCODE_SPACE:
			handleSeparator(primaryCode);
			break;
		case KEYCODE_12KEY_SPACE:
			handleSeparator(KEYCODE_SPACE);
			break;
		case KEYCODE_12KEY_PUNCTUATION:
			refreshSymbol_12KEY(',');
			break;
		case KEYCODE_12KEY_SYMBOLS:
			switchTo12KeySymbolsKBD();
			break;
		case KEYCODE_SYMBOLS_PAGE:
			switcher.toggleSymbolsPage();
			break;
		case KEYCODE_LANGUAGE:
			switchInputMethod();
			break;
		case KEYCODE_12KEY_TOGGLE:
			switcher.toggle12Keyboard();
			updateShiftKeyState(mService.getCurrentInputEditorInfo());
			break;
		case KEYCODE_MENU:
			IMEServiceInfo.getHandler().sendEmptyMessage(0);
			break;
		case KEYCODE_TOOLBOX_CLOSE:
			switcher.toggleTextToolbox();
			updateShiftKeyState(mService.getCurrentInputEditorInfo());
			break;
		case KEYCODE_TOOLBOX_SELECT_ALL:
		case KEYCODE_TOOLBOX_CUT:
		case KEYCODE_TOOLBOX_COPY:
		case KEYCODE_TOOLBOX_PASTE:
		case KEYCODE_TOOLBOX_LEFT:
		case KEYCODE_TOOLBOX_RIGHT:
		case KEYCODE_TOOLBOX_UP:
		case KEYCODE_TOOLBOX_DOWN:
			handleTextToolbox(primaryCode);
			break;
		default:
			wordsOperator(primaryCode, keyCodes);
			break;
		}
	}

	/** Commits the text of a text key (or of a focused symbol key), ending the word being typed. */
	@Override
	public void onText(CharSequence text) {
		iqlog.i(TAG, "onText() " + text);
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic == null)
			return;
		ic.beginBatchEdit();
		commitComposing(ic);
		ic.commitText(text, 1);
		ic.endBatchEdit();
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	@Override
	public void onPress(int primaryCode) {
		KeySound.play(primaryCode);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	/** Ends the word being typed and sends the separator (space, enter, punctuation). */
	protected void handleSeparator(int primaryCode) {
		iqlog.i(TAG, "handleSeparator() " + primaryCode);
		InputConnection ic = mService.getCurrentInputConnection();
		ic.beginBatchEdit();
		commitComposing(ic);
		mService.sendKeyChar((char) primaryCode);
		TextEntryState.typedCharacter((char) primaryCode, true);
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
		ic.endBatchEdit();
	}

	protected void setShiftIconState(int state) {
		((KeyboardFramwork) getKeyboardSwitcher().getInputView().getKeyboard()).setShiftIconState(state);
	}

	/** Shows the 12-key symbols keyboard, or leaves it. */
	protected void switchTo12KeySymbolsKBD() {
		iqlog.i(TAG, "switchTo12KeySymbolsKBD()");
		getKeyboardSwitcher().toggle12KeySymbolsKBD();
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	/**
	 * Shift: off -> one letter -> off; a second press within DOUBLE_SHIFT_TIME locks it and the
	 * next press unlocks.
	 */
	private void handleShift() {
		if (!BaseKeyboardSwitcher.isAlphabetMode())
			return;
		KeyboardFramwork keyboard = (KeyboardFramwork) getKeyboardSwitcher().getInputView().getKeyboard();
		long now = System.currentTimeMillis();
		if (keyboard.isShiftLocked())
			setShiftState(0);
		else if (keyboard.isShiftOn() && now - mLastShiftTime < DOUBLE_SHIFT_TIME)
			setShiftState(2);
		else if (getKeyboardSwitcher().getInputView().isShifted())
			setShiftState(0);
		else
			setShiftState(1);
		mLastShiftTime = now;
	}

	private void setShiftState(int state) {
		KeyboardViewFramework inputView = getKeyboardSwitcher().getInputView();
		inputView.setShifted(state != 0);
		setShiftIconState(state);
		inputView.invalidateAllKeys();
	}

	/** Deletes the last letter of the word being typed, else the character before the cursor. */
	private void handleBackspace() {
		InputConnection ic = mService.getCurrentInputConnection();
		StringBuilder composing = IMECommonOperator.getComposing();
		if (composing.length() > 0) {
			composing.deleteCharAt(composing.length() - 1);
			IMECommonOperator.getWord().deleteLast();
			ic.setComposingText(composing, 1);
			if (composing.length() == 0)
				IMECommonOperator.setPredicting(false);
			IMECommonOperator.updateSuggestions();
		} else {
			CharSequence selected = ic.getSelectedText(0);
			if (selected != null && selected.length() > 0)
				ic.commitText("", 1);
			else
				ic.deleteSurroundingTextInCodePoints(1, 0);
		}
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	/** Commits the word being typed, if any, and clears it. */
	private void commitComposing(InputConnection ic) {
		// commitTyped() acts only while predicting; a pending 12-key symbol is not predicted.
		if (IMECommonOperator.getComposing().length() > 0) {
			IMECommonOperator.setPredicting(true);
			IMECommonOperator.commitTyped(ic);
		}
	}

	private void handleTextToolbox(int primaryCode) {
		iqlog.i(TAG, "handleTextToolbox() " + primaryCode);
		InputConnection ic = mService.getCurrentInputConnection();
		commitComposing(ic);
		switch (primaryCode) {
		case KEYCODE_TOOLBOX_SELECT_ALL:
			ic.performContextMenuAction(android.R.id.selectAll);
			break;
		case KEYCODE_TOOLBOX_CUT:
			ic.performContextMenuAction(android.R.id.cut);
			break;
		case KEYCODE_TOOLBOX_COPY:
			ic.performContextMenuAction(android.R.id.copy);
			break;
		case KEYCODE_TOOLBOX_PASTE:
			ic.performContextMenuAction(android.R.id.paste);
			break;
		case KEYCODE_TOOLBOX_LEFT:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		case KEYCODE_TOOLBOX_RIGHT:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case KEYCODE_TOOLBOX_UP:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case KEYCODE_TOOLBOX_DOWN:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		}
	}
}
