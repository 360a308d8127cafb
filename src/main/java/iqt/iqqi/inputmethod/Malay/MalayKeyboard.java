/*
 * A Malay keyboard on top of KeyboardFramwork: the three constructors forward to the base ones and
 * only add logging, key creation is left to the base, and the space key shows the Malay space
 * drawable in place of a label.
 */
package iqt.iqqi.inputmethod.Malay;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class MalayKeyboard extends KeyboardFramwork {
    private static final String TAG = "===MalayKeyboard";
    
    public MalayKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        iqlog.i(TAG, "MalayKeyboard()1");
    }

    public MalayKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
        iqlog.i(TAG, "MalayKeyboard()2");
    }
 
    public MalayKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
        iqlog.i(TAG, "MalayKeyboard()3");
    }
	
    @Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}
    
    @Override
    public void setDefaultIcononSpaceKey() {
        // Nothing changes when the layout has no space key; clearing the label leaves the key with
        // only the icon.
        if(mSpaceKey!=null){
            mSpaceKey.icon = mContext.getResources().getDrawable(R.drawable.malay_space);
            mSpaceKey.label = null;
        }
    }
    
}
