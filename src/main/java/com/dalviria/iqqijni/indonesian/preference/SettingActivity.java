package com.dalviria.iqqijni.indonesian.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.DialogController;
import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import preference.widget.BackgroundColorPickerDialog;
import preference.widget.ColorPickerDialog;
import preference.widget.LicenseRegistryDialog;
import preference.widget.TrialDialog;
import preference.widget.UserLoginDialog;
import preference.widget.UserRegisterDialog;

public class SettingActivity extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {

    /**
     * Log prefix made of "[S]" and the simple class name, giving "[S]SettingActivity"; every iqlog
     * call in the class uses it except the one in onDestroy.
     */
    public static final String TAG = "[S]"
            + SettingActivity.class.getSimpleName();

    private boolean isLogin = false;
    /**
     * Taken from the window attributes in onCreate and passed to
     * DialogController.showContactImportView when the contact import entry is clicked.
     */
    private IBinder WindowToken;

    private DialogPreference wait_time;
    private ColorPickerDialog pen_color;
    private DialogPreference pen_width;
    private static DialogPreference version_message;
    private static LicenseRegistryDialog license_registry;
    private PreferenceScreen input_mode_choose;
    private Preference sc_words;
    private Preference tc_words;
    private Preference hong_kong_character;
    private Preference contact_name_import;
    private Preference local_db_backup,local_db_restore;

    private UserLoginDialog user_login;
    private Preference database_backup;
    private Preference database_restore;
    private UserRegisterDialog create_user_account;
    private Preference autocaps_on_first_letter;
    private ListPreference key_skin;
    /**
     * Static, so it is shared by every instance of the activity; it is the value revertSkinValue
     * writes back when an image pick or colour choice is abandoned, and it is updated whenever a
     * skin choice is accepted.
     */
    private static String key_skin_original;
    private Preference key_height;
    private ListPreference key_sound_effect;
    public static final String PREF_NAME = "DBService_User_Data";
    private Preference next_word_prediction;
    private Handler h;
    private Preference mAutospace;
    private Preference rarely_used_word;
    private Preference candidate_ct2cs;
    private Preference license_inapp;
    private Preference license_parchase;
    private ListPreference candidate_showing_select;

    private ListPreference composing_buffer_mode;
    private ListPreference ime_language_select;
    private ListPreference ime_language_select_2;
    private Preference key_sound;

    private Preference key_trail;
    private Preference key_vibrate = null;

    private ListPreference candidateview_word_size;

    private Preference m2DCandidate;

    private Preference key_preview;

    // Preference groups.
    private PreferenceScreen preferencescreen_root;
    private TrialDialog mTrial;

    private PreferenceCategory pro_trail_settings;
    private PreferenceCategory keyboard_input_settings;
    private PreferenceCategory cloud_service_settings;
    private PreferenceCategory keyboard_personalization_settings;
    private PreferenceCategory local_db_management_settings;
    private PreferenceCategory hw_input_settings;

    private String[] mEnableLanguageList = null;
    private static boolean LicenseRegistryDialogToggle = false;
    private PreferenceCategory license_registry_settings;
    public static boolean FA_HWR_Start = false;
    private Preference mPreference_AdMob;

    /**
     * Request code for the PurchaseItem activity started from onSharedPreferenceChanged;
     * onActivityResult rebuilds the skin list when a result with this code arrives.
     */
    private final int RC_REQUEST = 10001;
    /**
     * Request codes for the portrait and landscape image picks started from the skin chooser;
     * onActivityResult uses them to pick the style string sent on to SplitImageActivity.
     */
    private final int REQUEST_CODE_IMAGE_MODE_PORTRAIT     = 10; /* IMAGE */
    private final int REQUEST_CODE_IMAGE_MODE_LANDSCAPE   = 11; /* IMAGE */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        iqlog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call below, because every lookup searches the
        // hierarchy this inflates and would return null without it.
        addPreferencesFromResource(R.xml.com_dalviria_iqqijni_preferencelayout);

