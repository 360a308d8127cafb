/*
 * Holds the registry that the rest of the code indexes into: a fixed array of IME entries, built
 * once when the class is first loaded, plus the single ad and licence objects. BaseCandidateView
 * and CandidateTextAdapter look up GlobalConfig.imeList at IMEController.getCurrentIMEIndex() on
 * every pick, and IMEEnableActivity walks the whole array to build its check boxes. The array's
 * order and length are therefore state shared by all of them. The Indonesia and Malay entries are
 * thin adapters with no fields of their own, and each of their methods makes one call and nothing
 * more.
 */
package com.dalviria.iqqijni.indonesian.globalconfig;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dalviria.iqqijni.indonesian.google.admob.IMEFramework_GoogleAdMob;
import com.dalviria.iqqijni.indonesian.google.admob.IQQIGoogleAdmob;
import com.dalviria.iqqijni.indonesian.googleLicense.IMEFramework_GoogleLicense;
import com.dalviria.iqqijni.indonesian.googleLicense.IQQIGoogleLincenseIME;

import iqt.iqqi.inputmethod.Indonesia.Indonesia;
import iqt.iqqi.inputmethod.Malay.Malay;
import iqt.iqqi.inputmethod.Phone.Phone;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

import java.util.List;

/**
 * The IMEs this app offers, in switching order, and the ad and licence implementations. An
 * index into imeList is what IMEController calls the current IME index.
 */
public class GlobalConfig {

