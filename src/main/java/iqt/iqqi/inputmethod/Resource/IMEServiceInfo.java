/*
 * Static registry for the running InputMethodService, a Handler, and the keyboard and candidate
 * views with their containers, so other classes can reach them without passing references.
 * isInputViewShown, getCurrentInputConnection and getApplicationContext call through mService, so
 * setIMEService must run before them or they throw NullPointerException. The other getters simply
 * return null until their setter runs. Because the fields are static, one set of values is shared
 * across the process and each setter call replaces the previous value.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

public class IMEServiceInfo {

	private static InputMethodService mService;
	private static Handler mHandler;
	private static KeyboardViewContainerFramework mInputViewContainer;
	private static KeyboardViewFramework mInputView; 
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static CandidateViewFramework mCandidateView;

	public static void setIMEService(InputMethodService service) {
		mService = service;
	}
	
	public static boolean isInputViewShown() {
		// Forwards to the service.
		return mService.isInputViewShown();
	}
	
	public static InputConnection getCurrentInputConnection() {
		return mService.getCurrentInputConnection();
	}
	
	public static Context getApplicationContext() {
		return mService.getApplicationContext();
	}
	
	public static InputMethodService getService() {
		return mService;
	}
	
	public static void setHandler(Handler h) {
		mHandler = h;
	}
	
	public static Handler getHandler() {
		return mHandler;
	}
	
	public static void setKeyboardViewContainer(KeyboardViewContainerFramework inputViewContainer) {
		mInputViewContainer = inputViewContainer;
	}
	
	public static KeyboardViewContainerFramework getKeyboardViewContainer() {
		return mInputViewContainer;
	}

	public static void setKeyboardView(KeyboardViewFramework inputView) {
		mInputView = inputView;
	}	
	
	public static KeyboardViewFramework getKeyboardView() {
		return mInputView;
	}
	
	public static void setCandidateViewContainer(CandidateViewContainerFramework candidateViewContainer) {
		mCandidateViewContainer = candidateViewContainer;
	}
	
	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}
	
	public static void setCandidateView(CandidateViewFramework candidateView) {
		mCandidateView = candidateView;
	}
	
	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}
}
