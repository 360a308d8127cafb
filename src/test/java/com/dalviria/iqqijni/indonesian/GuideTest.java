/*
 * Tests the two-step setup guide against a stubbed system state. The default input method is set
 * in Settings.Secure, and the list of enabled input methods comes from the shadow
 * InputMethodManager. Robolectric's lifecycle controller moves the guide between paused and
 * resumed states, and the main looper's clock is advanced so GuideService's periodic broadcasts
 * reach the activity. setUp must run before every test: it makes another IME the default and binds
 * the real GuideService. Each test then enables or disables this IME, opens the guide, and checks
 * which step is active, the tick marks, the finish button, or the leave prompt.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

/** G1: the two-step setup guide, driven through its activity lifecycle with the real GuideService bound. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * The id of the device's other input method, in the package/.Class form that
	 * Settings.Secure.DEFAULT_INPUT_METHOD holds.
	 */
	private static final String OTHER_IME = "com.android.inputmethod.latin/.LatinIME";

	private Application app;
	private ActivityController<GuideActivity> guide;
	/**
	 * Describes this app's IMEService, so its getId() is the exact string the guide compares
	 * against the stored default.
	 */
	private InputMethodInfo ours;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A device always has some default input method; at first it is another one.
		setDefaultIme(OTHER_IME);
		ours = new InputMethodInfo(app.getPackageName(), IMEService.class.getName(), "IQQI", null);
		// Android binds the declared service: its onBind hands out the binder.
		Intent intent = new Intent(app, GuideService.class);
		GuideService service = Robolectric.buildService(GuideService.class, intent).create().get();
		// Without this registration, the guide's bindService would find no service, and no
		// broadcasts would arrive.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GuideService.class),
				service.onBind(intent));
	}

	private ShadowInputMethodManager imm() {
		return shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	private void setDefaultIme(String id) {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
	}

	private void enableOurs(boolean on) {
		// The device's other IME (the default at first) is always enabled.
		InputMethodInfo other = new InputMethodInfo("com.android.inputmethod.latin", "com.android.inputmethod.latin.LatinIME", "Latin", null);
		// The other IME stays in the list in both cases; only this IME is added or removed, as a
		// user would do in the system settings.
		imm().setEnabledInputMethodInfoList(on ? Arrays.asList(other, ours) : Collections.singletonList(other));
	}

	private GuideActivity open() {
		// Keeps the controller so tests can later pause, stop and restart the same activity
		// instance.
		guide = Robolectric.buildActivity(GuideActivity.class).setup();
		return guide.get();
	}

	/** The service polls every 100 ms; let a few of its broadcasts arrive. */
	private static void poll() {
		// With a 100 ms poll, 350 ms of fake clock covers three whole periods, so at least one
		// broadcast sent after a state change is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
	}

	private <T extends View> T view(int id) {
		return guide.get().findViewById(id);
	}

	@Test
	public void opensWithStepOneActiveAndFinishHidden() {
		enableOurs(false);
		open();
		poll();
		assertTrue(view(R.id.iqqi_button_step1).hasOnClickListeners());
		assertFalse(view(R.id.iqqi_button_step2).hasOnClickListeners());
		assertEquals(View.INVISIBLE, view(R.id.iqqi_button_finish).getVisibility());
		assertEquals(app.getColor(R.color.iqqi_guide_white), ((TextView) view(R.id.iqqi_textView_step_1_title)).getCurrentTextColor());
		assertEquals(app.getColor(R.color.iqqi_guide_gray), ((TextView) view(R.id.iqqi_textView_step_2_title)).getCurrentTextColor());
	}

	@Test
	public void stepOneOpensInputMethodSettings() {
		enableOurs(false);
		GuideActivity a = open();
		view(R.id.iqqi_button_step1).performClick();
		// Step one only fires an intent; the shadow records it instead of starting the system
		// settings.
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void enabledImeTicksStepOneOnResume() {
		enableOurs(false);
		open();
		// The user goes to the system settings, enables this IME and comes back.
		view(R.id.iqqi_button_step1).performClick();
		// Leaving and re-entering through stop and restart mirrors a return from the settings
		// screen, so the check runs in onResume on a fresh start rather than on the first one.
		guide.pause().stop();
		enableOurs(true);
		guide.restart().start().resume();
		poll();
		TextView check = view(R.id.iqqi_textView_step_1_check);
		assertEquals(app.getString(R.string.com_dalviria_iqqijni_guide_dialog_hook), check.getText().toString());
		assertEquals(Color.GREEN, check.getCurrentTextColor());
		assertFalse(view(R.id.iqqi_button_step1).hasOnClickListeners());
		assertTrue(view(R.id.iqqi_button_step2).hasOnClickListeners());
		assertEquals(app.getColor(R.color.iqqi_guide_white), ((TextView) view(R.id.iqqi_textView_step_2_title)).getCurrentTextColor());
	}

	@Test
	public void stepTwoOpensPickerAndStoresGuideFlag() throws Exception {
		enableOurs(true);
		open();
		// The picker is the system's: record the call that reaches the input method manager service.
		Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
		Class<?> iimm = Class.forName("com.android.internal.view.IInputMethodManager");
		Object real = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
		final List<String> calls = new ArrayList<String>();
		Object spy = Proxy.newProxyInstance(iimm.getClassLoader(), new Class<?>[] { iimm }, (p, m, args) -> {
			calls.add(m.getName());
			// Primitive return types get false or 0, because returning null for a boolean or int
			// method would fail when unboxed; any other type gets null.
			return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
		});
		ReflectionHelpers.setStaticField(invoker, "sServiceCache", spy);
		try {
			view(R.id.iqqi_button_step2).performClick();
		} finally {
			// Restoring in finally keeps the swapped cache from leaking into later tests, even
			// when the click throws.
			ReflectionHelpers.setStaticField(invoker, "sServiceCache", real);
		}
		assertTrue(calls.toString(), calls.contains("showInputMethodPickerFromClient"));
		assertTrue(app.getSharedPreferences(GuideActivity.GUIDE_PREF_NAME, 0)
				.getBoolean(GuideActivity.PREF_SWITCHIMEFROMGUIDE, false));
	}

	@Test
	public void defaultImeBroadcastShowsFinishWhichCloses() {
		enableOurs(true);
		GuideActivity a = open();
		poll();
		assertEquals(View.INVISIBLE, view(R.id.iqqi_button_finish).getVisibility());
		// The user picks this IME in the picker: the service's next broadcast carries its id.
		setDefaultIme(ours.getId());
		poll();
		TextView check = view(R.id.iqqi_textView_step_2_check);
		assertEquals(app.getString(R.string.com_dalviria_iqqijni_guide_dialog_hook), check.getText().toString());
		assertEquals(Color.GREEN, check.getCurrentTextColor());
		Button finish = view(R.id.iqqi_button_finish);
		assertEquals(View.VISIBLE, finish.getVisibility());
		finish.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void anotherDefaultAndDisabledImeRollBackToStepOne() {
		enableOurs(true);
		setDefaultIme(ours.getId());
		open();
		poll();
		assertEquals(View.VISIBLE, view(R.id.iqqi_button_finish).getVisibility());
		// The user disables this IME in the system settings, so another becomes the default.
		enableOurs(false);
		setDefaultIme(OTHER_IME);
		poll();
		assertEquals(View.INVISIBLE, view(R.id.iqqi_button_finish).getVisibility());
		assertTrue(view(R.id.iqqi_button_step1).hasOnClickListeners());
		assertFalse(view(R.id.iqqi_button_step2).hasOnClickListeners());
		// An empty text means the step-two tick was cleared, not merely hidden.
		assertEquals("", ((TextView) view(R.id.iqqi_textView_step_2_check)).getText().toString());
	}

	@Test
	public void backBeforeDefaultAsksToLeave() {
		enableOurs(true);
		GuideActivity a = open();
		poll();
		// Back is sent as a down and an up pair, as a real key press would be.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(app.getString(R.string.com_dalviria_iqqijni_guide_dialog_content),
				shadowOf(prompt).getMessage().toString());
		// The answer decides: stay keeps the guide, leave closes it.
		assertFalse(a.isFinishing());
		// The negative answer is the stay choice: after the dialog's message is handled, the
		// activity must still not be finishing.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ImeHarness.idle();
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive answer is the leave choice, which finishes the guide.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ImeHarness.idle();
		assertTrue(a.isFinishing());
	}
}
