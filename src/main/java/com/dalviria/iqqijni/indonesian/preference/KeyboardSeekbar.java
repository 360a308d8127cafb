/*
 * Holds two clamped percentages and builds the dialog view that edits them. setPortraitValue and
 * setLandscapeValue must be called before getView, since getView sets each bar's progress from the
 * stored value. Each bar's progress is its value minus that orientation's minimum. Its listener
 * writes each new value straight back to the fields and redraws both labels, so getPortraitValue
 * and getLandscapeValue return what the user last chose.
 */
package com.dalviria.iqqijni.indonesian.preference;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.R;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The keyboard height dialog's content: one seek bar for portrait and one for landscape, each a
 * percentage of the screen height. The lowest value is SettingProvider's minimum height share
 * (its zoom minimum as a part of the screen) of the default height, the highest 100.
 */
public class KeyboardSeekbar {

	private static final String TAG = "KeyboardSeekbar";

	private static final int MAX_HEIGHT = 100;

	private Context mContext;

	private int mMinPortrait;
	private int mMinLandscape;
	private int mPortraitValue;
	private int mLandscapeValue;

	private TextView mPortraitText;
	private TextView mLandscapeText;

	public KeyboardSeekbar(Context context, String key) {
		mContext = context;

		SettingProvider setting = SettingProvider.getInstance(context.getApplicationContext(),
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// With a zoom minimum of 480 px on a 1920 px screen, minPara is 25. A default portrait
		// height of 40 then gives a minimum of 40*25/100 = 10, with the division truncating.
		int minPara = Math.round(setting.getKeyboardZoomMinHeight() * 100 / screenHeight);
		mMinPortrait = setting.getKeyboardHeightDefaultPortrait() * minPara / 100;
		mMinLandscape = setting.getKeyboardHeightDefaultLandscape() * minPara / 100;
		iqlog.i(TAG, "KeyboardSeekbar() " + key + " min " + mMinPortrait + "/" + mMinLandscape);
	}

	public void setPortraitValue(int value) {
		// Clamps into the range from the minimum to 100: with a minimum of 10, 5 becomes 10 and
		// 120 becomes 100. The progress set in getView therefore never goes negative or past the
		// bar's max.
		mPortraitValue = Math.max(mMinPortrait, Math.min(MAX_HEIGHT, value));
	}

	public void setLandscapeValue(int value) {
		mLandscapeValue = Math.max(mMinLandscape, Math.min(MAX_HEIGHT, value));
	}

	public int getPortraitValue() {
		return mPortraitValue;
	}

	public int getLandscapeValue() {
		return mLandscapeValue;
	}

	public View getView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.com_dalviria_iqqijni_keyboard_seekbar, null);

		mPortraitText = (TextView) view.findViewById(R.id.iqqi_keyboard_height_portrait_text);
		mLandscapeText = (TextView) view.findViewById(R.id.iqqi_keyboard_height_landscape_text);
		final SeekBar portrait = (SeekBar) view.findViewById(R.id.iqqi_keyboard_height_portrait_seekbar);
		SeekBar landscape = (SeekBar) view.findViewById(R.id.iqqi_keyboard_height_landscape_seekbar);

		// A seek bar starts at 0, so its progress is the value above the minimum.
		portrait.setMax(MAX_HEIGHT - mMinPortrait);
		// With a minimum of 10 and a value of 60, progress is 50 on a bar whose max is 90.
		portrait.setProgress(mPortraitValue - mMinPortrait);
		landscape.setMax(MAX_HEIGHT - mMinLandscape);
		landscape.setProgress(mLandscapeValue - mMinLandscape);
		showValues();

		SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// One listener serves both bars, so the portrait bar is recognised by identity and
				// any other bar is treated as landscape.
				if (seekBar == portrait) {
					mPortraitValue = mMinPortrait + progress;
				} else {
					mLandscapeValue = mMinLandscape + progress;
				}
				showValues();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		portrait.setOnSeekBarChangeListener(changeListener);
		landscape.setOnSeekBarChangeListener(changeListener);

		return view;
	}

	private void showValues() {
		mPortraitText.setText(mContext.getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait)
				+ ": " + mPortraitValue + "%");
		mLandscapeText.setText(mContext.getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape)
				+ ": " + mLandscapeValue + "%");
	}
}
