/*
 * Checks licensing, in-app items, the free trial and the settings ad row by starting IMEService
 * through ImeHarness and reading the static RegisterItems flags those checks set. Answers at
 * start-up arrive as posted work, so start() idles the main looper before any assertion. restart()
 * destroys the service and creates a new one, so that a newly owned SKU is read at the next start.
 * The flags and the owned SKUs are static, so tearDown clears the SKUs and puts every flag back to
 * a fixed value, keeping one test from leaking into the next.
 */
package com.dalviria.iqqijni.indonesian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.dalviria.iqqijni.indonesian.InApp.InappService;
import com.dalviria.iqqijni.indonesian.feature.PurchaseTrial;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;
import com.dalviria.iqqijni.indonesian.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** L1-L3 and S8: licence check, in-app items, trial and the ad row, driven through the service and settings. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	@After
	public void tearDown() {
		BillingStandIn.clearOwnedSkus();
		RegisterItems.ENABLE_HARDKEYBOARD = false;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
		RegisterItems.ENABLE_INAPP_EXPIRE_CHECK = true;
		RegisterItems.ENABLE_AD_AdMob = true;
		RegisterItems.ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW = true;
	}

	/** Android starts the input method; the start's answers (licence, in-app) arrive on the main looper. */
	private static ImeHarness start() {
		ImeHarness ime = new ImeHarness();
		ImeHarness.idle();
		return ime;
	}

	/** Android starts the input method again (e.g. a new process) after a purchase. */
	private static ImeHarness restart(ImeHarness ime) {
		// The current service is destroyed before the new start, so the in-app query runs again
		// with the newly owned SKUs in place.
		ime.service.onDestroy();
		return start();
	}

	/**
	 * This is the unpaid state: hardware keyboard and background customisation are off, and AdMob
	 * ads are on.
	 */
	private static void assertPaidFunctionsOff() {
		assertFalse(RegisterItems.ENABLE_HARDKEYBOARD);
		assertFalse(RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE);
		assertTrue(RegisterItems.ENABLE_AD_AdMob);
	}

	@Test
	public void serviceStartLicenceCheckRefuses() {
		// The licence check at start ends in refusal here: paid flags stay off and the
		// candidate-view licence flag is cleared. With no input view bound, the error message
		// arrives as a toast.
		start();
		assertPaidFunctionsOff();
		assertTrue(RegisterItems.ENABLE_INAPP_EXPIRE_CHECK);
		assertFalse(RegisterItems.ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW);
		assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication()
				.getString(R.string.com_dalviria_iqqijni_dialog_license_error_message)));
	}

	@Test
	public void refusalWhileKeyboardShownIsDialogOnInputView() {
		ImeHarness ime = start().bindText();
		// The check is rerun after bindText so the refusal arrives while the input view exists.
		// The dialog must then use the keyboard container's window token so that it attaches to
		// the IME window.
		GlobalConfig.googleLicense.doCheck();
		ImeHarness.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ime.service.getString(R.string.com_dalviria_iqqijni_dialog_license_error_message),
				shadowOf(dialog).getMessage().toString());
		assertEquals(((View) IMEServiceInfo.getKeyboardViewContainer()).getWindowToken(),
				dialog.getWindow().getAttributes().token);
		assertPaidFunctionsOff();
	}

	@Test
	public void serviceStartInappQueryAnsweredUnpaid() {
		ImeHarness ime = start();
		// mInappService is a private field of the service and is read by reflection.
		InappService inapp = ReflectionHelpers.getField(ime.service, "mInappService");
		assertNotNull(inapp);
		// The answer arrived and the service was disposed: the listener is gone.
		assertNull(ReflectionHelpers.getField(inapp, "mListener"));
		assertPaidFunctionsOff();
	}

	@Test
	public void ownedItemOpensItsFunctions() {
		ImeHarness ime = start();
		// An owned SKU only takes effect at the next start, which is why the test restarts.
		BillingStandIn.addOwnedSku(InappService.SKU_HARD_KEYBOARD);
		restart(ime);
		assertTrue(RegisterItems.ENABLE_HARDKEYBOARD);
		// Items not owned stay closed.
		assertFalse(RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE);
		assertTrue(RegisterItems.ENABLE_AD_AdMob);
	}

	@Test
	public void trialRecordExpiredOrOpen() {
		ImeHarness ime = start();
		// After each change of the stored trial date, the test calls the service's private
		// checkPurchaseTrial by reflection and checks its boolean result together with the flags.
		PurchaseTrial trial = new PurchaseTrial(ime.service.getApplicationContext());
		// With a trial date long past, the trial counts as expired, the check returns false, and
		// the unpaid flags stand.
		trial.setFreeTrialDate("20000101");
		assertTrue(trial.isExpired());
		assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(ime.service, "checkPurchaseTrial"));
		assertPaidFunctionsOff();
		// A date far ahead opens the trial: both paid features turn on, ads turn off, and the
		// in-app expiry check turns off.
		trial.setFreeTrialDate("30001231");
		assertFalse(trial.isExpired());
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(ime.service, "checkPurchaseTrial"));
		assertTrue(RegisterItems.ENABLE_HARDKEYBOARD);
		assertTrue(RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE);
		assertFalse(RegisterItems.ENABLE_AD_AdMob);
		assertFalse(RegisterItems.ENABLE_INAPP_EXPIRE_CHECK);
	}

	/** The ad row's view as the settings list builds it, or null when the screen has no ad row. */
	private static View adRow() {
		// Creates and sets up SettingActivity and walks its ListView adapter for the Preference
		// whose key is the AdMob key. getView builds that row as the list would show it.
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		String key = a.getString(R.string.com_dalviria_iqqijni_preference_key_admob);
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
				return adapter.getView(i, null, list);
		}
		return null;
	}

	/**
	 * Walks the view tree depth-first. A TextView gives its text, a ViewGroup joins its children's
	 * results each followed by '|', and any other view gives "". For example, a group holding
	 * TextViews "A" and "B" gives "A|B|".
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
		return s.toString();
	}

	@Test
	public void settingsAdRowNamesAdUnit() {
		start();
		// With no items owned, the settings list must contain the ad row.
		View row = adRow();
		assertNotNull(row);
		String text = texts(row);
		assertTrue(text, text.contains("ca-app-pub-0000000000000000/0000000000"));
	}

	@Test
	public void ownedRemoveAdItemDropsAdRow() {
		ImeHarness ime = start();
		// Owning only the remove-ad SKU turns ads off but leaves the hardware keyboard closed. The
		// settings screen then builds no ad row.
		BillingStandIn.addOwnedSku(InappService.SKU_REMOVE_AD);
		restart(ime);
		assertFalse(RegisterItems.ENABLE_AD_AdMob);
		assertFalse(RegisterItems.ENABLE_HARDKEYBOARD);
		assertNull(adRow());
	}
}
