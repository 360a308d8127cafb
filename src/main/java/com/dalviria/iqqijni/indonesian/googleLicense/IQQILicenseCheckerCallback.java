/*
 * Applies licence results by flipping the RegisterItems switches and re-running
 * IMEServiceCommonConfig.shareConfig. On construction it collects the device's com.google account
 * names and compares each one with the address stored in the first row of the UserGmail table. A
 * match turns the features on at once; with no match, the PREFS_FILE preferences are cleared.
 * Later, allow with reason 256 turns the features on and saves the account, while dontAllow and
 * applicationError turn them off and show an error dialog; every result ends by notifying the
 * optional OnFinishListener.
 */
package com.dalviria.iqqijni.indonesian.googleLicense;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.dalviria.iqqijni.indonesian.DialogController;
import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.SQLite;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class IQQILicenseCheckerCallback implements LicenseCheckerCallback {
	    
	private SQLite mDBHelper;
	
	private final String PREFS_FILE = "com.android.vending.licensing.ServerManagedPolicy";
	
	private final String TABLE = "UserGmail";
	
	private final String[] COLUMN = new String[] { "Gmail" };
	
	private boolean mCheckUser = false;
	
	private Context mContext;
	
	private String mPathImage;
	
	private String USER_GMAIL;
	
	private OnFinishListener mOnFinishListener;
	
	public IQQILicenseCheckerCallback(Context context) {
		mContext = context;
		String mDBName = "com.dalviria.iqqijni.indonesian.iqqidb.db"; 
		mPathImage = "data/data/com.dalviria.iqqijni.indonesian"; 
		// The database path is built here and used for both reading and writing.
		mPathImage = String.valueOf(mPathImage) + "/" + mDBName;
		ArrayList<String> gmail = new ArrayList<String>();
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();
		for (Account account : accounts) {
			if (account.type.equals("com.google")) {
				gmail.add(account.name);
				// Only the last com.google account seen is kept; this is the name saved on allow,
				// and it stays null when the device has no such account.
				USER_GMAIL = account.name;
			}
		}
		
		for (String mail : gmail) {
			if (CheckUserGmail(mail)) {
				mCheckUser = true;
			}
		}
		
		// With no stored match, every entry in the PREFS_FILE preferences is removed.
		if (!mCheckUser) {
			clear();
		}
	
	}
	
	private void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.clear();
		spEditor.commit();
	}
	
	/**
	 * Reads only the Gmail column of the first row. An exact, non-empty match returns true and
	 * also calls open; an empty value, no row, or any exception while reading returns false.
	 * closeDB runs on every path, even when opening the database failed.
	 */
	private boolean CheckUserGmail(String user_mail) {
		boolean state = false;
		mDBHelper = new SQLite(TABLE, COLUMN);
		if (mDBHelper.openOrCreateDatabase(mPathImage, null)) {
			Cursor cursor = mDBHelper.queryData(COLUMN);
			try {
				if (cursor.moveToFirst()) {
					iqlog.i("IQQILicenseCheckerCallback", "CheckUserGmail: " + cursor.getString(0));					
					if (cursor.getString(0).length() > 0) {
						if (user_mail.equals(cursor.getString(0))) {
							state = true;
							open();
						}
					} else {
						state = false;
					}
				}
			} catch (Exception e) {
				state = false;
			}
		}
		mDBHelper.closeDB();
		return state;
	}
	
	/**
	 * Called with USER_GMAIL, which may be null; the table is kept to a single row, the one with
	 * UserGmail_id 1.
	 */
	private void saveData(String user_mail) {
		mDBHelper = new SQLite(TABLE, COLUMN);
		if (mDBHelper.openOrCreateDatabase(mPathImage, null)) {
            mDBHelper.openOrCreateTable();
            //查询功能项是否存在，有则更新，无则添加
            Cursor cursor = mDBHelper.queryData(COLUMN, new String[]{"UserGmail_id"}, new String[]{ "1"});
            if (cursor.getCount() != 0) {
                mDBHelper.updateDate(COLUMN[0], user_mail, "UserGmail_id", String.valueOf(1));
            } else {
                String[] values = { user_mail };
                mDBHelper.insertData(COLUMN, values);
            }
		}
		mDBHelper.closeDB();
	}

	@Override
	public void allow(int policyReason) {
		// Only reason 256 turns the features on and records the account; any other reason leaves
		// the switches as they are but still notifies the listener.
		if (256 == policyReason) {
			open();
			saveData(USER_GMAIL);
		}
		finish();
	}

	@Override
	public void dontAllow(int policyReason) {
		close();
		DialogController.ShowIllegalGoogleLicenseErrorMessage();
		finish();
	}

	@Override
	public void applicationError(int errorCode) {
		close();
		DialogController.ShowIllegalGoogleLicenseErrorMessage();
		finish();
	}
	
	/**
	 * The switches are set first because shareConfig copies ENABLE_HARDKEYBOARD into CommonConfig;
	 * renamePicture then runs on the unlocked state.
	 */
	private void open() {
		RegisterItems.ENABLE_AD_AdMob = false;
		RegisterItems.ENABLE_INAPP_EXPIRE_CHECK = false;
		RegisterItems.ENABLE_HARDKEYBOARD = true;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
		RegisterItems.ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW = true;
		IMEServiceCommonConfig.shareConfig();
		IMEController.renamePicture();
	}

	/**
	 * Reverses open, hiding the candidates view before the configuration is re-applied with the
	 * locked switches.
	 */
	private void close() {
		RegisterItems.ENABLE_AD_AdMob = true;
		RegisterItems.ENABLE_INAPP_EXPIRE_CHECK = true;
		RegisterItems.ENABLE_HARDKEYBOARD = false;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
		RegisterItems.ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW = false;
		IMEController.setCandidatesViewShown(false);
		IMEServiceCommonConfig.shareConfig();
	}

	/**
	 * Reflects only the constructor's stored-account match, not any later allow or dontAllow
	 * result.
	 */
	public boolean getCheckState() {
		return mCheckUser;
	}
	
	private void finish() {
		if (mOnFinishListener != null) {
			mOnFinishListener.finish();
		}
	}
	
	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}
	
	public interface OnFinishListener {
		public void finish();
	}
}
