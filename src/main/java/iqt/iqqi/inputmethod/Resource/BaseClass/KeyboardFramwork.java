package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Base of the language keyboards. It remembers the space, enter and shift keys while the XML is
 * read, keeps the shift state (0 = off, 1 = one letter, 2 = locked), labels the enter key after
 * the editor's action and scales the rows to CommonConfig.KEYBOARD_HEIGHT when that is set.
 */
public abstract class KeyboardFramwork extends Keyboard {
	private static final String TAG = "===KeyboardFramwork";

	/** Shift key labels for the states 0 (off), 1 (one letter) and 2 (locked). */
	private static final String[] SHIFT_LABELS = { "\u21E7", "\u2B06", "\u21EA" };

	protected Context mContext;

	// The three keys are found while the super constructor reads the XML, so they must not get
	// field initialisers (those would run afterwards and clear them).
	protected KeyboardFramwork.Key mSpaceKey;

	private KeyboardFramwork.Key mEnterKey;

	private KeyboardFramwork.Key mShiftKey;

	/** The enter key label from the XML, shown when the editor has no action. */
	private CharSequence mEnterLabel;

	private int mShiftState = 0;

	/** Total height after scaling; 0 keeps the height the XML gives. */
	private int mScaledHeight = 0;

	/**
	 * Layout style of the letter keyboards: 0, 2 and 3 qwerty, 1 the 12-key pad, 4 the Hisense
	 * pure-number qwerty, 5 the separated qwerty. The 12-key key toggles 0 and 1; the separate
	 * setting turns a qwerty style into 5.
	 */
	public static class BaseKbdLayoutStyle {
		private static int KbdLayout = 0;

		public static int getKbdLayout() {
			if (CommonConfig.KEYBOARD_SEPARATED && KbdLayout != 1)
				return 5;
			return KbdLayout;
		}

		public static void setKbdLayout(int LayoutStyle) {
			KbdLayout = LayoutStyle;
		}
	}

	public static class Key extends Keyboard.Key {
		public Key(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}
	}

	public KeyboardFramwork(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		initKeyboard(context);
	}

	public KeyboardFramwork(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		initKeyboard(context);
	}

	public KeyboardFramwork(Context context, int layoutTemplateResId, CharSequence characters,
			int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		initKeyboard(context);
	}

	private void initKeyboard(Context context) {
		mContext = context;
		if (mEnterKey != null)
			mEnterLabel = mEnterKey.label;
		scaleToKeyboardHeight();
		setDefaultIcononSpaceKey();
	}

	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		KeyboardFramwork.Key key = new KeyboardFramwork.Key(res, parent, x, y, parser);
		// Remember the keys whose look changes with the editor and the shift state.
		if (key.codes[0] == 32) {
			mSpaceKey = key;
		} else if (key.codes[0] == 10) {
			mEnterKey = key;
		} else if (key.codes[0] == KEYCODE_SHIFT) {
			mShiftKey = key;
		}
		return key;
	}

	/**
	 * Stretches the key rows so the whole keyboard is CommonConfig.KEYBOARD_HEIGHT pixels high;
	 * with no height set the XML heights stay.
	 */
	private void scaleToKeyboardHeight() {
		int height = super.getHeight();
		if (CommonConfig.KEYBOARD_HEIGHT <= 0 || height <= 0)
			return;
		iqlog.i(TAG, "scaleToKeyboardHeight() " + height + " -> " + CommonConfig.KEYBOARD_HEIGHT);
		for (Keyboard.Key key : getKeys()) {
			int top = key.y * CommonConfig.KEYBOARD_HEIGHT / height;
			int bottom = (key.y + key.height) * CommonConfig.KEYBOARD_HEIGHT / height;
			key.y = top;
			key.height = bottom - top;
		}
		mScaledHeight = CommonConfig.KEYBOARD_HEIGHT;
	}

	@Override
	public int getHeight() {
		if (mScaledHeight > 0)
			return mScaledHeight;
		return super.getHeight();
	}

	/**
	 * Width of a key for the zoomed keyboard; the keyboard is not zoomed, so the width stays.
	 */
	public int getKeyWidth(int width) {
		return width;
	}

	/** Puts the language's icon on the space key. */
	public abstract void setDefaultIcononSpaceKey();

	/**
	 * Labels the enter key after the editor's action (Go, Next, Done, Search, Send); editors
	 * without an action get the XML label back.
	 */
	public void setImeOptions(Resources res, int mode, int imeOptions) {
		iqlog.i(TAG, "setImeOptions() mode= " + mode + " imeOptions= " + imeOptions);
		if (mEnterKey == null)
			return;
		switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			mEnterKey.label = res.getText(R.string.iqqi_kbd_label_go);
			break;
		case EditorInfo.IME_ACTION_NEXT:
			mEnterKey.label = res.getText(R.string.iqqi_kbd_label_next);
			break;
		case EditorInfo.IME_ACTION_DONE:
			mEnterKey.label = res.getText(R.string.iqqi_kbd_label_done);
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			mEnterKey.label = res.getText(R.string.iqqi_kbd_label_search);
			break;
		case EditorInfo.IME_ACTION_SEND:
			mEnterKey.label = res.getText(R.string.iqqi_kbd_label_send);
			break;
		default:
			mEnterKey.label = mEnterLabel;
			break;
		}
	}

	/**
	 * 0 = off, 1 = shifted for one letter, 2 = locked. The shift key shows the state in its label
	 * and is drawn "on" while shifted or locked.
	 */
	public void setShiftIconState(int state) {
		mShiftState = state;
		if (mShiftKey != null) {
			mShiftKey.label = SHIFT_LABELS[state];
			mShiftKey.on = (state != 0);
		}
	}

	public boolean isShiftLocked() {
		return mShiftState == 2;
	}

	/** True while shift holds for the next letter only. */
	public boolean isShiftOn() {
		return mShiftState == 1;
	}
}
