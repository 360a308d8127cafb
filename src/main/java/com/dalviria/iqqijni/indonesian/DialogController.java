/*
 * Opens the keyboard's dialogs and starts system and settings screens for the input method
 * service; Initial must run first, because every method reads mContext. Dialogs built by
 * newBuilder pass through showOnInputView, which attaches them to the keyboard container's window
 * and records them, so closeAllDialog can dismiss them together. The shortcut menu forwards the
 * user's choice as a message code to the service handler. The essay and symbol dialogs commit text
 * through the current input connection. The contact import reads contact names and teaches them to
 * the engines of the enabled IMEs.
 */
package com.dalviria.iqqijni.indonesian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEFramework;
import com.dalviria.iqqijni.indonesian.preference.SettingActivity;
import com.dalviria.iqqijni.indonesian.preference.SettingProvider;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Malay.config.MalayConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.ArrayList;

/**
 * The dialogs and screens the keyboard opens. Dialogs opened from the service belong to the
 * keyboard's window, so closeAllDialog can take them all down with it.
 */
public class DialogController {

	private static final String TAG = "[S]DialogController";

	/**
	 * Set by Initial and used by every builder, intent and string lookup; null until Initial runs.
	 */
	private static Context mContext;

	/**
	 * Grows by one on each showOnInputView call and is emptied only by closeAllDialog, so a dialog
	 * the user already closed stays listed until then.
	 */
	private static ArrayList<Dialog> mDialogs = new ArrayList<Dialog>();

	/**
	 * The symbol grid's adapter shows this array in order, so a tapped grid position indexes
	 * straight back into it for the commit.
	 */
	private static final String[] SYMBOLS = {
		",", ".", "?", "!", ":", ";", "'", "\"", "-", "_",
		"(", ")", "[", "]", "{", "}", "<", ">", "/", "\\",
		"|", "@", "#", "$", "%", "^", "&", "*", "+", "=",
		"~", "`", "Rp", "\u20ac", "\u00a3", "\u00a5", "\u00b0", "\u2022", "\u2026", "\u00a7",
		"\u00ab", "\u00bb", "\u00a9", "\u00ae", "\u2122", "\u00bf", "\u00a1", "\u00d7", "\u00f7", "\u00b1"
	};

	public static void Initial(Context context) {
		mContext = context;
	}

	private static AlertDialog.Builder newBuilder() {
		// Uses the device-default light alert theme, and views inflated from the builder's context
		// take that theme as well.
		return new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
	}

	/**
	 * A dialog of the service is attached to the keyboard's window.
	 */
	private static void showOnInputView(Dialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		KeyboardViewContainerFramework container = IMEController.getInputViewContainer();
		// Before the keyboard container exists there is no token to borrow, and the dialog is
		// shown with its default token.
		if (container != null)
			lp.token = container.getWindowToken();
		// An attached-dialog window must carry the token of the window it sits on, which is why
		// the container's token is copied first.
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		dialog.show();
		// Recorded after show so that closeAllDialog can find it later.
		mDialogs.add(dialog);
	}

	public static void closeAllDialog() {
		iqlog.i(TAG, "closeAllDialog()");
		for (Dialog dialog : mDialogs) {
			// Dialogs the user already dismissed are skipped; the clear below then drops every
			// reference, shown or not.
			if (dialog.isShowing())
				dialog.dismiss();
		}
		mDialogs.clear();
	}

