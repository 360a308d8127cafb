package com.dalviria.iqqijni.indonesian.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * The about entry: a message dialog whose title, text and icon SettingActivity sets.
 */
public class AboutDialogPreference extends DialogPreference {

	public AboutDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
