package iqt.iqqi.inputmethod.Resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

/**
 * Fits skin images to the keyboard.
 */
public class AdjustDrawable {

	/**
	 * Decodes the image resource and scales it to the keyboard: the screen width and
	 * CommonConfig.KEYBOARD_HEIGHT (the image's own height while that is not set).
	 */
	public static Bitmap adjusResourceDrawable(int resId) {
		Resources res = IMEServiceInfo.getService().getResources();
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		int width = res.getDisplayMetrics().widthPixels;
		int height = (CommonConfig.KEYBOARD_HEIGHT > 0) ? CommonConfig.KEYBOARD_HEIGHT : source.getHeight();
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}
