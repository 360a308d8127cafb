/*
 * Shows a dialog with one seek bar for each of red, green and blue, plus a preview view that is
 * repainted on every change. The working colour lives in mCurrentColor. onCreate seeds the bars
 * from it, one shared listener rebuilds it from all three bars, and the OK button hands it to the
 * listener and closes the dialog.
 */
package preference.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.dalviria.iqqijni.indonesian.R;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Picks the keyboard background colour with red, green and blue seek bars over a preview; OK
 * reports the colour to the listener. The alpha of the initial colour is kept.
 */
public class BackgroundColorPickerDialog extends Dialog {

	private static final String TAG = "BackgroundColorPickerDialog";

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	/**
	 * Starts as the caller's colour and is rebuilt on each bar change. Only OK passes it on.
	 */
	private int mCurrentColor;
	private String mTitle;

	private View mPreview;

	public BackgroundColorPickerDialog(Context context, int initialColor, String title,
			OnColorChangedListener listener) {
		super(context);
		mCurrentColor = initialColor;
		mTitle = title;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setTitle(mTitle);
		setContentView(R.layout.com_dalviria_iqqijni_settings_color_picker);

		mPreview = findViewById(R.id.iqqi_color_picker_preview);
		mPreview.setBackgroundColor(mCurrentColor);

		final SeekBar red = (SeekBar) findViewById(R.id.iqqi_color_picker_red);
		final SeekBar green = (SeekBar) findViewById(R.id.iqqi_color_picker_green);
		final SeekBar blue = (SeekBar) findViewById(R.id.iqqi_color_picker_blue);
		// The bars are set before any listener is attached, so these calls do not rebuild the
		// colour from bars that are still only partly set.
		red.setProgress(Color.red(mCurrentColor));
		green.setProgress(Color.green(mCurrentColor));
		blue.setProgress(Color.blue(mCurrentColor));

		SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reads all three bars, not only the one that moved, so a single listener serves
				// them all. The alpha comes from the previous colour: 0x80FF0000 with green moved
				// to 255 becomes 0x80FFFF00.
				mCurrentColor = Color.argb(Color.alpha(mCurrentColor), red.getProgress(),
						green.getProgress(), blue.getProgress());
				mPreview.setBackgroundColor(mCurrentColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		red.setOnSeekBarChangeListener(changeListener);
		green.setOnSeekBarChangeListener(changeListener);
		blue.setOnSeekBarChangeListener(changeListener);

		Button ok = (Button) findViewById(R.id.iqqi_color_picker_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the dialog any other way reports nothing to the listener.
				mListener.colorChanged(mCurrentColor);
				dismiss();
			}
		});
	}

	/**
	 * The colour as it is now shown, whether or not OK was pressed.
	 */
	public int getCurrentColor() {
		return mCurrentColor;
	}
}