	/**
	 * The keyboard's menu key opens this list of the other handler actions; a choice sends its
	 * code to IMEService's handler. The separate item turns split mode on or off, whichever it is
	 * not.
	 */
	public static void showShortcutMenu() {
		iqlog.i(TAG, "showShortcutMenu()");
		// Parallel to items below: the tapped index picks both the label and the code, so both
		// arrays must keep the same length and order. For example, with KEYBOARD_SEPARATED true,
		// the seventh item (which = 6) sends -1; with it false, that item sends 7. The ninth item
		// always sends -999.
		final int[] codes = { 1, 2, 3, 4, 5, 6, CommonConfig.KEYBOARD_SEPARATED ? -1 : 7, 8, -999 };
		String[] items = {
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_input_method_settings),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_instruction),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_text_toolbox),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_edit_essay),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_settings),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_voice),
				mContext.getString(CommonConfig.KEYBOARD_SEPARATED
						? R.string.com_dalviria_iqqijni_dialog_shortcut_separate_off
						: R.string.com_dalviria_iqqijni_dialog_shortcut_separate_on),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_input_method_picker),
				mContext.getString(R.string.com_dalviria_iqqijni_dialog_shortcut_symbols) };
		AlertDialog dialog = newBuilder()
				.setTitle(R.string.com_dalviria_iqqijni_dialog_shortcut_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// codes is final so the anonymous listener can capture it.
						IMEServiceInfo.getHandler().sendEmptyMessage(codes[which]);
					}
				}).create();
		showOnInputView(dialog);
	}

	public static void OpenInputMethodService() {
		iqlog.i(TAG, "OpenInputMethodService()");
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		// A new-task flag is needed to start an activity from a context that is not an activity,
		// such as the service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static void OpenIQQIInputMethodService() {
		iqlog.i(TAG, "OpenIQQIInputMethodService()");
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}

	/**
	 * A message with an OK button, on the keyboard's window.
	 */
	private static void showMessage(int titleResId, int messageResId) {
		AlertDialog dialog = newBuilder()
				.setTitle(titleResId)
				.setMessage(messageResId)
				.setPositiveButton(R.string.com_dalviria_iqqijni_dialog_ok, null).create();
		showOnInputView(dialog);
	}

	public static void ShowInstructionOfICM() {
		iqlog.i(TAG, "ShowInstructionOfICM()");
		showMessage(R.string.com_dalviria_iqqijni_dialog_instruction_title,
				R.string.com_dalviria_iqqijni_dialog_instruction_message);
	}

	/**
	 * Text written in the dialog goes to the editor on OK.
	 */
	public static void showEditEssayView() {
		iqlog.i(TAG, "showEditEssayView()");
		AlertDialog.Builder builder = newBuilder();
		// The view is inflated with the builder's themed context so it matches the dialog.
		View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.com_dalviria_iqqijni_dialog_edit_essay, null);
		final EditText essay = (EditText) view.findViewById(R.id.com_dalviria_iqqijni_dialog_edit_essay_text);
		AlertDialog dialog = builder
				.setTitle(R.string.com_dalviria_iqqijni_dialog_edit_essay_title)
				.setView(view)
				.setPositiveButton(R.string.com_dalviria_iqqijni_dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
						// An empty field commits nothing, and text is dropped if the editor no
						// longer has a connection; cursor position 1 places the cursor after the
						// committed text.
						if (ic != null && essay.length() > 0)
							ic.commitText(essay.getText().toString(), 1);
					}
				})
				.setNegativeButton(R.string.com_dalviria_iqqijni_dialog_cancel, null).create();
		showOnInputView(dialog);
	}

	public static void showSettingsActivity() {
		iqlog.i(TAG, "showSettingsActivity()");
		Intent intent = new Intent(mContext, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * The web view (FIFA) button is always hidden.
	 */
	public static void showWebViewActivity() {
		iqlog.i(TAG, "showWebViewActivity()");
	}

	/**
	 * The zoom button is always hidden.
	 */
	public static void showKeyboardZoom(int keyboardHeight) {
		iqlog.i(TAG, "showKeyboardZoom() " + keyboardHeight);
	}

	/**
	 * A grid of symbols; a tap commits the symbol and closes the grid.
	 */
	public static void showMultiSymbol() {
		iqlog.i(TAG, "showMultiSymbol()");
		AlertDialog.Builder builder = newBuilder();
		View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.com_dalviria_iqqijni_dialog_multi_symbol, null);
		GridView grid = (GridView) view.findViewById(R.id.com_dalviria_iqqijni_dialog_multi_symbol_grid);
		// Each grid cell uses the item layout and shows one entry of SYMBOLS.
		grid.setAdapter(new ArrayAdapter<String>(builder.getContext(),
				R.layout.com_dalviria_iqqijni_dialog_multi_symbol_item, SYMBOLS));
		// final so the click listener below can dismiss the same dialog.
		final AlertDialog dialog = builder
				.setTitle(R.string.com_dalviria_iqqijni_dialog_multi_symbol_title)
				.setView(view)
				.setNegativeButton(R.string.com_dalviria_iqqijni_dialog_close, null).create();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A composing word would be replaced by the symbol, so it is committed first.
				IMECommonOperator.sendCompoTextAndClearAll();
				InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
				if (ic != null)
					ic.commitText(SYMBOLS[position], 1);
				// The grid closes after one symbol, so picking another symbol means opening the
				// grid again.
				dialog.dismiss();
			}
		});
		showOnInputView(dialog);
	}

	public static void showErrorVoiceSearchDialog() {
		iqlog.i(TAG, "showErrorVoiceSearchDialog()");
		showMessage(R.string.com_dalviria_iqqijni_dialog_voice_error_title,
				R.string.com_dalviria_iqqijni_dialog_voice_error_message);
	}

	/**
	 * The licence check usually answers at service start, before the keyboard has a window; the
	 * message is then a toast.
	 */
	public static void ShowIllegalGoogleLicenseErrorMessage() {
		iqlog.i(TAG, "ShowIllegalGoogleLicenseErrorMessage()");
		KeyboardViewContainerFramework container = IMEController.getInputViewContainer();
		// Without a container, or before it is attached to a window, there is no token for
		// showOnInputView, so a toast is used instead.
		if (container == null || container.getWindowToken() == null) {
			Toast.makeText(mContext, R.string.com_dalviria_iqqijni_dialog_license_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		showMessage(R.string.com_dalviria_iqqijni_dialog_license_error_title,
				R.string.com_dalviria_iqqijni_dialog_license_error_message);
	}

	/**
	 * From the settings screen: after the user confirms, every contact's display name is taught to
	 * the engine of each enabled language IME.
	 */
	public static void showContactImportView(final Context context, IBinder windowToken) {
		iqlog.i(TAG, "showContactImportView()");
		// Built from the caller's context with the default theme, and never added to mDialogs, so
		// closeAllDialog does not dismiss it.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.com_dalviria_iqqijni_dialog_contact_import_title)
				.setMessage(R.string.com_dalviria_iqqijni_dialog_contact_import_message)
				.setPositiveButton(R.string.com_dalviria_iqqijni_dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The returned count fills the format argument of the done message.
						int count = importContactNames(context);
						Toast.makeText(context, context.getString(R.string.com_dalviria_iqqijni_dialog_contact_import_done, count),
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(R.string.com_dalviria_iqqijni_dialog_cancel, null).create();
		// The caller's window token, when given, attaches the dialog to that window; with null the
		// dialog keeps its default token.
		if (windowToken != null) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.token = windowToken;
			dialog.getWindow().setAttributes(lp);
		}
		dialog.show();
	}

	/**
	 * Returns the number of names taught.
	 */
	private static int importContactNames(Context context) {
		// The engine keeps learned words under the IMEs' package path, which the IMEs set only once
		// the keyboard service has started.
		String dataDir = context.getApplicationInfo().dataDir;
		// An empty path is filled with the app's data directory, the same directory
		// IMEController.onCreate passes to the IMEs.
		if (IndonesiaConfig.PackagePath.length() == 0)
			IndonesiaConfig.PackagePath = dataDir;
		if (MalayConfig.PackagePath.length() == 0)
			MalayConfig.PackagePath = dataDir;

		// The enabled-IME settings decide which engines learn the names.
		SettingProvider setting = SettingProvider.getInstance(context,
				PreferenceManager.getDefaultSharedPreferences(context));
		// Only the display name column is requested, which is why getString(0) reads it. A null
		// cursor means nothing is imported and 0 is returned.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
			return 0;
		int count = 0;
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Null or blank names are skipped and not counted; a name such as "  Budi " is
				// trimmed to "Budi" before it is learned.
				if (name == null || name.trim().length() == 0)
					continue;
				name = name.trim();
				for (IMEFramework ime : GlobalConfig.imeList) {
					// The same trimmed name is passed as both word arguments, once for each
					// enabled IME, identified by its IME number.
					if (setting.isIMEEnabled(ime.getIMEID()))
						iqqijni.IQ_LearnWord_SC(ime.getIMENumber(), name, name);
				}
				// Counted once per non-blank contact, even when no IME is enabled and nothing was
				// learned.
				count++;
			}
		} finally {
			// Closed in finally, so the cursor is released even if learning throws.
			cursor.close();
		}
		iqlog.i(TAG, "importContactNames() " + count);
		return count;
	}
}
