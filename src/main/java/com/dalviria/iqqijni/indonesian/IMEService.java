package com.dalviria.iqqijni.indonesian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.dalviria.iqqijni.indonesian.EZLink.EZLinkService;
import com.dalviria.iqqijni.indonesian.InApp.InappResult;
import com.dalviria.iqqijni.indonesian.InApp.InappService;
import com.dalviria.iqqijni.indonesian.InApp.Inventory;
import com.dalviria.iqqijni.indonesian.feature.PurchaseTrial;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;
import com.dalviria.iqqijni.indonesian.preference.LicenseRegistry;
import com.dalviria.iqqijni.indonesian.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IMEService extends InputMethodService {

	private static final String TAG = IMEService.class.getSimpleName();
	/**
	 * Settings loaded in onCreate from the default shared preferences; held statically, so every
	 * instance of the service shares them.
	 */
	private static SettingProvider IMEModeSetting = null;
	/**
	 * Built in onCreate and handed to both IMEServiceInfo and IMEController, so other code can
	 * post integer what codes to open dialogs or switch modes.
	 */
	private static Handler mHandler = null;
	private static boolean mIsShowInputView = false;

	/**
	 * Cache for getCurrentVersionCode; the empty string means the version has not been read yet.
	 */
	private static String VERSION_CODE = "";

	/**
	 * Public action names that mLanguageChange compares an incoming action against.
	 */
	public static final String IQQI_SET_KEYBOARD_TBL_ENGLISH = "iqqi.keyboard.tbl.english";
	public static final String IQQI_SET_KEYBOARD_TBL_ARABIC = "iqqi.keyboard.tbl.arabic";
	private EZLinkService mEZLinkService;
	private InappService mInappService;

	/**
	 * Receives the result of the in-app inventory query started by mInappService.
	 */
	private InappService.QueryInventoryFinishedListener onInventoryListener = new InappService.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(InappResult result,
				Inventory inventory) {
			// Owned items are opened and closed only when the query succeeded; on failure the loop
			// and the close step are skipped.
			if (!result.isFailure()) {

				List<String> item = inventory.getAllOwnedSkus();

				for (String string : item) {
					iqlog.i(TAG, "onInventoryListener openItem :" + string);
					mInappService.openItem(string);
				}

				// An empty owned list calls the no-argument closeItems instead of passing an empty
				// list.
				if (item.size() > 0) {
					mInappService.closeItems(item);
				} else {
					mInappService.closeItems();
				}

			}

			// Disposed after every result, success or failure, so the in-app service is released
			// once the query has been answered.
			mInappService.dispose();

		}

	};
	private AlarmReceiver mAR;

	/**
	 * Static, so the very object registered in onCreate is the one unregistered in onDestroy;
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 */
	private static BroadcastReceiver mLanguageChange = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
				Locale locale = context.getResources().getConfiguration().locale;
				DefaultLanguage lang = new DefaultLanguage();
				// DefaultLanguage turns the new system language and country codes into a layout
				// index, which becomes the current layout before the locale-specific settings are
				// applied.
				int currentIMEIndex = lang.getDefauleLanguageIndex(
						locale.getLanguage(), locale.getCountry());

				IMEController.setCurrentIMEIndex(currentIMEIndex);
				IMEController.initLocaleCustomSetting(locale);

			} else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ENGLISH)) {

			} else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ARABIC)) {

			}
		}
	};

	@Override
	public void onBindInput() {
		iqlog.i("[S]" + TAG, "onBindInput()");
		super.onBindInput();
	}

	@Override
	public void onCreate() {
		iqlog.i("[S]" + TAG, "onCreate()");
		super.onCreate();

		// The handler cases below call DialogController, so it gets this service before any
		// message can arrive.
		DialogController.Initial(this);
		IMEServiceInfo.setIMEService(this);

		// Created on the thread running onCreate, so messages are handled there. Codes: 0 shortcut
		// menu, 1 and 8 DialogController's two open-service calls, 2 instructions, 3 text toolbox,
		// 4 essay view, 5 settings, 6 voice input, 7 and -1 set separate mode on or off and
		// rebuild the keyboard, -999 symbols; any other code is ignored.
		mHandler = new IQQIHandler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					DialogController.showShortcutMenu();
					break;
				case 1:
					DialogController.OpenInputMethodService();
					break;
				case 2:
					DialogController.ShowInstructionOfICM();
					break;
				case 3:
					IMEController.toggleTextToolbox();
					break;
				case 4:
					// Commits and clears the composing text first, so the essay view opens with
					// nothing left in the composing buffer.
					IMECommonOperator.sendCompoTextAndClearAll();
					DialogController.showEditEssayView();
					break;
				case 5:
					DialogController.showSettingsActivity();
					break;
				case 6:
					IMEController.startVoiceRecognizer();
					break;
				case 7:
					IMEController.setSeparate(true);
					IMEController.resetKeyboard();
					break;
				case -1:
					IMEController.setSeparate(false);
					IMEController.resetKeyboard();
					break;
				case 8:
					DialogController.OpenIQQIInputMethodService();
					break;
				case -999:
					DialogController.showMultiSymbol();
					break;
				default:
					break;
				}

			}

		};
		// Published before IMEController.onCreate so the controller and the other helpers can post
		// to it.
		IMEServiceInfo.setHandler(mHandler);

		IMEServiceCommonConfig.shareConfig();
		KeySound.initSound(this);
		// SettingProvider wraps the default preferences; its map seeds IMEController right after
		// init.
		SharedPreferences settings_default = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		IMEModeSetting = SettingProvider.getInstance(
				getApplicationContext(), settings_default);

		CircularSwitch.Initial(IMEModeSetting);

		IMEController.init(this);
		IMEController.updateSettings(IMEModeSetting.getHashMap());
		IMEController.onCreate(mHandler);
		// The in-app service reports owned items back to onInventoryListener.
		mInappService = new InappService(this, onInventoryListener);
		// Only the locale action is in this filter.
		registerReceiver(mLanguageChange, new IntentFilter(
				Intent.ACTION_LOCALE_CHANGED));

	}


	@Override
	public View onCreateInputView() {
		iqlog.i("[S]" + TAG, "onCreateInputView()");
		return IMEController.onCreateInputView();
	}

	@Override
	public View onCreateCandidatesView() {
		iqlog.i("[S]" + TAG, "onCreateCandidatesView()");
		return IMEController.onCreateCandidatesView();

	}

	@Override
	public void onStartInputView(final EditorInfo info, boolean restarting) {
		iqlog.i("[S]" + TAG, "onStartInputView()");

		super.onStartInputView(info, restarting);

		IMECommonOperator.setPasswordField(false);
		// Text passwords are found by their variation alone. Numeric passwords need class and
		// variation together, because NUMBER_VARIATION_PASSWORD (0x10) shares its value with
		// TEXT_VARIATION_URI. Example: inputType 0x12 (number class 0x2 plus 0x10) is a password,
		// while a text URI field, 0x11, is not.
		int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
		if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
				|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
				|| (info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
						== (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
			IMECommonOperator.setPasswordField(true);
		}
		IMEController.onStartInputView(info, restarting);

		// An inputType of 0 (TYPE_NULL) means the editor takes no text, so once a keyboard view
		// exists the window hides itself.
		EditorInfo ed = getCurrentInputEditorInfo();
		if (ed != null && ed.inputType == 0) {
			if (IMEController.getInputViewContainer() != null)
				requestHideSelf(0);
		}

	}

	@Override
	public boolean onEvaluateInputViewShown() {
		iqlog.i("[S]" + TAG, "onEvaluateInputViewShown()");

		// Always true, which also makes setCandidatesViewShown always forward to the framework.
		return true;
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		iqlog.i("[S]" + TAG, "onEvaluateFullscreenMode()");
		if (getCurrentInputEditorInfo() != null
				&& getCurrentInputEditorInfo().packageName
						.equals("com.google.android.googlequicksearchbox")) {
		}
		// Fullscreen extract mode is never used.
		return false;
	}

	@Override
	public boolean onShowInputRequested(int flags, boolean configChange) {
		iqlog.i("[S]" + TAG, "onShowInputRequested() flags= " + flags
				+ " configChange= " + configChange);

		return super.onShowInputRequested(flags, configChange);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		iqlog.i("[S]" + TAG, "onConfigurationChanged()");
		// IMEController and any open dialogs handle the change before the framework does.
		IMEController.onConfigurationChanged(newConfig);

		DialogController.closeAllDialog();
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions) {
		iqlog.i("[S]" + TAG, "onDisplayCompletions()");
		IMEController.onDisplayCompletions(completions);

	}

	@Override
	public void setCandidatesViewShown(boolean shown) {
		iqlog.i("[S]" + TAG, "setCandidatesViewShown() shown= " + shown);

		if (onEvaluateInputViewShown())
			super.setCandidatesViewShown(shown);
		IMEController.setCandidatesViewShown(shown);
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd, int candidatesStart,
			int candidatesEnd) {
		iqlog.i("[S]" + TAG, "onUpdateSelection()");

		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);
		IMEController.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);

		// While the candidate strip is visible, each selection change asks the candidate view for
		// its default domain-name candidate.
		if (IMEController.getCandidateViewContainer() != null
				&& IMEController.getCandidateViewContainer().isShown()) {
			if (IMEController.getCandidateView() != null) {
				IMEController.getCandidateView().getDefaultDomainNameCandidate();
			}
		}
	}

	@Override
	public void onComputeInsets(InputMethodService.Insets outInsets) {
		iqlog.i("[S]" + TAG, "onComputeInsets() " + this.toString());
		IMEController.onComputeInsets(outInsets);

	}

	/**
	 * True for the D-pad centre and arrows, Enter and Back; false for every other key code.
	 */
	private boolean isCenterOrDirectionKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyDown() keyCode= "
				+ keyCode);

		// With hardware keyboard support off, every key goes straight to the framework.
		if (!RegisterItems.ENABLE_HARDKEYBOARD) {
			return super.onKeyDown(keyCode, event);
		} else {

			EditorInfo ed = getCurrentInputEditorInfo();
			// A non-text editor whose keyboard view exists but is hidden gets keys straight from the
			// framework. Candidates are hidden first so none stay visible for that editor.
			if ((ed != null && (ed.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
					&& IMEController.getInputViewContainer() != null
					&& !IMEController.getInputViewContainer().isShown()) {
				super.setCandidatesViewShown(false);
				return super.onKeyDown(keyCode, event);
			}

			// Ctrl combinations go to the framework, except Ctrl keys themselves and Ctrl+Space
			if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT
					&& keyCode != KeyEvent.KEYCODE_CTRL_RIGHT
					&& (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0
					&& keyCode != KeyEvent.KEYCODE_SPACE) {
				// Example: Ctrl+C has META_CTRL_ON set and is not Space, so the framework handles
				// it; Ctrl+Space falls through to IMEController.
				return super.onKeyDown(keyCode, event);
			}

			// When IMEController consumes a Ctrl key itself, the framework still gets it and its
			// answer is returned; any other consumed key returns true.
			if (IMEController.onKeyDown(keyCode, event)) {
				if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT
						|| keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
					return super.onKeyDown(keyCode, event);
				}

				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyUp() keyCode= "
				+ keyCode);

		if (!RegisterItems.ENABLE_HARDKEYBOARD) {
			return super.onKeyUp(keyCode, event);
		} else {

			EditorInfo ed = getCurrentInputEditorInfo();
			// The same non-text editor bypass as onKeyDown, but on key up the candidates are left
			// as they are.
			if ((ed != null && (ed.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
					&& IMEController.getInputViewContainer() != null
					&& !IMEController.getInputViewContainer().isShown()) {
				return super.onKeyUp(keyCode, event);
			} else if (IMEController.onKeyUp(keyCode, event)) {

				return true;
			} else
				return super.onKeyUp(keyCode, event);
		}

	}


	@Override
	public void onFinishInputView(boolean finishingInput) {
		iqlog.i("[S]" + TAG, "onFinishInputView() finishingInput= "
				+ finishingInput);
		// The controller finishes its view before the composing buffer is closed and the framework
		// is told.
		IMEController.onFinishInputView(finishingInput);
		IMECommonOperator.getComposingBuffer().close();
		super.onFinishInputView(finishingInput);
	}

	@Override
	public void onFinishInput() {
		iqlog.i("[S]" + TAG, "onFinishInput()");
		super.onFinishInput();
		// Runs after super here, unlike onFinishInputView, where the controller goes first.
		IMEController.onFinishInput();
	}

	@Override
	public void hideWindow() {
		iqlog.i("[S]" + TAG, "hideWindow()");
		// Dialogs and the composing buffer are closed before the controller and the framework hide
		// the window.
		DialogController.closeAllDialog();
		IMECommonOperator.getComposingBuffer().close();
		IMEController.hideWindow();
		super.hideWindow();
	}

	@Override
	public void onDestroy() {
		iqlog.i("[S]" + TAG, "onDestroy()");
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mLanguageChange);
		IMECommonOperator.getComposingBuffer().close();
		super.onDestroy();
	}

	@Override
	public void switchInputMethod(String id) {
		iqlog.i("[S]" + TAG, "switchInputMethod() id= " + id);

		if (id.startsWith("IQ://")) {

			id = id.substring("IQ://".length());
			if (id.substring(0, id.indexOf("/")).equals("circularswitch")) {
				CircularSwitch.next(id.substring(id.indexOf("/") + 1));
			} else if (id.substring(0, id.indexOf("/")).equals("switchtophone")) {
				// Linear search of GlobalConfig.imeList for the first entry with the wanted id;
				// when none matches, nothing changes.
				for (int i = 0; i < GlobalConfig.imeList.length; i++) {
					if (GlobalConfig.imeList[i].getIMEID().equals("Phone")) {
						IMEController.setPhoneIndex(i);
						break;
					}
				}
			} else if (id.substring(0, id.indexOf("/")).equals(
					"switchtoEXT_MIC")) {

				// Mic mode needs an installed speech recogniser; without one an error dialog is
				// shown and the layout is left unchanged.
				if (checkVoiceRecognize()) {
					for (int i = 0; i < GlobalConfig.imeList.length; i++) {
						if (GlobalConfig.imeList[i].getIMEID().equals(
								"EXT_MIC")) {
							IMEController.setEXT_MICIndex(i);
							EditorInfo ed = getCurrentInputEditorInfo();
							IMEController.onStartMicView(ed, false);
							break;
						}
					}
				} else {
					DialogController.showErrorVoiceSearchDialog();
				}

			} else if (id.substring(0, id.indexOf("/")).equals(
					"switchtoHackathon")) {
				for (int i = 0; i < GlobalConfig.imeList.length; i++) {
					if (GlobalConfig.imeList[i].getIMEID().equals("Hackathon")) {
						IMEController.setHackathonIndex(i);
						EditorInfo ed = getCurrentInputEditorInfo();
						IMEController.onStartHackathonView(ed, false);
						break;
					}
				}
			} else if (id.substring(0, id.indexOf("/")).equals(
					"switchtoHandwriting")) {
				for (int i = 0; i < GlobalConfig.imeList.length; i++) {
					if (GlobalConfig.imeList[i].getIMEID().equals("FineArtHW")) {

						IMEController.setHandwritingIndex(i);
						EditorInfo ed = getCurrentInputEditorInfo();
						IMEController.onStartHandwritingView(ed, false);
						break;
					}
				}
			} else if (id.substring(0, id.indexOf("/")).equals("switchtoen")) {
				// Falls back to the SearchTyping layout when there is no En layout; if that is
				// missing too, -1 reaches setEnIndex.
				int index = IMEController.getImeIndexFromImeID("En");

				if (index == -1)
					index = IMEController.getImeIndexFromImeID("SearchTyping");
				IMEController.setEnIndex(index);
			}

		} else {
			// Ids without the internal prefix are real input-method ids, handled by the framework.
			super.switchInputMethod(id);
		}

	}

	@Override
	public void onInitializeInterface() {
		iqlog.i("[S]" + TAG, "onInitializeInterface()");
		IMEController.onInitializeInterface();
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		iqlog.i("[S]" + TAG, "onStartInput()");
		super.onStartInput(attribute, restarting);

		// Preferences are read again on every new input connection, so settings changed since
		// onCreate take effect on the next field.
		IMEController.updateSettings(SettingProvider.getInstance(
				getApplicationContext(),
				PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext()))
				.getHashMap());
		IMEController.onStartInput(attribute, restarting);
	}

	@Override
	public void onWindowShown() {
		iqlog.i("[S]" + TAG, "onWindowShown()");
		IMEController.onWindowShown();
		super.onWindowShown();
	}

	/**
	 * Returns the service itself as a Context.
	 */
	public Context getServiceContext() {

		iqlog.i("[S]" + TAG, "getServiceContext()");
		return this;
	}

	/**
	 * Only logs; the context argument is not read.
	 */
	private void onRefreshInappItemsState(Context context) {
		iqlog.i("[S]" + TAG, "onRefreshInappItemsState()");
	}

	/**
	 * True when at least one activity handles ACTION_RECOGNIZE_SPEECH.
	 */
	private boolean checkVoiceRecognize() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {

			return false;
		} else {

			return true;
		}

	}

	/**
	 * Reads versionCode once and caches it in the static VERSION_CODE. A lookup failure returns
	 * "-1" without caching, so the next call tries again. Example: the first call reads 42 and
	 * stores "42", and later calls return it without asking PackageManager.
	 */
	private String getCurrentVersionCode() {
		String retVal = "";
		if (VERSION_CODE.equals("")) {
			final PackageManager packageManager = getPackageManager();
			final String appPackageName = getPackageName();
			try {
				PackageInfo info = packageManager.getPackageInfo(
						appPackageName, 0);
				VERSION_CODE = String.valueOf(info.versionCode);
				retVal = VERSION_CODE;
			} catch (PackageManager.NameNotFoundException e) {
				retVal = "-1";
			}
		} else {
			retVal = VERSION_CODE;
		}
		return retVal;
	}

	/**
	 * With a registry record, an unexpired trial opens the purchase function and returns true,
	 * while an expired one returns false. Without a record, isSamsungS5 together with a current
	 * yyyyMMdd date not past a fixed cutoff stores a fixed trial date, opens the purchase function
	 * and returns true. In that format, string order matches date order. Every other case returns
	 * false.
	 */
	private boolean checkPurchaseTrial() {
		boolean bIsPurchased = false;

		PurchaseTrial pt = new PurchaseTrial(getApplicationContext());
		if (pt.hasRegistryRecord()) {
			if (pt.isExpired()) {
				bIsPurchased = false;
			} else {
				pt.openPurchaseFunction();
				bIsPurchased = true;

			}
		} else {

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String currentDate = dateFormat.format(new Date());
			if (isSamsungS5() && (currentDate.compareTo("20140930") <= 0)) {
				pt.setFreeTrialDate("30001231");
				pt.openPurchaseFunction();

				bIsPurchased = true;
			} else {

				bIsPurchased = false;
			}

		}

		return bIsPurchased;
	}

	/**
	 * True when any locally stored account address equals a fixed address; the first match ends
	 * the loop.
	 */
	private boolean isTestAccount() {
		boolean bIsTest = false;
		LicenseRegistry Registry = new LicenseRegistry(getApplicationContext());
		String[] gmails = Registry.getLocalGmail();
		for (String email : gmails) {
			if (email.equals("qa.account@mail.example")) {
				bIsTest = true;
				break;
			}
		}

		return bIsTest;
	}

	/**
	 * True when Build.MODEL starts with a fixed model prefix, or when isTestAccount finds the
	 * fixed account.
	 */
	public boolean isSamsungS5() {
		return Build.MODEL.startsWith("SM-G900") || isTestAccount();
	}

	/**
	 * Empty Handler subclass; onCreate overrides handleMessage in an anonymous subclass of it.
	 */
	static class IQQIHandler extends Handler {

	}


}
