/*
 * Robolectric tests that open the settings activity and work its preferences the way a user's taps
 * would: row clicks, list dialog items, seek bars and dialog buttons. Each test then checks the
 * stored shared preferences, the preference summaries, or what the input method shows once an
 * ImeHarness binds again. Most keyboard tests create the harness before opening the settings and
 * bind a second time afterwards, because the checks are about state picked up at the next input
 * start. The helpers call ImeHarness.idle after each action before the test reads any result.
 * tearDown clears the static customisation flag that some tests switch on, so it starts off in
 * every test.
 */
package com.dalviria.iqqijni.indonesian.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.ImeHarness;
import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen (S1-S9) driven as Android drives it, and the settings applied at the next input start (K11). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Key code tapped on the keyboard to switch languages; in
	 * disablingMalayTakesItOutOfTheLanguageSwitch, two taps go from index 0 to Malay and back to
	 * index 0.
	 */
	private static final int LANGUAGE_KEY = -207;

	@After
	public void tearDown() {
		// The image and colour skin tests set this static flag to true; left on, it would leak
		// into later tests such as unlicensedColourSkinFallsBackToBlack, which need it off.
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
	}

	// ---- helpers: what Android does when the user taps ----

	private static SettingActivity open() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// preference screen and list view exist before a test looks anything up.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static Preference pref(PreferenceActivity a, int key) {
		// Keys are string resources, so the resource is resolved to the key text first;
		// findPreference gives null for a key the screen lacks, which the removed-entries test
		// relies on.
		return a.findPreference(a.getString(key));
	}

	/** A tap on the preference's row of the screen's list. */
	private static void tap(PreferenceActivity a, Preference p) {
		// Rows are matched by reference, so the preference must come from this activity's own
		// screen; one without a row in the root adapter ends in the AssertionError below.
		PreferenceScreen screen = a.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == p) {
				// Only the row position is passed on; the parent view and row view are given as
				// null.
				screen.onItemClick(null, null, i, 0);
				ImeHarness.idle();
				return;
			}
		}
		throw new AssertionError("no row for " + p.getKey());
	}

	/** Opens the list preference's dialog and taps the entry with this value. */
	private static void choose(PreferenceActivity a, int key, String value) {
		ListPreference p = (ListPreference) pref(a, key);
		tap(a, p);
		// findIndexOfValue turns the stored value into the entry's position, so the value must be
		// one of the list's entry values; the dialog clicked is the one the tap has just opened.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(p.findIndexOfValue(value));
		ImeHarness.idle();
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static SharedPreferences prefs() {
		// The application's default preferences file, which the settings screen writes to.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A tap on the suggestion with this text on the candidate bar. */
	private static void pickSuggestion(ImeHarness ime, String word) {
		// The index in the suggestion list is also the index into the candidate view's word
		// position arrays read below.
		int i = ime.suggestions().indexOf(word);
		assertTrue(word + " in " + ime.suggestions(), i >= 0);
		View bar = (View) IMEServiceInfo.getCandidateView();
		int[] x = ReflectionHelpers.getField(bar, "mWordX"), w = ReflectionHelpers.getField(bar, "mWordWidth");
		// The centre of word i, corrected for the bar's scroll: with x 120, width 60 and scroll
		// 40, the touch lands at 120 + 30 - 40 = 110.
		float cx = x[i] + w[i] / 2f - bar.getScrollX();
		long t = SystemClock.uptimeMillis();
		// A down at time t and an up 50 ms later, both at height 1, make one tap on that word.
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, 1, 0));
		bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, 1, 0));
		ImeHarness.idle();
	}

	/** The backup/restore runs on its own thread; its progress dialog closes when it is done. */
	private static void waitForProgress() throws InterruptedException {
		// Must run right after the tap that shows the progress dialog, because it takes the latest
		// dialog.
		Dialog progress = latestDialog();
		// Polls at most 400 times at 25 ms, about ten seconds in all, and calls idle on each pass
		// so the main thread can close the dialog.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			ImeHarness.idle();
		}
		assertFalse("still running", progress.isShowing());
	}

	// ---- S1 .. S9 ----

	@Test
	public void screenOpensWithItsCategoriesAndWithoutTheRemovedOnes() {
		SettingActivity a = open();
		assertNotNull(pref(a, R.string.com_dalviria_iqqijni_key_keyboard_personalization_settings_category));
		assertNotNull(pref(a, R.string.com_dalviria_iqqijni_key_keyboard_input_settings_category));
		assertNotNull(pref(a, R.string.com_dalviria_iqqijni_key_db_backup_restore_local));
		assertNotNull(pref(a, R.string.com_dalviria_iqqijni_key_about));
		// Each key here must have no preference on the screen; the key text is the failure
		// message.
		for (int removed : new int[] { R.string.com_dalviria_iqqijni_key_trail_category,
				R.string.com_dalviria_iqqijni_key_hw_input_settings_category,
				R.string.com_dalviria_iqqijni_key_words_database_service,
				R.string.com_dalviria_iqqijni_key_licenseregistry_category,
				R.string.com_dalviria_iqqijni_key_candidate_ct2cs, R.string.com_dalviria_iqqijni_key_idiom_input,
				R.string.com_dalviria_iqqijni_key_composing_buffer_mode,
				R.string.com_dalviria_iqqijni_key_ime_language_select,
				R.string.com_dalviria_iqqijni_key_candidate_showing_select,
				R.string.com_dalviria_iqqijni_preference_key_ad_test })
			assertNull(a.getString(removed), pref(a, removed));
		// The list shows a row per remaining entry.
		assertTrue(a.getListView().getAdapter().getCount() >= 15);
	}

	/**
	 * Two list choices, then the stored string and the summary text shown for each.
	 */
	@Test
	public void listsAreStoredAndSummarised() {
		SettingActivity a = open();
		choose(a, R.string.com_dalviria_iqqijni_key_key_sounds_effect, "1");
		choose(a, R.string.com_dalviria_iqqijni_key_candidateview_word_size,
				str(R.string.com_dalviria_iqqijni_para_candidateview_word_large_value));
		// The value "1" is stored as a string, and the summary shows the entry text for it, not
		// the raw value.
		assertEquals("1", prefs().getString(str(R.string.com_dalviria_iqqijni_key_key_sounds_effect), null));
		assertEquals(str(R.string.iqqi_settings_key_sound_on), pref(a, R.string.com_dalviria_iqqijni_key_key_sounds_effect).getSummary().toString());
		assertEquals(str(R.string.com_dalviria_iqqijni_para_candidateview_word_large),
				pref(a, R.string.com_dalviria_iqqijni_key_candidateview_word_size).getSummary().toString());
	}

	@Test
	public void graySkinShowsTheGrayKeyboardAtTheNextInputStart() {
		ImeHarness ime = new ImeHarness().bindText();
		SettingActivity a = open();
		choose(a, R.string.com_dalviria_iqqijni_key_key_skin_effect,
				str(R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray_value));
		assertEquals(str(R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray),
				pref(a, R.string.com_dalviria_iqqijni_key_key_skin_effect).getSummary().toString());

		// The second bind is the next input start; the gray skin is expected only from then on.
		ime.bindText();
		View keyboard = (View) ime.keyboardView();
		assertEquals(R.id.service_keyboardViewGray, keyboard.getId());
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		View bar = ((View) IMEServiceInfo.getCandidateViewContainer()).findViewById(R.id.service_candidate_parent);
		// getCreatedFromResId reports the drawable resource the background was loaded from.
		assertEquals(R.drawable.iqqi_candidate_bar_background_gray, shadowOf(bar.getBackground()).getCreatedFromResId());
	}

	@Test
	public void heightDialogStoresBothHeightsAndTheKeyboardFollows() {
		ImeHarness ime = new ImeHarness().bindText();
		int before = ime.keyboardView().getKeyboard().getHeight();
		SettingActivity a = open();
		Preference height = pref(a, R.string.com_dalviria_iqqijni_key_keyboard_height);
		tap(a, height);
		AlertDialog d = (AlertDialog) latestDialog();
		SeekBar portrait = d.findViewById(R.id.iqqi_keyboard_height_portrait_seekbar);
		SeekBar landscape = d.findViewById(R.id.iqqi_keyboard_height_landscape_seekbar);
		SettingProvider setting = SettingProvider.getInstance(a, prefs());
		// Expected values come from the provider before the bars move; the test counts one seek
		// bar step as one percent, so +10 and -5 on the bars must give these stored heights.
		int p = setting.getKeyboardHeightPortrait() + 10, l = setting.getKeyboardHeightLandscape() - 5;
		portrait.setProgress(portrait.getProgress() + 10);
		landscape.setProgress(landscape.getProgress() - 5);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ImeHarness.idle();

		assertEquals(p, setting.getKeyboardHeightPortrait());
		assertEquals(l, setting.getKeyboardHeightLandscape());
		// The summary shows both stored percentages in this exact format, including the spaces
		// before each comma and at the end.
		assertEquals("Portrait: " + p + "% , Landscape: " + l + "% ", height.getSummary().toString());

		ime.bindText();
		int screen = a.getResources().getDisplayMetrics().heightPixels;
		int after = ime.keyboardView().getKeyboard().getHeight();
		// Height is the percentage of the screen height minus the candidate bar: with p = 45 on a
		// screen 800 pixels high, 0.45 × 800 = 360, minus CANDIDATE_HEIGHT, truncated to an int.
		assertEquals((int) (p / 100.0 * screen - CommonConfig.CANDIDATE_HEIGHT), after);
		assertTrue(before + " -> " + after, after > before);

		// The "+land" qualifier turns the device to landscape; the screen height is then read
		// again from the service, because it changes with orientation.
		RuntimeEnvironment.setQualifiers("+land");
		ime.bindText();
		screen = ime.service.getResources().getDisplayMetrics().heightPixels;
		assertEquals((int) (l / 100.0 * screen - CommonConfig.CANDIDATE_HEIGHT), ime.keyboardView().getKeyboard().getHeight());
	}

	@Test
	public void disablingMalayTakesItOutOfTheLanguageSwitch() {
		ImeHarness ime = new ImeHarness().bindText();
		// With both languages on, one tap moves to Malay and a second wraps back to index 0.
		ime.tap(LANGUAGE_KEY);
		assertEquals("Malay", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
		ime.tap(LANGUAGE_KEY);
		assertEquals(0, IMEController.getCurrentIMEIndex());

		SettingActivity a = open();
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_input_mode));
		// The input mode row starts the language activity for a result; its intent is then used to
		// build that activity.
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		IMEEnableActivity enable = Robolectric.buildActivity(IMEEnableActivity.class, started).setup().get();
		// The language screen holds exactly two entries, one per language.
		assertEquals(2, enable.getPreferenceScreen().getPreferenceCount());
		tap(enable, pref(enable, R.string.com_dalviria_iqqijni_key_malay_input));
		// The default true means this passes only if false was actually stored by the tap.
		assertFalse(prefs().getBoolean(str(R.string.com_dalviria_iqqijni_key_malay_input), true));

		ime.bindText();
		// With Malay off, a tap on the language key no longer reaches it, and Indonesian stays
		// current.
		ime.tap(LANGUAGE_KEY);
		assertEquals("Indonesia", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
	}

	@Test
	public void aboutDialogShowsTheVersion() throws Exception {
		SettingActivity a = open();
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_about));
		// The expected version is read from the package manager, and the message must hold the
		// version label, a space and this version name.
		String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
		String message = shadowOf((AlertDialog) latestDialog()).getMessage().toString();
		assertTrue(message, message.contains(str(R.string.service_Version) + " " + version));
		assertTrue(message, message.contains(str(R.string.service_copyright)));
	}

	@Test
	public void restoreBringsBackALearnedWordDeletedAfterTheBackup() throws Exception {
		ImeHarness ime = new ImeHarness().bindText();
		// Typing the word and picking it from the bar makes it a learned word, which the next bind
		// then suggests for the prefix.
		ime.type("kopdar");
		pickSuggestion(ime, "kopdar");
		ime.bindText().type("kopd");
		assertTrue(ime.suggestions().contains("kopdar"));

		SettingActivity a = open();
		Preference backup = pref(a, R.string.com_dalviria_iqqijni_key_db_backup_local);
		Preference restore = pref(a, R.string.com_dalviria_iqqijni_key_db_restore_local);
		// Restore stays disabled until some backup exists.
		assertFalse(restore.isEnabled());
		tap(a, backup);
		waitForProgress();
		String time = LocalBackupRestoreDB.getLastBackupTime();
		assertNotNull(time);
		// After the backup, the summary is the backup label, a space and the stored backup time.
		assertEquals(str(R.string.com_dalviria_iqqijni_summary_db_backup_time_local) + " " + time, backup.getSummary().toString());
		assertTrue(restore.isEnabled());

		// deleteLearnedWord returns 0 on success, after which the prefix no longer suggests the
		// word.
		assertEquals(0, GlobalConfig.imeList[0].deleteLearnedWord("kopdar", 0));
		ime.bindText().type("kopd");
		assertFalse(ime.suggestions().contains("kopdar"));

		Thread.sleep(5); // the restored file must not carry the deletion's time stamp
		tap(a, restore);
		waitForProgress();
		ime.bindText().type("kopd");
		assertTrue(ime.suggestions().contains("kopdar"));
		// A newly opened settings screen also has restore enabled, not only the one that ran the
		// backup.
		assertTrue(pref(open(), R.string.com_dalviria_iqqijni_key_db_restore_local).isEnabled());
	}

	/** The system's contacts provider with one contact. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Every argument is ignored: any query gets one row with a single display-name column.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { "Wulandari" });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		/**
		 * Changes are refused by reporting zero rows and a null uri.
		 */
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactImportTeachesAContactsName() {
		// Registering under the contacts authority sends the app's contact queries to the provider
		// above.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ImeHarness ime = new ImeHarness().bindText();
		ime.type("wula");
		// Before the import, the typed prefix must not yet suggest the contact's name.
		assertFalse(ime.suggestions().contains("wulandari"));

		SettingActivity a = open();
		tap(a, pref(a, R.string.iqqi_contact_import_key));
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button confirms the import; idle lets it finish before the next bind.
		ImeHarness.idle();

		ime.bindText().type("wula");
		assertTrue(ime.suggestions().toString(), ime.suggestions().contains("wulandari"));
	}

	@Test
	public void imageSkinStoresABackgroundThatTheKeyboardShows() throws Exception {
		ImeHarness ime = new ImeHarness().bindText();
		// The flag is turned on after the first bind and before the screen opens, so the screen
		// offers the image and colour skins.
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
		SettingActivity a = open();
		choose(a, R.string.com_dalviria_iqqijni_key_key_skin_effect, str(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value));
		shadowOf((AlertDialog) latestDialog()).clickOnItem(0); // portrait
		// Choosing the first item, portrait, starts a picker for result with ACTION_PICK.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picture = new File(a.getCacheDir(), "picked.png");
		// A blank 400 × 300 picture that the picker result hands back as a file uri.
		savePicture(picture, 400, 300);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent split = shadowOf(a).getNextStartedActivity();
		// The split activity is expected to finish already during its own setup.
		assertTrue(Robolectric.buildActivity(SplitImageActivity.class, split).setup().get().isFinishing());

		ime.bindText();
		View keyboard = (View) ime.keyboardView();
		assertEquals(R.id.service_keyboardViewCustomImage, keyboard.getId());
		Bitmap shown = ((BitmapDrawable) keyboard.getBackground()).getBitmap();
		// A shown width equal to the screen width means the 400-pixel picture was scaled to fit
		// the screen.
		int screenW = a.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenW, shown.getWidth()); // the saved, scaled picture, not the bundled image
	}

	@Test
	public void colorSkinStoresThePickedColour() {
		ImeHarness ime = new ImeHarness().bindText();
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
		SettingActivity a = open();
		choose(a, R.string.com_dalviria_iqqijni_key_key_skin_effect, str(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value));
		Dialog picker = latestDialog();
		((SeekBar) picker.findViewById(R.id.iqqi_color_picker_red)).setProgress(200);
		((SeekBar) picker.findViewById(R.id.iqqi_color_picker_blue)).setProgress(40);
		picker.findViewById(R.id.iqqi_color_picker_ok).performClick();
		ImeHarness.idle();
		// Red from its bar, green left at 0, blue from its bar, and full alpha.
		int colour = Color.argb(255, 200, 0, 40);
		// The default 0 can't match the expected colour, so this passes only if the colour was
		// stored.
		assertEquals(colour, prefs().getInt(str(R.string.com_dalviria_iqqijni_key_background_color), 0));

		ime.bindText();
		View keyboard = (View) ime.keyboardView();
		assertEquals(R.id.service_keyboardViewCustomColor, keyboard.getId());
		assertEquals(colour, ((ColorDrawable) keyboard.getBackground()).getColor());
	}

	// ---- K11: the other settings at the next input start ----

	@Test
	public void keyFeedbackSettingsApplyAtTheNextInputStart() {
		ImeHarness ime = new ImeHarness().bindText();
		// Key preview starts on; the tap below turns it off.
		assertTrue(ime.keyboardView().isPreviewEnabled());
		SettingActivity a = open();
		// Each tap toggles a check box: vibration goes on and preview goes off, as the checks
		// after the bind show.
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_key_vibrate_effect));
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_key_preview_effect));

		ime.bindText();
		assertFalse(ime.keyboardView().isPreviewEnabled());
		ime.tap('a');
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator shadow records a positive duration only if the key press vibrated.
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
	}

	@Test
	public void typingSettingsApplyAtTheNextInputStart() {
		// Sentence capitalisation is requested by the editor, but the keyboard stays unshifted
		// until the autocaps setting is turned on.
		int sentences = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
		ImeHarness ime = new ImeHarness().bind(sentences);
		assertFalse(ime.keyboardView().isShifted());
		SettingActivity a = open();
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter));
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_autospace));
		tap(a, pref(a, R.string.com_dalviria_iqqijni_key_2d_candidate));
		choose(a, R.string.com_dalviria_iqqijni_key_candidateview_word_size,
				str(R.string.com_dalviria_iqqijni_para_candidateview_word_large_value));

		ime.bind(sentences);
		// After autocaps is switched on, the new input start begins shifted.
		assertTrue(ime.keyboardView().isShifted());
		ime.type("mak");
		View container = (View) IMEServiceInfo.getCandidateViewContainer();
		// After the toggle, the 2D candidate button is hidden.
		assertEquals(View.GONE, container.findViewById(R.id.service_candidate_2d_candidate_button).getVisibility());
		Paint paint = ReflectionHelpers.getField(IMEServiceInfo.getCandidateView(), "mPaint");
		// The large word size draws candidates at 0.47 of the candidate bar height.
		assertEquals(CommonConfig.CANDIDATE_HEIGHT * 0.47f, paint.getTextSize(), 0.01f);
		pickSuggestion(ime, ime.suggestions().get(0));
		// The committed text must start with the capital "Mak" and end in exactly one space added
		// by autospace, such as "Makan ".
		assertTrue("[" + ime.text() + "]", ime.text().matches("Mak\\S* "));
	}

	// ---- rules the jobs rest on ----

	private static void savePicture(File f, int w, int h) throws Exception {
		// Creates the missing folders so that opening the output file does not fail.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank ARGB_8888 bitmap saved as PNG; the quality of 100 has no effect on lossless
			// PNG.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void imagePickCancelledPutsThePreviousSkinBack() {
		new ImeHarness().bindText();
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
		SettingActivity a = open();
		choose(a, R.string.com_dalviria_iqqijni_key_key_skin_effect, str(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value));
		shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// A cancelled pick returns no data intent.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// No skin was picked before, so after the cancel the stored value is expected to be dark
		// black.
		assertEquals(str(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black_value), prefs().getString(str(R.string.com_dalviria_iqqijni_key_key_skin_effect), null));
		assertEquals(str(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black),
				pref(a, R.string.com_dalviria_iqqijni_key_key_skin_effect).getSummary().toString());
	}

	@Test
	public void unlicensedColourSkinFallsBackToBlack() {
		// The colour skin and a red background are stored before any bind.
		prefs().edit()
				.putString(str(R.string.com_dalviria_iqqijni_key_key_skin_effect), str(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value))
				.putInt(str(R.string.com_dalviria_iqqijni_key_background_color), Color.RED).commit();
		ImeHarness ime = new ImeHarness().bindText();
		// At the first bind the stored colour skin is still shown, even with customisation off.
		assertEquals(R.id.service_keyboardViewCustomColor, ((View) ime.keyboardView()).getId());
		SettingActivity a = open(); // the licence check has left customisation off
		assertEquals(str(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black),
				pref(a, R.string.com_dalviria_iqqijni_key_key_skin_effect).getSummary().toString());
		ime.bindText();
		// Once the settings screen has been opened, the next bind shows the black keyboard.
		assertEquals(R.id.service_keyboardViewBlack, ((View) ime.keyboardView()).getId());
	}

	@Test
	public void remoteSkinShowsItsDownloadedImage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A skin value the list does not offer, together with a remote company and type, leads the
		// keyboard to a downloaded image.
		prefs().edit()
				.putString(str(R.string.com_dalviria_iqqijni_key_key_skin_effect), "9999")
				.putString(str(R.string.com_dalviria_iqqijni_remote_company), "Acme")
				.putInt(str(R.string.com_dalviria_iqqijni_remote_type), 3).commit();
		// The picture is saved at the path the path operator builds from the files folder, the
		// package, the company, the type and "Portrait".
		savePicture(new File(new IQQIPathOperator().getFilePath(app.getFilesDir().toString(), "", "",
				"com.dalviria.iqqijni.indonesian", "Acme", "3", "Portrait")), 123, 45);
		ImeHarness ime = new ImeHarness().bindText();
		View keyboard = (View) ime.keyboardView();
		assertEquals(R.id.service_keyboardViewCustomImage, keyboard.getId());
		// A width of 123 shows that the background is the saved picture.
		assertEquals(123, ((BitmapDrawable) keyboard.getBackground()).getBitmap().getWidth());
	}
}
