/*
 * Drives the input method through ImeHarness under Robolectric and checks what the candidate bar's
 * controls do: the paging arrows, the 2D candidate grid, voice input, the text toolbox, the phrase
 * and symbol dialogs, settings, the input method picker, and when the function row shows. The
 * helpers find views in the candidate container and click only after asserting the view is shown.
 * They then call ImeHarness.idle before any check. recordImmCalls swaps the cached input method
 * manager service for a recording proxy. tearDown puts the real service back, closes dialogs and
 * resets the 2D candidate flag, because all of these are static and would otherwise carry into the
 * next test.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

/** K8: the candidate bar's arrows, 2D grid and function row, tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {

	/**
	 * The framework class whose static sServiceCache field holds the input method manager service
	 * that the app's calls go to.
	 */
	private static final String IMM_INVOKER = "android.view.inputmethod.IInputMethodManagerGlobalInvoker";

	/**
	 * The real service saved by recordImmCalls; null while no proxy is installed.
	 */
	private static Object sRealImm;

	@After
	public void tearDown() {
		// Dialogs, the 2D candidate flag and the service cache are all static, so the next test
		// would inherit them unless they are reset here.
		DialogController.closeAllDialog();
		CommonConfig.SUPPORT_2D_CANDIDATE_TEXT = true;
		restoreImm();
	}

	static void restoreImm() {
		if (sRealImm != null)
			ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(CandidateBarTest.class.getClassLoader(), IMM_INVOKER),
					"sServiceCache", sRealImm);
		// Cleared after restoring, so a later test that never records leaves the cache alone.
		sRealImm = null;
	}

	static View view(int id) {
		// Searches the candidate container, so the ids must belong to views inside it.
		return ((View) IMEServiceInfo.getCandidateViewContainer()).findViewById(id);
	}

	static void click(int id) {
		View v = view(id);
		// Fails with the button's resource name when it is hidden, because performClick would
		// still fire on a view that no user could tap.
		assertTrue("shown: " + v.getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
		// Lets the work that the click posts finish before the caller asserts.
		ImeHarness.idle();
	}

	static View inputView() {
		return (View) IMEServiceInfo.getKeyboardViewContainer();
	}

	/** The latest dialog, checked to be attached to the input view's window as an IME's must be. */
	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// An IME has no activity window, so its dialogs must use TYPE_APPLICATION_ATTACHED_DIALOG
		// with the input view's window token. A missing or different token fails here.
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, lp.type);
		assertNotNull(lp.token);
		assertSame(inputView().getWindowToken(), lp.token);
		return d;
	}

	static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static boolean hasKey(ImeHarness ime, int code) {
		try {
			// ime.key throws AssertionError when the current keyboard lacks the code, and this
			// turns that into false.
			ime.key(code);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** A speech recognition service, as isRecognitionAvailable looks for it. */
	static void installRecognizer() {
		// Registers a service for RecognitionService.SERVICE_INTERFACE with the shadow package
		// manager. Tests that skip this get no recognizer, the case that
		// voiceWithoutRecognizerShowsTheError relies on.
		ResolveInfo ri = new ResolveInfo();
		ri.serviceInfo = new ServiceInfo();
		ri.serviceInfo.packageName = "com.example.speech";
		ri.serviceInfo.name = "com.example.speech.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), ri);
	}

	/** Records the calls the app makes to the input method manager service (still forwarded). */
	static List<String> recordImmCalls() {
		final List<String> calls = new ArrayList<String>();
		ClassLoader loader = CandidateBarTest.class.getClassLoader();
		Class<?> invoker = ReflectionHelpers.loadClass(loader, IMM_INVOKER);
		// Taken before the proxy goes in, so each call still reaches the real service and
		// restoreImm can put it back.
		sRealImm = ReflectionHelpers.callStaticMethod(invoker, "getService");
		final Object real = sRealImm;
		Class<?> iface = ReflectionHelpers.loadClass(loader, "com.android.internal.view.IInputMethodManager");
		// A dynamic proxy on the IInputMethodManager interface logs each method name in call
		// order, then forwards the call with the same arguments and returns the real result.
		Object proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				calls.add(m.getName());
				return m.invoke(real, args);
			}
		});
		// From here on, any code that reads the cache gets the proxy.
		ReflectionHelpers.setStaticField(invoker, "sServiceCache", proxy);
		return calls;
	}

	@Test
	public void arrowsPageThroughALongList() {
		// Stored before the harness starts, so the IME reads the 2D candidate setting as off.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(str(R.string.com_dalviria_iqqijni_key_2d_candidate), false).commit();
		ImeHarness ime = new ImeHarness().bindText().show().type("mak");
		View bar = (View) IMEServiceInfo.getCandidateView();
		// At scroll 0 the left arrow is hidden. The right arrow moves the bar forward, and the
		// left arrow brings it back to 0, where it hides again.
		assertFalse(view(R.id.service_candidate_left).isShown());
		click(R.id.service_candidate_right);
		assertTrue(bar.getScrollX() > 0);
		click(R.id.service_candidate_left);
		assertEquals(0, bar.getScrollX());
		assertFalse(view(R.id.service_candidate_left).isShown());
		// "mak" must give a list long enough to overflow the bar, or the right arrow would have
		// nothing to page to.
		assertEquals(15, ime.suggestions().size());
	}

	@Test
	public void gridShowsEveryWordAndAPickCommits() {
		ImeHarness ime = new ImeHarness().bindText().show().type("mak");
		GridView grid = (GridView) view(R.id.service_2d_candidate_view_gridview);
		// The grid button toggles: the first tap swaps the keyboard for the grid, and the second
		// swaps them back.
		click(R.id.service_candidate_2d_candidate_button);
		assertFalse(inputView().isShown());
		assertTrue(grid.isShown());
		assertEquals(ime.suggestions().size(), grid.getCount());
		click(R.id.service_candidate_2d_candidate_button);
		assertTrue(inputView().isShown());
		assertFalse(grid.isShown());

		click(R.id.service_candidate_2d_candidate_button);
		// Position 2 of the grid holds "makan" for this input. Tapping it must commit the word,
		// close the grid and bring the keyboard back.
		String word = ((TextView) grid.getChildAt(2).findViewById(R.id.com_dalviria_iqqijbi_dialog_2d_candidate_view_textview)).getText().toString();
		assertEquals("makan", word);
		grid.getChildAt(2).performClick();
		ImeHarness.idle();
		// trim lets the check pass whether or not a space follows the picked word.
		assertEquals("makan", ime.text().trim());
		assertFalse(grid.isShown());
		assertTrue(inputView().isShown());
	}

	@Test
	public void voiceCommitsWhatTheRecognizerHeard() {
		ImeHarness ime = new ImeHarness().bindText().show();
		installRecognizer();
		// The mic panel replaces the keyboard and shows the ready text until the end of speech.
		click(R.id.service_voice_recognition);
		TextView state = IMEServiceInfo.getKeyboardViewContainer().getMicViewState();
		assertTrue(IMEServiceInfo.getKeyboardViewContainer().getMicViewGroup().isShown());
		assertFalse(ime.keyboardView().isShown());
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_voice_state_ready), state.getText().toString());

		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// The recognizer's callbacks are driven by hand. The end of speech switches to the
		// processing text, and of the two results only the first is committed, with nothing after
		// it.
		recognizer.triggerOnEndOfSpeech();
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_voice_state_processing), state.getText().toString());
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("selamat pagi", "selamat bagi")));
		recognizer.triggerOnResults(results);
		ImeHarness.idle();
		assertEquals("selamat pagi", ime.text());
		assertFalse(IMEServiceInfo.getKeyboardViewContainer().getMicViewGroup().isShown());
		assertTrue(ime.keyboardView().isShown());
	}

	@Test
	public void voiceWithoutRecognizerShowsTheError() {
		new ImeHarness().bindText().show();
		// This test registers no recognition service, so the tap opens the error dialog and the
		// mic panel never shows.
		click(R.id.service_voice_recognition);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_voice_error_title), title(dialog()));
		assertFalse(IMEServiceInfo.getKeyboardViewContainer().getMicViewGroup().isShown());
	}

	@Test
	public void clipboardTogglesTheTextToolbox() {
		ImeHarness ime = new ImeHarness().bindText().show();
		// The cursor sits at the end of "halo", so select all, copy, move right and paste append a
		// second copy, giving "halohalo".
		ime.editor.setText("halo");
		ime.editor.setSelection(4);
		click(R.id.service_clipboard);
		ime.tap(KEYCODE_TOOLBOX_SELECT_ALL).tap(KEYCODE_TOOLBOX_COPY).tap(KEYCODE_TOOLBOX_RIGHT).tap(KEYCODE_TOOLBOX_PASTE);
		assertEquals("halohalo", ime.text());
		// UP and DOWN move the cursor to the start and the end of the text, 0 and 8 here; LEFT
		// only has to move it back from the end.
		ime.tap(KEYCODE_TOOLBOX_UP);
		assertEquals(0, ime.editor.getSelectionStart());
		ime.tap(KEYCODE_TOOLBOX_DOWN);
		assertEquals(8, ime.editor.getSelectionStart());
		ime.tap(KEYCODE_TOOLBOX_LEFT);
		assertTrue(ime.editor.getSelectionStart() < 8);
		// Cut empties the field but keeps the text for the paste that follows.
		ime.tap(KEYCODE_TOOLBOX_SELECT_ALL).tap(KEYCODE_TOOLBOX_CUT);
		assertEquals("", ime.text());
		ime.tap(KEYCODE_TOOLBOX_PASTE);
		assertEquals("halohalo", ime.text());
		// A second tap hides the toolbox. Its keys are gone and letters type normally again, after
		// the pasted text.
		click(R.id.service_clipboard);
		assertFalse(hasKey(ime, KEYCODE_TOOLBOX_SELECT_ALL));
		ime.type("a");
		assertEquals("halohaloa", ime.text());
	}

	@Test
	public void phraseDialogCommitsItsTextOnOk() {
		ImeHarness ime = new ImeHarness().bindText().show();
		click(R.id.service_phrase);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.com_dalviria_iqqijni_dialog_edit_essay_text)).setText("Selamat pagi,\nsemua");
		// The positive button commits the text exactly as entered, line break included, and closes
		// the dialog.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ImeHarness.idle();
		assertEquals("Selamat pagi,\nsemua", ime.text());
		assertFalse(d.isShowing());
	}

	@Test
	public void symbolPickerCommitsATappedSymbolAndHidingClosesIt() {
		ImeHarness ime = new ImeHarness().bindText().show();
		click(R.id.service_symbol_tab);
		AlertDialog d = dialog();
		GridView grid = (GridView) d.findViewById(R.id.com_dalviria_iqqijni_dialog_multi_symbol_grid);
		// The symbol is read from the grid's adapter rather than written in, so the check holds
		// for whatever symbol set the grid shows.
		String symbol = (String) grid.getItemAtPosition(2);
		grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
		ImeHarness.idle();
		assertEquals(symbol, ime.text());
		assertFalse(d.isShowing());

		// Opens the symbol dialog, then the phrase dialog. After hideWindow, neither may still be
		// showing.
		click(R.id.service_symbol_tab);
		d = dialog();
		click(R.id.service_phrase);
		AlertDialog phrase = dialog();
		ime.service.hideWindow();
		assertFalse(d.isShowing());
		assertFalse(phrase.isShowing());
	}

	@Test
	public void settingsButtonOpensSettingActivity() {
		new ImeHarness().bindText().show();
		click(R.id.service_ime_settings);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is needed because the start comes from a service context, not from an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void logoOpensTheInputMethodPicker() {
		new ImeHarness().bindText().show();
		List<String> calls = recordImmCalls();
		click(R.id.service_candidate_logo);
		// Matches the method name as the proxy logged it; on failure the message lists every
		// recorded call.
		assertTrue(calls.toString(), calls.contains("showInputMethodPickerFromClient"));
	}

	@Test
	public void functionRowShowsOnlyOnAnEmptyBarAndANewFieldClosesTheGrid() {
		ImeHarness ime = new ImeHarness().bindText().show();
		assertTrue(view(R.id.service_voice_recognition).isShown() && view(R.id.service_candidate_logo).isShown());
		ime.type("mak");
		assertFalse(view(R.id.service_voice_recognition).isShown() || view(R.id.service_candidate_logo).isShown());
		// -5 is Keyboard.KEYCODE_DELETE. Three deletes empty "mak", which leaves no suggestions,
		// so the function row must show again.
		ime.tap(-5).tap(-5).tap(-5);
		assertEquals(0, ime.suggestions().size());
		assertTrue(view(R.id.service_voice_recognition).isShown() && view(R.id.service_candidate_logo).isShown());

		ime.type("mak");
		click(R.id.service_candidate_2d_candidate_button);
		// Binding a new field while the grid is open must close the grid and bring back the
		// keyboard and the function row.
		ime.bindText().show();
		assertFalse(view(R.id.service_2d_candidate_view_gridview).isShown());
		assertTrue(inputView().isShown() && view(R.id.service_voice_recognition).isShown());
	}

	@Test
	public void voiceErrorStaysUntilTheMicIsTappedAndHidingStopsListening() {
		ImeHarness ime = new ImeHarness().bindText().show();
		installRecognizer();
		View mic = IMEServiceInfo.getKeyboardViewContainer().getMicViewGroup();
		click(R.id.service_voice_recognition);
		// ERROR_NO_MATCH leaves the panel up with the error text until the user taps the mic,
		// which restores the keyboard.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals(str(R.string.com_dalviria_iqqijni_dialog_voice_state_error),
				IMEServiceInfo.getKeyboardViewContainer().getMicViewState().getText().toString());
		assertTrue(mic.isShown());
		IMEServiceInfo.getKeyboardViewContainer().getMicView().performClick();
		assertFalse(mic.isShown());
		assertTrue(ime.keyboardView().isShown());

		click(R.id.service_voice_recognition);
		assertTrue(mic.isShown());
		// Hiding the window while listening removes the panel, restores the keyboard and commits
		// nothing.
		ime.service.hideWindow();
		assertEquals(View.GONE, mic.getVisibility());
		assertEquals(View.VISIBLE, ime.keyboardView().getVisibility());
		assertEquals("", ime.text());
	}
}
