package com.dalviria.iqqijni.indonesian.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalviria.iqqijni.indonesian.feature.PurchaseTrial;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Licence registry state, read from the stored registry record (licence number and expiry date
 * as yyyyMMdd). The app itself never writes a record: registration is done elsewhere, so without
 * a record the state is "not registered".
 */
public class LicenseRegistry {

	private static final String TAG = "LicenseRegistry";

	private static final String PREFS_FILE = "LicenseRegistry";

	/** isRegistry() states: 0 registered and in date, 1 no record, 2 registered but expired. */
	private static final int REGISTRY_VALID = 0;
	private static final int REGISTRY_NONE = 1;
	private static final int REGISTRY_EXPIRED = 2;

	/** The expiry date that stands for "never expires". */
	private static final String PERPETUITY_DATE = "30001231";

	public enum RegField {
		ExpDate, LicenseNumber
	}

	private Context mContext;
	private SharedPreferences mRecord;

	public LicenseRegistry(Context context) {
		mContext = context;
		mRecord = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Names of the Google accounts on the device; empty when there are none.
	 */
	public String[] getLocalGmail() {
		ArrayList<String> gmail = new ArrayList<String>();
		Account[] accounts = AccountManager.get(mContext).getAccounts();
		for (Account account : accounts) {
			if (account.type.equals("com.google")) {
				gmail.add(account.name);
			}
		}
		return gmail.toArray(new String[gmail.size()]);
	}

	/**
	 * A Galaxy S5 (model SM-G900*) whose free trial record never expires.
	 */
	public boolean isSamsungS5AndPerpetuity() {
		return Build.MODEL.startsWith("SM-G900")
				&& PERPETUITY_DATE.equals(new PurchaseTrial(mContext).getFreeTrialDate());
	}

	public int isRegistry() {
		String number = getRegistryInfo(RegField.LicenseNumber);
		String expDate = getRegistryInfo(RegField.ExpDate);
		if (number.length() == 0 || expDate.length() == 0) {
			return REGISTRY_NONE;
		}

		// yyyyMMdd strings order the same way as the dates.
		String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (currentDate.compareTo(expDate) <= 0) {
			return REGISTRY_VALID;
		}
		iqlog.i(TAG, "isRegistry() expired " + expDate);
		return REGISTRY_EXPIRED;
	}

	/**
	 * The stored value of the field, or "" when there is none.
	 */
	public String getRegistryInfo(RegField field) {
		return mRecord.getString(field.name(), "");
	}
}
