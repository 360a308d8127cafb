/*
 * Turns a key press into feedback. play first picks one of four AudioManager click effects by key
 * code, then vibrates on its own check, so either kind of feedback can run without the other. Both
 * CommonConfig values are read on every press, so a changed setting applies from the next key.
 * initSound must run before play, because play uses the services that initSound stores.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

/**
 * Key press feedback: the click sound (CommonConfig.KEYBOARD_SOUND_VALUE, 0 = off) and the
 * vibration (CommonConfig.KEYBOARD_VIBRATE).
 */
public class KeySound {

	private static final String TAG = "===KeySound";

	/**
	 * Vibration length for each press, in milliseconds as Vibrator.vibrate(long) takes it.
	 */
	private static final long VIBRATE_DURATION_MS = 40;

	/** Default sound-effect volume. */
	private static final float SOUND_VOLUME = -1.0f;

	private static AudioManager mAudioManager;

	private static Vibrator mVibrator;

	public static void initSound(Context context) {
		iqlog.i(TAG, "initSound()");
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Called when a key is pressed; delete, enter and space have their own sounds.
	 */
	public static void play(int primaryCode) {
		// Any nonzero value turns the click on; the value itself sets no volume here.
		if (CommonConfig.KEYBOARD_SOUND_VALUE != 0) {
			int effect;
			// Example: KEYCODE_DELETE plays FX_KEYPRESS_DELETE, while any code outside the three
			// cases, such as a letter, falls through to FX_KEYPRESS_STANDARD.
			switch (primaryCode) {
				case Keyboard.KEYCODE_DELETE:
					effect = AudioManager.FX_KEYPRESS_DELETE;
					break;
				case BaseKeyboardActionListener.KEYCODE_ENTER:
					effect = AudioManager.FX_KEYPRESS_RETURN;
					break;
				case BaseKeyboardActionListener.KEYCODE_SPACE:
					effect = AudioManager.FX_KEYPRESS_SPACEBAR;
					break;
				default:
					effect = AudioManager.FX_KEYPRESS_STANDARD;
					break;
			}
			mAudioManager.playSoundEffect(effect, SOUND_VOLUME);
		}
		// Checked apart from the sound, so a key can vibrate with the click off.
		if (CommonConfig.KEYBOARD_VIBRATE) {
			mVibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}
}