        // Whole categories are detached from this root screen further down, so it has to be found
        // first.
        preferencescreen_root = (PreferenceScreen) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_preferencescreen_root));

        pro_trail_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_trail_category));
        keyboard_personalization_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_personalization_settings_category));
        keyboard_input_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_input_settings_category));
        cloud_service_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_words_database_service));
        license_registry_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_licenseregistry_category));
        
        local_db_management_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_db_backup_restore_local));

        // The token is read from the activity window's layout parameters here, once, and reused by
        // the contact import listener.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowToken = lp.token;
        // The category is detached unconditionally, so it never appears on the screen.
        preferencescreen_root.removePreference(pro_trail_settings);

        key_skin = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect));
        // Labels and stored values come from two methods that add items in the same order, so
        // index i of one matches index i of the other; if the two orders drift apart, choosing a
        // label saves the wrong value.
        key_skin.setEntries(skinItem());
        key_skin.setEntryValues(skinItemValues());
        // The fallback used when no skin value is stored depends on the LicenseRegistry check:
        // "13" when it returns true and "0" otherwise; a stored value always wins over either
        // default.
        LicenseRegistry Registry = new LicenseRegistry(getApplicationContext());
        if(Registry.isSamsungS5AndPerpetuity()){
            key_skin_original = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
                    "13");	
		}else{
            key_skin_original = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
                    "0");
		}
		key_skin.setValue(key_skin_original);
        // getEntry returns null when the stored value matches none of the entry values just set,
        // for example a value only present when a flag or registry check was different; the image
        // entry or the dark black entry is then both shown and selected.
        if (key_skin.getEntry() == null) {
            if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
                key_skin.setSummary(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image));
                key_skin.setValue(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value));
            } else {
                key_skin.setSummary(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black));
                key_skin.setValue(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black_value));
            }
        } else {
            key_skin.setSummary(String.format("%s", key_skin.getEntry()));
        }

        // The change listener handles the image and colour choices, which exist in the list only
        // when this flag is set, so it is attached only in that case.
        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            key_skin.setOnPreferenceChangeListener(mSkinOnPreferenceChangeListener);
        }

        key_sound_effect = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect));

        // A stored sound effect value of "2" is rewritten to "1" before the summary is taken, so
        // the summary always shows the entry for the rewritten value.
        if (key_sound_effect.getValue().equals("2")) {
            key_sound_effect.setValue("1");
        }

        key_sound_effect.setSummary(String.format("%s",
                key_sound_effect.getEntry()));

        key_height = super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_height));
        // SettingProvider is obtained through getInstance on the default SharedPreferences, the
        // same store the keyboard height dialog below writes to.
        final SettingProvider setting = SettingProvider.getInstance(
                getApplicationContext(), PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()));

        // Summary example: portrait 40 and landscape 50 give "<portrait title>: 40% , <landscape
        // title>: 50% ", with a space before each comma and at the end; onSharedPreferenceChanged
        // rebuilds the same text after a change.
        StringBuffer br = new StringBuffer();
        br.append( getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait) );
        br.append( ": " );
        br.append( setting.getKeyboardHeightPortrait() );
        br.append( "% " );
        br.append( ", " );
        br.append( getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape) );
        br.append( ": " );
        br.append( setting.getKeyboardHeightLandscape() );
        br.append( "% " );
        key_height.setSummary( br.toString() );
        br.delete(0, br.length() ); 

        // The click opens a dialog holding a KeyboardSeekbar preset with the current portrait and
        // landscape values; the listener returns true so no other click handling runs.
        key_height.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final SharedPreferences.Editor editor = preference.getEditor();
                final KeyboardSeekbar seekbar = 
                        new KeyboardSeekbar(SettingActivity.this,getString(R.string.com_dalviria_iqqijni_key_keyboard_height));
                seekbar.setPortraitValue( setting.getKeyboardHeightPortrait() );
                seekbar.setLandscapeValue( setting.getKeyboardHeightLandscape() );

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

                builder.setView(seekbar.getView());
                builder.setTitle(getString(R.string.com_dalviria_iqqijni_title_keyboard_height));

                builder.setPositiveButton(android.R.string.ok, 
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are written through the preference's editor and committed
                        // together; each committed key reaches onSharedPreferenceChanged, which
                        // rebuilds the height summary and forwards the new settings.
                        editor.putInt(getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), seekbar.getPortraitValue() );
                        editor.putInt(getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), seekbar.getLandscapeValue() );
                        editor.commit();

                        dialog.dismiss();
                    }
                });
                // A null listener makes Cancel just close the dialog, so neither value is written.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();

                return true;
            }

        });

        // Labels and values are set before the value so that getEntry can resolve the stored value
        // from SettingProvider's map into its label for the summary.
        candidateview_word_size = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size));
        candidateview_word_size.setEntries( WordSizeMode() );
        candidateview_word_size.setEntryValues( WordSizeModeValue() );

        HashMap<String, String> imesetting = SettingProvider.getInstance(
                getApplicationContext(), PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext())).getHashMap();
        candidateview_word_size.setValue(imesetting.get(getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size)));
        candidateview_word_size.setSummary(String.format("%s", candidateview_word_size.getEntry()));

        // if the personlize menu does't have any in it,remove it
        if(keyboard_personalization_settings.getPreferenceCount() == 0)
        {
            preferencescreen_root.removePreference(keyboard_personalization_settings);
        }

        // Each of the following entries is looked up before it is detached so the field stays set;
        // onSharedPreferenceChanged reads composing_buffer_mode and candidate_showing_select on
        // every call, whatever key changed.
        candidate_ct2cs = super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs));
        keyboard_input_settings.removePreference(candidate_ct2cs);

        next_word_prediction = super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_idiom_input));
        keyboard_input_settings.removePreference(next_word_prediction);

        composing_buffer_mode = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode));
        keyboard_input_settings.removePreference(composing_buffer_mode);

        // JAVA Input Language Select
        ime_language_select = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_ime_language_select));
        ime_language_select_2 = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_ime_language_select_2));

        keyboard_input_settings.removePreference(ime_language_select);
        keyboard_input_settings.removePreference(ime_language_select_2);

        candidate_showing_select = (ListPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select));
        keyboard_input_settings.removePreference(candidate_showing_select);

        // The input mode screen starts IMEEnableActivity with request code 0; onActivityResult has
        // no branch for that code, so the returned result changes nothing here.
        input_mode_choose = (PreferenceScreen) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_input_mode));

        input_mode_choose
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i = new Intent();
                        i.setClass(SettingActivity.this, IMEEnableActivity.class);
                        startActivityForResult(i, 0);

                        return true;
                    }
                });

        IMEController.isIMEAlive("FineArtHW");

        hw_input_settings = (PreferenceCategory) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_hw_input_settings_category));
        // The handwriting category is detached, so none of its entries are shown.
        preferencescreen_root.removePreference(hw_input_settings);

        // The about dialog's message and title are computed once here from package and registry
        // data; later registry changes do not update them while the activity lives.
        version_message = (DialogPreference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_about));

        String iqqiinfo_message = GetVersionMessages(getApplicationContext());
        String iqqiinfo_title = getVersionTitle(getApplicationContext());

        version_message.setDialogMessage(iqqiinfo_message);
        version_message.setDialogTitle(iqqiinfo_title);
        version_message.setDialogIcon(R.drawable.iqqi_icon);
        // A null negative button text removes that button, leaving only the positive one to close
        // the dialog.
        version_message.setNegativeButtonText(null);

        // Both license entries are found and detached from their category, and then the category
        // itself is detached from the root.
        license_registry = (LicenseRegistryDialog) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_licenseregistry));
        license_parchase = (Preference) super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_licensepurchase));

        license_registry_settings.removePreference(license_registry);
        license_registry_settings.removePreference(license_parchase);
        preferencescreen_root.removePreference(license_registry_settings);

        local_db_backup = super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_db_backup_local));
        local_db_restore = super
                .findPreference(getString(R.string.com_dalviria_iqqijni_key_db_restore_local));

        // A null time means no local backup is recorded, so restore is disabled and the backup
        // summary says so; otherwise the time is appended to the summary text.
        String LastBackupTime = LocalBackupRestoreDB.getLastBackupTime();

        if( LastBackupTime == null ) {
            local_db_backup.setSummary(R.string.com_dalviria_iqqijni_summary_db_unbackup_local);
            local_db_restore.setEnabled(false);
        } else {
            local_db_backup.setSummary(
                    getString(R.string.com_dalviria_iqqijni_summary_db_backup_time_local) + " " + LastBackupTime);
            local_db_restore.setEnabled(true);
        }

        local_db_restore.setSummary(R.string.com_dalviria_iqqijni_summary_db_restore);

        // Both listeners hand both preferences to LocalBackupRestoreDB, which receives them so the
        // work it starts can refer to these entries.
        local_db_backup.setOnPreferenceClickListener(LocalDBBackupDialog);
        local_db_restore.setOnPreferenceClickListener(LocalDBRestoreDialog);

        contact_name_import = super
                .findPreference(getString(R.string.iqqi_contact_import_key));


        contact_name_import.setOnPreferenceClickListener(ContactNameImportDialog);

        // The cloud service category is detached unconditionally.
        preferencescreen_root.removePreference(cloud_service_settings);

        mPreference_AdMob = super
        		.findPreference(getString(R.string.com_dalviria_iqqijni_preference_key_admob));
        
        // With ads enabled the ad preference takes its layout from the first GlobalConfig ad
        // entry; otherwise it is detached from the root screen.
        if (RegisterItems.ENABLE_AD_AdMob) {
        	
            mPreference_AdMob.setLayoutResource(GlobalConfig.googleAdMob[0].getViewResource());
        	
        }else{
        	
        	preferencescreen_root.removePreference(mPreference_AdMob);
        	
        }
        
        // The ad test entry is always detached.
        Preference preference_test = super
        		.findPreference(getString(R.string.com_dalviria_iqqijni_preference_key_ad_test));
        preferencescreen_root.removePreference(preference_test);
    }

    /**
     * Whatever theme id is requested, Theme_Black is applied, so the resid argument is ignored.
     */
    @Override
    public void setTheme(int resid){
    	super.setTheme(android.R.style.Theme_Black);
    }

    public static String GetVersionMessages(Context context) {

        PackageInfo packageinfo = null;
        // A NameNotFoundException is only printed here; packageinfo stays null when it is thrown.
        try {
            packageinfo = getPackageInfo(context);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        LicenseRegistry Registry = new LicenseRegistry(context);
        String result;
        /* Build Version. */
        result = context.getString(R.string.service_Version) + " "
                + packageinfo.versionName;
        result += "\n";
        result += context.getString(R.string.service_BuildOn) + " "
                + packageinfo.versionCode;
        result += "\n";
        result += "\n";

        /* License Info. */
        if (Registry.isRegistry() == 0 || Registry.isRegistry() == 2) {
            // An empty license number adds nothing, so no empty license line is printed.
            if ((Registry
                    .getRegistryInfo(LicenseRegistry.RegField.LicenseNumber))
                    .equals("")) {
            } else {
                result += context.getString(R.string.service_Reg_License) + " "
                        + Registry
                                .getRegistryInfo(LicenseRegistry.RegField.LicenseNumber)
                        + "\n" + "\n";
            }
        }
        result += context.getString(R.string.service_copyright);

        return result;
    }

    /**
     * Asks PackageManager for this application's own package with flags 0, so no optional parts of
     * PackageInfo are requested.
     */
    public static PackageInfo getPackageInfo(Context context)
            throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
    }

    /**
     * The expiry value comes from the registry for states 0 and 2, and from the native
     * iqqijni.IQ_GetALibExp_SC otherwise. The exact string "30001231" is replaced by the
     * service_Reg_ExpDate text; any other value is read as yyyyMMdd and written back as
     * yyyy-MM-dd, and a value that fails to parse leaves the result as the empty string.
     */
    private static String getALibExp(Context context) {
        LicenseRegistry Registry = new LicenseRegistry(context);
        String ALib_Exp_Date = "";
        String expDate = "";

        /* ALib Exp. Date. */
        if (Registry.isRegistry() == 0 || Registry.isRegistry() == 2) {
            ALib_Exp_Date = Registry
                    .getRegistryInfo(LicenseRegistry.RegField.ExpDate);
        } else {
            ALib_Exp_Date = iqqijni.IQ_GetALibExp_SC();
        }

        /* Convert Exp. Date. */
        if (ALib_Exp_Date.equals("30001231")) {
            expDate = context.getString(R.string.service_Reg_ExpDate);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                Date dt = sdf.parse(ALib_Exp_Date);
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                expDate = sdf.format(dt);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return expDate;
    }

    /**
     * Returns the app name with " Pro" appended when the registry state is 0, or in any state when
     * ENABLE_INAPP_EXPIRE_CHECK is false; otherwise the bare name.
     */
    public static String getVersionTitle(Context context) {
        LicenseRegistry Registry = new LicenseRegistry(context);
        String result = "";
        /* Version Title. */
        result = context.getString(R.string.com_dalviria_iqqijni_app_name);
        if (Registry.isRegistry() == 0) {
            result += " Pro";
        } else {
            if (!RegisterItems.ENABLE_INAPP_EXPIRE_CHECK) {
                result += " Pro";
            }
        }

        return result;
    }

    /**
     * Only stores the value in the static toggle, so it is shared by all instances.
     */
    public static void showLicenseRegistryDialog(boolean value) {
        LicenseRegistryDialogToggle = value;
    }

    /**
     * Walks the root adapter's flat item list and, for the first item whose key equals the
     * argument, calls onItemClick at that position as if the user had tapped it; a null screen,
     * null keys and no match all leave the screen unchanged.
     */
    private void openPreference(String key) {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            Adapter ada = screen.getRootAdapter();
            for (int i = 0; i < ada.getCount(); i++) {
                Preference preference = (Preference) ada.getItem(i);
                String prefKey = preference.getKey();
                if (prefKey != null && prefKey.equals(key)) {
                    screen.onItemClick(null, null, i, 0);
                    break;
                }
            }
        }
    }

    /**
     * Passes every click straight to the superclass, so per-entry click listeners and nested
     * screens behave as usual.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Shows a dialog that cannot be cancelled with Back: the positive button closes it, and the
     * negative button opens a web page through ACTION_VIEW in a new task before closing.
     */
    private void FastPurchase() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.service_licensepurchase_fastway)
                .setMessage(R.string.service_licensepurchase_fastway_describe)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.service_licensepurchase_close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                .setNegativeButton(
                        getString(R.string.service_licensepurchase_fastway_buy),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri = Uri
                                        .parse("http://www.shop-vendor.example/BUY/onlineshop.asp");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Only logs; the preference listener stays registered until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        iqlog.i(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        iqlog.i(TAG, "onResume()");
        // Registering on every resume is fine because SharedPreferences keeps its listeners in a
        // map, so the same listener object is held only once.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // When the cancel flag is stored as true, the skin goes back to key_skin_original and is
        // saved again; otherwise the stored skin is reloaded, with "4" as the fallback, and shown.
        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            if (getPreferenceScreen().getSharedPreferences().getBoolean(getString(R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), false)) {
                String packageName = "com.dalviria.iqqijni.indonesian";
                // The name packageName + "_preferences" is the file the default SharedPreferences
                // uses, so the revert writes into the same store the preference screen reads.
                SharedPreferences setting = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();
                revertSkinValue(editor);
            } else if (!getPreferenceScreen().getSharedPreferences().getBoolean(getString(R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), false)) {
                key_skin_original = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
                        "4");
                key_skin.setValue(key_skin_original);
                key_skin.setSummary(key_skin.getEntry());
            }

        }

        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            key_skin.setOnPreferenceChangeListener(mSkinOnPreferenceChangeListener);
        }

        // The same ad handling as in onCreate runs on every resume; removing an entry that is
        // already detached only returns false.
        if (RegisterItems.ENABLE_AD_AdMob) {
        	mPreference_AdMob.setLayoutResource(GlobalConfig.googleAdMob[0].getViewResource());
            
        }else{
        	preferencescreen_root.removePreference(mPreference_AdMob);
        	
        }
    }
    

    /**
     * Unregisters the listener first, so no summary updates or IMEController pushes run during
     * teardown, then lets the first ad entry release itself when ads are enabled.
     */
    @Override
    protected void onDestroy() {
        iqlog.i("SettingActivity", "onDestroy");

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        if (RegisterItems.ENABLE_AD_AdMob) {
            GlobalConfig.googleAdMob[0].onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Not part of any interface this class implements; it only logs.
     */
    public void onPreferenceChange(Preference preference, Object newValue) {
        iqlog.i(TAG, "onPreferenceChange()");
    }

    /**
     * Called for each committed key while the listener is registered. Every branch that applies to
     * the key refreshes its own summary, and every call ends by forwarding the full settings map
     * to IMEController, whatever the key.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        iqlog.i(TAG, "onSharedPreferenceChanged() key= " + key + " "
                + this.toString() + " " + this.getTaskId());

        // The stored wait time is in milliseconds and shown in seconds with one decimal: the
        // default 700 becomes 700 / 1000.0 = 0.7, shown as "0.7 <unit>".
        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_wait_time))) {
            wait_time.setSummary(String.format("%.1f %s",
                    sharedPreferences.getInt(getString(R.string.com_dalviria_iqqijni_key_wait_time),
                            700) / 1000.0,
                    getString(R.string.com_dalviria_iqqijni_summery_wait_time_unit)));

        } else if (key.equals(getString(R.string.com_dalviria_iqqijni_key_pen_width))) {
            // Pen width is shown as a plain integer, with 4 used when none is stored.
            pen_width.setSummary(String.format("%d", sharedPreferences.getInt(
                    getString(R.string.com_dalviria_iqqijni_key_pen_width), 4)));

        } else if (key.equals(getString(R.string.com_dalviria_iqqijni_key_pen_color))) {
            pen_color.ChangePenColor(sharedPreferences.getInt(
                    getString(R.string.com_dalviria_iqqijni_key_pen_color), Color.BLUE));

        }

        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect))) {
            key_sound_effect.setSummary(String.format("%s",
                    key_sound_effect.getEntry()));
        }

        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect))) {
            key_skin.setSummary(String.format("%s", key_skin.getEntry()));
        }


        // The value and the TypedArray are taken on every call, even for unrelated keys; the value
        // is used as an index into the summary array, so value "1" selects the second summary
        // string. The array is recycled afterwards in every case.
        String composingEntryValue = String.format("%s",composing_buffer_mode.getValue());
        TypedArray composingSummary = getResources().obtainTypedArray(R.array.list_composing_buffer_mode_summary);
        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode))) {
            composing_buffer_mode
                    .setSummary( composingSummary.getString( Integer.parseInt(composingEntryValue) ) );
        }
        composingSummary.recycle();


        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_ime_language_select))) {
            ime_language_select.setSummary(String.format("%s",
                    ime_language_select.getEntry()));

        }
        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_ime_language_select_2))) {
            ime_language_select_2.setSummary(String.format("%s",
                    ime_language_select_2.getEntry()));

        }

        // Same scheme as the composing mode: the stored value is parsed as an integer and used as
        // the index into the candidate showing summary array, and the array is recycled after use.
        String entryValue = String.format("%s",candidate_showing_select.getValue());
        TypedArray summary = getResources().obtainTypedArray(R.array.list_candidate_showing_summary);
        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select))) {
            candidate_showing_select.setSummary(summary.getString( Integer.parseInt(entryValue) ));

        }
        summary.recycle();

        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size))) {
            candidateview_word_size.setSummary(String.format("%s", candidateview_word_size.getEntry()));
        }

        // Either height key rebuilds the whole summary from SettingProvider, so a commit of both
        // keys from the height dialog rebuilds it twice with the same text.
        if( key.equals( getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait) ) 
            || key.equals( getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape) ) )
        {
            final SettingProvider setting = SettingProvider.getInstance(
                    getApplicationContext(), PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext()));

            StringBuffer br = new StringBuffer();
            br.append( getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait) );
            br.append( ": " );
            br.append( setting.getKeyboardHeightPortrait() );
            br.append( "% " );
            br.append( ", " );
            br.append( getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape) );
            br.append( ": " );
            br.append( setting.getKeyboardHeightLandscape() );
            br.append( "% " );
            key_height.setSummary( br.toString() );
            br.delete(0, br.length() );
        }

        // While trialing, the skin lists are rebuilt; when the trial has expired, PurchaseItem is
        // started with RC_REQUEST, and its result is handled in onActivityResult.
        if (key.equals(getString(R.string.com_dalviria_iqqijni_key_trail))) {
            if (mTrial.isTrialing()) {
                key_skin.setEntries(skinItem());
                key_skin.setEntryValues(skinItemValues());
            } else {
                if (mTrial.isExpired()) {
                    Intent i = new Intent();
                    i.setClass(this, PurchaseItem.class);
                    startActivityForResult(i, RC_REQUEST);

                }
            }
        }

        // Running this on every change keeps IMEController's settings in step with the preference
        // store, because it receives the whole map each time.
        SettingProvider setting = SettingProvider.getInstance(
                getApplicationContext(), PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()));
        IMEController.updateSettings(setting.getHashMap(),getApplicationContext());

    }

    /**
     * Handles results of the image picks, which continue to SplitImageActivity, and of
     * PurchaseItem; results with any other request code fall through both branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        iqlog.i(TAG, "onActivityResult()");

        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE
                && requestCode == REQUEST_CODE_IMAGE_MODE_PORTRAIT
                || requestCode == REQUEST_CODE_IMAGE_MODE_LANDSCAPE) {
            // Null data means the picker closed without a selection, so the skin choice is rolled
            // back to key_skin_original and saved.
            if (data == null) {
                String packageName = "com.dalviria.iqqijni.indonesian";
                SharedPreferences setting = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();
                revertSkinValue(editor);

            } else {
                super.onActivityResult(requestCode, resultCode, data);
                Intent intent = new Intent();
                intent.setClass(this, SplitImageActivity.class);

                Bundle bundle = new Bundle();
                // The picked image's Uri and a style string for portrait or landscape, chosen by
                // the request code, are passed to SplitImageActivity in one Bundle.
                bundle.putParcelable("mUri", data.getData());
                if (requestCode == REQUEST_CODE_IMAGE_MODE_PORTRAIT) {
                    bundle.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
                } else if (requestCode == REQUEST_CODE_IMAGE_MODE_LANDSCAPE) {
                    bundle.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
                }

                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (requestCode == RC_REQUEST) {
            // After the purchase activity returns, the skin lists are rebuilt and the stored skin
            // is selected again, with "4" as the fallback when the customization flag is set.
            if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
                key_skin.setEntries(skinItem());
                key_skin.setEntryValues(skinItemValues());
                if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
                    key_skin_original = getPreferenceScreen()
                            .getSharedPreferences().getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "4");
                } else {
                    key_skin_original = getPreferenceScreen()
                            .getSharedPreferences().getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "0");
                }
                key_skin.setValue(key_skin_original);
            } else if (RegisterItems.ENABLE_HARDKEYBOARD) {

            }

        }
    }

    /**
     * Returns false when there is no active network, or when that network is neither connected nor
     * available; in every other case it returns true.
     */
    public boolean isNetworkCanUsed() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo == null) {
            return false;
        } else if (!networkinfo.isConnected() && !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the contact import view through DialogController with the window token captured in
     * onCreate, and reports the click as handled.
     */
    private OnPreferenceClickListener ContactNameImportDialog = new OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Context context = preference.getContext();
            DialogController.showContactImportView(context, WindowToken);
            return true;
        }
    };

    /**
     * With no usable network it shows an error dialog that only closes; with a network it does
     * nothing else. The click always counts as handled.
     */
    private OnPreferenceClickListener RegistryDialog = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (!isNetworkCanUsed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SettingActivity.this);
                builder.setMessage(
                        R.string.com_dalviria_iqqijni_error_message_dialog_network_cannot_used)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.com_dalviria_iqqijni_ok_button_dialog_network_cannot_used,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            return true;
        }
    };

    /**
     * Offline, it shows the network error and returns true. Online, it shows the purchase
     * description whose second button calls FastPurchase; that path returns false.
     */
    private OnPreferenceClickListener PurchaseDialog = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (!isNetworkCanUsed()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SettingActivity.this);
                builder.setMessage(
                        R.string.com_dalviria_iqqijni_error_message_dialog_network_cannot_used)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.com_dalviria_iqqijni_ok_button_dialog_network_cannot_used,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SettingActivity.this);
            builder.setTitle(R.string.com_dalviria_iqqijni_title_licensepurchase)
                    .setMessage(R.string.service_licensepurchase_describe)
                    .setCancelable(false)
                    .setPositiveButton(

                            getString(R.string.service_licensepurchase_close),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            })

                    .setNegativeButton(
                            getString(R.string.service_licensepurchase_next),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    FastPurchase();
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

            return false;
        }
    };

    /**
     * The progress dialog is created and shown on the UI thread before the work starts and handed
     * to the LocalBackupRestoreDB object; the work then runs on a new thread so the click returns
     * at once.
     */
    private OnPreferenceClickListener LocalDBBackupDialog = new OnPreferenceClickListener() {
		@Override
        public boolean onPreferenceClick(Preference preference) {
            LocalBackupRestoreDB mLocalDBBackup;
            // The "BACKUP" mode string and both preferences go to the worker, which receives the
            // backup and restore entries it may refer to.
            mLocalDBBackup = new LocalBackupRestoreDB(preference.getContext(),"BACKUP",local_db_backup,local_db_restore);
            mLocalDBBackup.setProgressDialog(
                    ProgressDialog.show(preference.getContext(), "", "wait..", true));

            new Thread(mLocalDBBackup).start();
            return true;
        }
    };

    /**
     * Same flow as the backup listener with the "RESTORE" mode string: a progress dialog is shown
     * on the UI thread, then the work runs on a new thread.
     */
    private OnPreferenceClickListener LocalDBRestoreDialog = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            LocalBackupRestoreDB mLocalDBRestore;
            mLocalDBRestore = new LocalBackupRestoreDB(preference.getContext(),"RESTORE",local_db_backup,local_db_restore);
            mLocalDBRestore.setProgressDialog(
                    ProgressDialog.show(preference.getContext(), "", "wait..", true));

            new Thread(mLocalDBRestore).start();
            return true;
        }
    };

    /**
     * Sets the list back to key_skin_original, refreshes its summary and commits the same value;
     * the commit reaches onSharedPreferenceChanged, which refreshes the summary again and forwards
     * the settings.
     */
    private void revertSkinValue(SharedPreferences.Editor editor) {
        key_skin.setValue(key_skin_original);
        key_skin.setSummary(key_skin.getEntry());
        editor.putString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), key_skin_original);
        editor.commit();
    }

    /**
     * Item order must match skinItemValues index for index. With the customization flag, Image is
     * at 0, Color at 1 and purple at 2; without it purple is at 0. The list holds 12 base items,
     * 14 with the flag, and one more at the end when the LicenseRegistry check returns true.
     */
    private CharSequence[] skinItem() {
        ArrayList<String> skin_item = new ArrayList<String>();
        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image));
            skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color));
        }

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_purple));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_xmas));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_special_topic));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_halloween));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_awful));

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_android_l));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_cowboy));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_yellow));

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray));

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_rose_pink));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_baby_blue));
		
		LicenseRegistry Registry = new LicenseRegistry(getApplicationContext());
		if(Registry.isSamsungS5AndPerpetuity()){
   			skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_royalblue));
		}

        return skin_item.toArray(new CharSequence[skin_item.size()]);
    }

    /**
     * Returns the stored values in the same order as the labels from skinItem, under the same flag
     * and the same LicenseRegistry check, so both arrays always have the same length.
     */
    private CharSequence[] skinItemValues() {
        ArrayList<String> skin_item = new ArrayList<String>();
        if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value));
            skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value));
        }

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_purple_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_xmas_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_special_topic_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_halloween_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_awful_value));

		skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_android_l_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_cowboy_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_yellow_value));

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray_value));

        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_rose_pink_value));
        skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_baby_blue_value));

		LicenseRegistry Registry = new LicenseRegistry(getApplicationContext());
		if(Registry.isSamsungS5AndPerpetuity()){
   			skin_item.add(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_royalblue_value));
		}

        return skin_item.toArray(new CharSequence[skin_item.size()]);

   }


    /**
     * One row of the image mode dialog: a label and a drawable resource id; toString returns the
     * label, which is what ArrayAdapter puts into the row's text view.
     */
    public static class Item {
        public final String text;
        public final int icon;

       /**
        * The icon arrives as an Integer and is unboxed into the int field, so it must not be null.
        */
       public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Always returns true, so the list stores the new value before any dialog opens; this is why
     * abandoning the image choice has to write the old value back through revertSkinValue.
     */
    private Preference.OnPreferenceChangeListener mSkinOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            final SharedPreferences.Editor editor = preference.getEditor();
            if (newValue.toString().equals(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value))) {
                // Image choice: a list dialog offers the two screen modes, each row starts an
                // image pick for its request code, and Cancel or Back restores the previous skin.
                final Item[] items = ImageScreenMode();

                ListAdapter adapter = new ArrayAdapter<Item>(SettingActivity.this,
                        android.R.layout.select_dialog_item,
                        android.R.id.text1,
                        items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v.findViewById(android.R.id.text1);
                        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                        // Converts 5 dp to pixels, rounding to nearest: density 2.0 gives 10.5,
                        // truncated to 10; density 1.5 gives 8.0, so 8.
                        int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                        tv.setCompoundDrawablePadding(dp5);
                        return v;
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle(getString(R.string.com_dalviria_iqqijni_title_background_screen_mode));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int mode) {
                        Intent intent = new Intent();
                        // Row positions follow ImageScreenMode: 0 is portrait and 1 is landscape;
                        // any other position only closes the dialog.
                        switch (mode) {
                            case 0: {
                                intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, REQUEST_CODE_IMAGE_MODE_PORTRAIT);
                                break;
                            }

                            case 1: {
                                intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, REQUEST_CODE_IMAGE_MODE_LANDSCAPE);
                                break;
                            }

                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                revertSkinValue(editor);
                                dialog.dismiss();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                revertSkinValue(editor);
                                dialog.dismiss();
                            }
                        });
                builder.show();

            } else if (newValue.toString().equals(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value))) {
                // Colour choice: the picker starts from the stored background colour, or black
                // when none is stored.
                final int initialColor = getPreferenceScreen().getSharedPreferences().getInt(
                        getString(R.string.com_dalviria_iqqijni_key_background_color), Color.BLACK);

                final String value = newValue.toString();
                final BackgroundColorPickerDialog ColorDialog = new BackgroundColorPickerDialog(SettingActivity.this, initialColor,
                        getString(R.string.com_dalviria_iqqijni_title_background_color_script),
                        new BackgroundColorPickerDialog.OnColorChangedListener() {
                            // Picking a colour commits it and makes the colour value the accepted
                            // skin, so a later revert keeps this choice.
                            public void colorChanged(int color) {
                                editor.putInt(getString(R.string.com_dalviria_iqqijni_key_background_color), color);
                                editor.commit();
                                key_skin_original = value;

                            }
                        }
                );

                // Cancelling the colour dialog still saves the colour it currently shows and
                // accepts the colour skin, unlike the image case, which reverts.
                ColorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        int color = ColorDialog.getCurrentColor();
                        editor.putInt(getString(R.string.com_dalviria_iqqijni_key_background_color), color);
                        editor.commit();
                        key_skin_original = value;
                        dialog.dismiss();
                    }
                });
                ColorDialog.show();
            } else {
                // Any other skin is accepted as is and becomes the value a later revert returns
                // to.
                key_skin_original = newValue.toString();
            }
            return true;
        }
    };

    /**
     * Portrait is first and landscape second, matching the positions the chooser's click handler
     * switches on.
     */
    private Item[] ImageScreenMode() {
        Item[] screenMode =  {new Item(getString(R.string.com_dalviria_iqqijni_title_background_image_portrait), R.drawable.iqqi_icon_keyboard_port),
                new Item(getString(R.string.com_dalviria_iqqijni_title_background_image_landscape), R.drawable.iqqi_icon_keyboard_land)};
        return screenMode;
    }

    /**
     * Five labels from huge to smallest; WordSizeModeValue returns their stored values in the same
     * order, so the two arrays match index for index.
     */
    private CharSequence[] WordSizeMode() {
        ArrayList<String> size_mode = new ArrayList<String>();
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_huge));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_large));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_medium));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_small));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_smallest));
        return size_mode.toArray(new CharSequence[size_mode.size()]);
    }

    /**
     * Returns the stored values matching WordSizeMode's labels by position, which getEntry relies
     * on to turn a stored value into its label.
     */
    private CharSequence[] WordSizeModeValue() {
        ArrayList<String> size_mode = new ArrayList<String>();
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_huge_value));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_large_value));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_medium_value));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_small_value));
        size_mode.add(getString(R.string.com_dalviria_iqqijni_para_candidateview_word_smallest_value));

        return size_mode.toArray(new CharSequence[size_mode.size()]);
    }

}
