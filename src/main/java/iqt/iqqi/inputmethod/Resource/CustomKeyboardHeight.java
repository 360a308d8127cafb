package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.content.res.Configuration;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.HashMap;

/**
 * The keyboard height that the stored height settings give: a percentage of the screen height
 * for the current orientation, less the candidate bar, as IMEServiceCommonConfig computes
 * CommonConfig.KEYBOARD_HEIGHT.
 */
public class CustomKeyboardHeight {

	private Context mContext;

	private HashMap<String, String> mSettings;

	/**
	 * zoom tells the zoom dialog (true) from the 2D candidate grid (false); both take the
	 * keyboard's own height, so it does not change the result.
	 */
	public CustomKeyboardHeight(Context context, HashMap<String, String> settings, boolean zoom) {
		mContext = context;
		mSettings = settings;
	}

	/**
	 * Height in px; CommonConfig.KEYBOARD_HEIGHT when the settings hold no height.
	 */
	public int getKeyHeight() {
		String key;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			key = mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait);
		} else {
			key = mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape);
		}
		if (!mSettings.containsKey(key)) {
			return CommonConfig.KEYBOARD_HEIGHT;
		}
		double percent = Double.parseDouble(mSettings.get(key)) / 100;
		int candidateHeight = CommonConfig.CANDIDATE_HEIGHT;
		String candidateKey = mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_height);
		if (mSettings.containsKey(candidateKey)) {
			candidateHeight = Integer.parseInt(mSettings.get(candidateKey));
		}
		return (int) (percent * mContext.getResources().getDisplayMetrics().heightPixels - candidateHeight);
	}
}