	/**
	 * Entry positions are the IME indices: Indonesia is 0, Malay 1 and Phone 2. Inserting or
	 * reordering entries shifts what every index from IMEController points to. An index at or past
	 * the length throws ArrayIndexOutOfBoundsException in BaseCandidateView.getCurrentIme and
	 * CandidateTextAdapter.pick.
	 */
	public static IMEFramework[] imeList = {
		new IMEFramework() {
			// IMEEnableActivity compares the ID returned here with IndonesiaConfig.ID and
			// MalayConfig.ID to choose the check box key and title. It also asks
			// SettingProvider.isIMEEnabled about this ID.
			public String getIMEID() { return Indonesia.getIMEID(); }
			public int getIMENumber() { return Indonesia.getIMENumber(); }
			public void onCreate(InputMethodService service, String packagePath, Handler handler) { Indonesia.onCreate(service, packagePath, handler); }
			// The View returned is passed back unchanged, as are the results of
			// onCreateCandidatesView, onKeyDown, onKeyUp and deleteLearnedWord; the entry adds no
			// checks of its own.
			public View onCreateInputView(KeyboardViewContainerFramework c, KeyboardViewFramework v) { return Indonesia.onCreateInputView(c, v); }
			public View onCreateCandidatesView(CandidateViewContainerFramework c, CandidateViewFramework v) { return Indonesia.onCreateCandidatesView(c, v); }
			public void onStartInput(EditorInfo attribute, boolean restarting) { Indonesia.onStartInput(attribute, restarting); }
			public void onStartInputView(EditorInfo attribute, boolean restarting) { Indonesia.onStartInputView(attribute, restarting); }
			public void onFinishInput() { Indonesia.onFinishInput(); }
			public void onFinishInputView(boolean finishingInput) { Indonesia.onFinishInputView(finishingInput); }
			public void hideWindow() { Indonesia.hideWindow(); }
			public void onConfigurationChanged(Configuration conf) { Indonesia.onConfigurationChanged(conf); }
			public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
				Indonesia.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
			}
			public void onComputeInsets(InputMethodService.Insets outInsets) { Indonesia.onComputeInsets(outInsets); }
			public boolean onKeyDown(int keyCode, KeyEvent event) { return Indonesia.onKeyDown(keyCode, event); }
			public boolean onKeyUp(int keyCode, KeyEvent event) { return Indonesia.onKeyUp(keyCode, event); }
			public void init_before_switch(CandidateViewContainerFramework c, CandidateViewFramework v) { Indonesia.init_before_switch(c, v); }
			// Reached from BaseCandidateView when a bar word is picked, and from
			// CandidateTextAdapter.pick. CandidateTextAdapter passes scrolled and
			// showingCompletions as false, and only for an index below suggestions.size().
			public void MotionEvent_ACTION_UP(CharSequence s, int index, boolean scrolled, boolean showingCompletions, List<CharSequence> suggestions) {
				Indonesia.MotionEvent_ACTION_UP(s, index, scrolled, showingCompletions, suggestions);
			}
			public int deleteLearnedWord(CharSequence s, int index) { return Indonesia.deleteLearnedWord(s, index); }
			public void resetKeyboard(int imeOptions) { Indonesia.resetKeyboard(imeOptions); }
			// Overrides IMEFramework's default null, so this entry hands out whatever switcher
			// Indonesia supplies.
			public BaseKeyboardSwitcher getKeyboardSwitcher() { return Indonesia.getKeyboardSwitcher(); }
		},
		new IMEFramework() {
			// Same one-to-one forwarding as the Indonesia entry, but to Malay's static methods. A
			// method added to IMEFramework must be added to both anonymous classes, or this file
			// no longer compiles.
			public String getIMEID() { return Malay.getIMEID(); }
			public int getIMENumber() { return Malay.getIMENumber(); }
			public void onCreate(InputMethodService service, String packagePath, Handler handler) { Malay.onCreate(service, packagePath, handler); }
			public View onCreateInputView(KeyboardViewContainerFramework c, KeyboardViewFramework v) { return Malay.onCreateInputView(c, v); }
			public View onCreateCandidatesView(CandidateViewContainerFramework c, CandidateViewFramework v) { return Malay.onCreateCandidatesView(c, v); }
			public void onStartInput(EditorInfo attribute, boolean restarting) { Malay.onStartInput(attribute, restarting); }
			public void onStartInputView(EditorInfo attribute, boolean restarting) { Malay.onStartInputView(attribute, restarting); }
			public void onFinishInput() { Malay.onFinishInput(); }
			public void onFinishInputView(boolean finishingInput) { Malay.onFinishInputView(finishingInput); }
			public void hideWindow() { Malay.hideWindow(); }
			public void onConfigurationChanged(Configuration conf) { Malay.onConfigurationChanged(conf); }
			public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
				Malay.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
			}
			public void onComputeInsets(InputMethodService.Insets outInsets) { Malay.onComputeInsets(outInsets); }
			public boolean onKeyDown(int keyCode, KeyEvent event) { return Malay.onKeyDown(keyCode, event); }
			public boolean onKeyUp(int keyCode, KeyEvent event) { return Malay.onKeyUp(keyCode, event); }
			public void init_before_switch(CandidateViewContainerFramework c, CandidateViewFramework v) { Malay.init_before_switch(c, v); }
			public void MotionEvent_ACTION_UP(CharSequence s, int index, boolean scrolled, boolean showingCompletions, List<CharSequence> suggestions) {
				Malay.MotionEvent_ACTION_UP(s, index, scrolled, showingCompletions, suggestions);
			}
			public int deleteLearnedWord(CharSequence s, int index) { return Malay.deleteLearnedWord(s, index); }
			public void resetKeyboard(int imeOptions) { Malay.resetKeyboard(imeOptions); }
			public BaseKeyboardSwitcher getKeyboardSwitcher() { return Malay.getKeyboardSwitcher(); }
		},
		new Phone()
	};

	/**
	 * Holds one ad implementation, so index 0 is the only valid index.
	 */
	public static IMEFramework_GoogleAdMob[] googleAdMob = { new IQQIGoogleAdmob() };

	/**
	 * One shared licence object, created when GlobalConfig is first loaded, like the entries
	 * above.
	 */
	public static IMEFramework_GoogleLicense googleLicense = new IQQIGoogleLincenseIME();
}
