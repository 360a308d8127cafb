package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard view with a D-pad focus: one key at a time is drawn pressed and moved with the
 * direction keys, so a remote or hardware keyboard can reach every soft key. A long press on
 * shift locks it.
 */
public class KeyboardViewFramework extends KeyboardView {
	private static final String TAG = "===KeyboardViewFramework";

	/** Index of the focused key in getKeyboard().getKeys(); -1 when no key has focus. */
	private int mPressedIndex = -1;

	public KeyboardViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setKeyboard(Keyboard keyboard) {
		// The focus index belongs to the keys of the previous keyboard.
		mPressedIndex = -1;
		super.setKeyboard(keyboard);
	}

	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		if (popupKey.codes[0] == Keyboard.KEYCODE_SHIFT) {
			int[] keyCodes = { BaseKeyboardActionListener.KEYCODE_CAPS_LOCK };
			getOnKeyboardActionListener().onKey(BaseKeyboardActionListener.KEYCODE_CAPS_LOCK, keyCodes);
			return true;
		}
		return super.onLongPress(popupKey);
	}

	/**
	 * Moves the focus with a D-pad key code: left and right within the row (wrapping), up and
	 * down to the nearest key of the next row. Without a focused key the first key gets focus.
	 * Returns the code of the focused key, or 0 when Up is pressed on the top row (the focus
	 * stays so the caller can hand it to the candidates).
	 */
	public int setPressedCode(int keyCode) {
		iqlog.i(TAG, "setPressedCode() " + keyCode);
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		if (mPressedIndex < 0) {
			focusKey(keys, 0);
			return keys.get(0).codes[0];
		}
		Keyboard.Key current = keys.get(mPressedIndex);
		int next = mPressedIndex;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			next = keyInRow(keys, current, -1);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			next = keyInRow(keys, current, 1);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			next = keyInNextRow(keys, current, false);
			if (next < 0)
				return 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			next = keyInNextRow(keys, current, true);
			if (next < 0)
				next = mPressedIndex;
			break;
		}
		focusKey(keys, next);
		return keys.get(next).codes[0];
	}

	public void cleanPressedKeyState() {
		if (mPressedIndex >= 0) {
			getKeyboard().getKeys().get(mPressedIndex).pressed = false;
			invalidateKey(mPressedIndex);
		}
		mPressedIndex = -1;
	}

	/** Code of the focused key, 0 when no key has focus. */
	public int getPressedCode() {
		if (mPressedIndex < 0)
			return 0;
		return getKeyboard().getKeys().get(mPressedIndex).codes[0];
	}

	/** Label of the focused key ("" for a key without label or no focus). */
	public String getPressedKeyLabel() {
		CharSequence label = (mPressedIndex < 0) ? null : getKeyboard().getKeys().get(mPressedIndex).label;
		return (label == null) ? "" : label.toString();
	}

	/** Gives the focus to the first key with this code (used after the keyboard was replaced). */
	public void setPressedKey(int code) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).codes[0] == code) {
				focusKey(keys, i);
				return;
			}
		}
	}

	private void focusKey(List<Keyboard.Key> keys, int index) {
		cleanPressedKeyState();
		mPressedIndex = index;
		keys.get(index).pressed = true;
		invalidateKey(index);
	}

	/** Index of the key before (step -1) or after (step 1) current in its row, wrapping round. */
	private int keyInRow(List<Keyboard.Key> keys, Keyboard.Key current, int step) {
		List<Integer> row = new ArrayList<Integer>();
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).y == current.y)
				row.add(i);
		}
		int position = row.indexOf(mPressedIndex);
		return row.get((position + step + row.size()) % row.size());
	}

	/**
	 * Index of the key of the row below (down) or above (!down) whose centre is closest to the
	 * centre of current; -1 when there is no such row.
	 */
	private int keyInNextRow(List<Keyboard.Key> keys, Keyboard.Key current, boolean down) {
		int rowY = -1;
		for (Keyboard.Key key : keys) {
			if (down ? key.y > current.y && (rowY < 0 || key.y < rowY)
					 : key.y < current.y && (rowY < 0 || key.y > rowY))
				rowY = key.y;
		}
		if (rowY < 0)
			return -1;
		int centre = current.x + current.width / 2;
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < keys.size(); i++) {
			Keyboard.Key key = keys.get(i);
			int distance = Math.abs(key.x + key.width / 2 - centre);
			if (key.y == rowY && distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return best;
	}
}
