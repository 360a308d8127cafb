/*
 * Indonesian keyboard layout built on the shared keyboard framework. The three constructors pass
 * their arguments to the framework unchanged, key creation from XML is delegated, and only the
 * space key's look is changed here.
 */
package iqt.iqqi.inputmethod.Indonesia;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class IndonesiaKeyboard extends KeyboardFramwork {
	private static final String TAG="===IndonesiaKeyboard";
    public IndonesiaKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        iqlog.i(TAG, "IndonesiaKeyboard()1");
    }

    public IndonesiaKeyboard(Context context, int xmlLayoutResId,
            int modeId) {
        super(context, xmlLayoutResId, modeId);
        iqlog.i(TAG, "IndonesiaKeyboard()2");
    }

    public IndonesiaKeyboard(Context context, int xmlLayoutResId,
            CharSequence characters, int columns, int horizontalPadding) {
        super(context, xmlLayoutResId, characters, columns, horizontalPadding);    
        iqlog.i(TAG, "IndonesiaKeyboard()3");
    }    
    /**
     * Adds no behaviour; keys are built by the framework from the layout XML.
     */
    @Override
    protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
            XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }
    
    @Override
    public void setDefaultIcononSpaceKey() {
    	// Layouts without a space key are left as they are; otherwise the drawable replaces the
    	// text label, and the label is cleared so only the icon shows.
    	if(this.mSpaceKey != null) {
    		this.mSpaceKey.icon = this.mContext.getResources().getDrawable(R.drawable.iqqi_sym_space);
    		this.mSpaceKey.label = null;
    	}
    }
}
