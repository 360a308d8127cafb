package com.dalviria.iqqijni.indonesian.IMEView;

import android.content.Context;
import android.util.AttributeSet;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

/**
 * The keyboard view of one skin in the input view layout (com_dalviria_iqqijni_input).
 */
public class BaseKeyboardView extends KeyboardViewFramework {

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
