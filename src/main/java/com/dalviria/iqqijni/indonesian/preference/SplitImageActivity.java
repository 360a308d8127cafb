package com.dalviria.iqqijni.indonesian.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.dalviria.iqqijni.indonesian.R;

import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the picked image (extra mUri) for one orientation (extra mStyle, the portrait or landscape
 * background key), cuts its middle to the keyboard's shape, scales it to the keyboard's size in
 * that orientation and saves it where BaseKeyboardViewContainer reads the image skin. The
 * image-cancel flag tells SettingActivity whether to keep the Image skin.
 */
public class SplitImageActivity extends Activity {

	private static final String TAG = "SplitImageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		Uri uri = bundle.getParcelable("mUri");
		String style = bundle.getString("mStyle");

		boolean saved = false;
		try {
			saved = saveImage(uri, style);
		} catch (IOException e) {
			e.printStackTrace();
		}
		iqlog.i(TAG, "onCreate() " + style + " saved= " + saved);

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(getString(R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), !saved);
		editor.commit();

		finish();
	}

	private boolean saveImage(Uri uri, String style) throws IOException {
		if (uri == null) {
			return false;
		}
		InputStream in = getContentResolver().openInputStream(uri);
		Bitmap source;
		try {
			source = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (source == null) {
			return false;
		}

		// Keyboard size in the chosen orientation: the screen's width there, and the stored
		// height percentage of the screen's height there.
		SettingProvider setting = SettingProvider.getInstance(getApplicationContext(),
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int width;
		int height;
		if (style.equals(getString(R.string.com_dalviria_iqqijni_key_background_image_landscape))) {
			width = longSide;
			height = shortSide * setting.getKeyboardHeightLandscape() / 100;
		} else {
			width = shortSide;
			height = longSide * setting.getKeyboardHeightPortrait() / 100;
		}

		// The middle part of the image with the keyboard's width-to-height ratio.
		int cropWidth = source.getWidth();
		int cropHeight = Math.max(1, cropWidth * height / width);
		if (cropHeight > source.getHeight()) {
			cropHeight = source.getHeight();
			cropWidth = Math.max(1, cropHeight * width / height);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
				(source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);

		String filePath = new IQQIPathOperator().getFilePath(Environment.getExternalStorageDirectory().toString(),
				getString(R.string.com_dalviria_iqqijni_para_background_pathImage),
				getString(R.string.iqqi_preference_para_skin_backgroud),
				"com.dalviria.iqqijni.indonesian", style);
		File file = new File(filePath);
		file.getParentFile().mkdirs();

		OutputStream out = new FileOutputStream(file);
		try {
			return scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
