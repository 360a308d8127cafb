/*
 * Keyboard built from XML layouts for the phone input, whose keys are created as LatinKey so their
 * press and release handling can be adjusted. While keys are created it keeps a reference to the
 * Enter key and, when keyboard zoom is supported, rescales each key's width. The nested
 * mKbdLayoutStyle holds one static current layout index, shared by every PhoneKeyboard, and steps
 * it backward or forward through the two styles.
 */
package iqt.iqqi.inputmethod.Phone;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.Log;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

public class PhoneKeyboard extends KeyboardFramwork {

	private Context context;

	/* Keyboard Style */
	public static class mKbdLayoutStyle {
	 public static final int NORMAL = 0;
	 /**
	  * Styles are consecutive from 0, so TotalLayout is their count, 2, and the modulo arithmetic
	  * below depends on that.
	  */
	 public static final int PURE_NUM =  NORMAL + 1;
     public static final int TotalLayout = PURE_NUM + 1;
            
	 /**
	  * Static, so every keyboard instance sees the same current style.
	  */
	 private static int KbdLayout = NORMAL;
	 public static int setKbdLayout(int LayoutStyle) {
	 	KbdLayout = LayoutStyle;
	 	return KbdLayout;
	 }
	 public static int getKbdLayout(){
		 return KbdLayout;
	 }
	 
  	// Prev and NEXT keyboard layout style.
  	public static int getPrevKbdLayout(){
  		 // Adding TotalLayout before subtracting keeps the value non-negative: from NORMAL, (0 + 2
  		 // - 1) % 2 = 1, which is PURE_NUM.
  		 return ( getKbdLayout() + mKbdLayoutStyle.TotalLayout - 1 ) % mKbdLayoutStyle.TotalLayout;
  	}
  	public static int getNextKbdLayout(){
  		 return ( getKbdLayout() + 1 ) % mKbdLayoutStyle.TotalLayout;
  	}
	}

	public PhoneKeyboard(Context context, int xmlLayoutResId) {
		// Delegates with mode 0.
		this(context, xmlLayoutResId, 0);
		this.context = context;
	}

	public PhoneKeyboard(Context context, int xmlLayoutResId, int mode) {
		super(context, xmlLayoutResId, mode);
		this.context = context;
	}

	public PhoneKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		this.context = context;
	}

	/**
	 * Set while keys are parsed to the last key whose first code is Phone.KEYCODE_ENTER; stays
	 * null if the layout has none.
	 */
	private KeyboardFramwork.Key mEnterKey;

	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		// Building keys as LatinKey is what brings in the press and release overrides below.
		KeyboardFramwork.Key key = new LatinKey(res, parent, x, y, parser);
		// This remembers the Enter key.
		if (key.codes[0] == Phone.KEYCODE_ENTER) {
			mEnterKey = key;
		}
		/*
		 * When keyboard zoom is supported, scale the key width to the selected size
		 */
		if (CommonConfig.SUPPORT_KEYBOARD_ZOOM) {
			key.width =  getKeyWidth(key.width);
		}
		return key;
	}
	
	/**
	 * Left empty, so this keyboard sets no default icon on the space key.
	 */
	@Override
	public void setDefaultIcononSpaceKey(){
	}

	class LatinKey extends KeyboardFramwork.Key {
		public LatinKey(Resources res, Keyboard.Row parent, int x, int y,
				XmlResourceParser parser) {
			super(res, parent, x, y, parser);
			if (popupCharacters != null
					&& popupCharacters.length() == 0) {
				// If there is a keyboard with no keys specified in
				// popupCharacters
				popupResId = 0;
			}
		}

		@Override
		public void onReleased(boolean inside) {
			// While held, mode-change, delete and Enter report on as false, and
			// after release as true. The flag is set before the base handler runs.
			if( codes[0] == Keyboard.KEYCODE_MODE_CHANGE || codes[0] == Keyboard.KEYCODE_DELETE || codes[0] == Phone.KEYCODE_ENTER ){
				Log.i("Keyboard_Delete", "codes=" + codes[0]);
				this.on = true;
			}
			super.onReleased(inside);
		}

		@Override
		public void onPressed() {
			if( codes[0] == Keyboard.KEYCODE_MODE_CHANGE || codes[0] == Keyboard.KEYCODE_DELETE || codes[0] == Phone.KEYCODE_ENTER ){
				Log.i("Keyboard_Delete", "codes=" + codes[0]);
				this.on = false;
			}
			super.onPressed();
		}
		
		@Override
		public boolean isInside(int x, int y) {
			return super.isInside(x, y);
		}
	}
	
}
