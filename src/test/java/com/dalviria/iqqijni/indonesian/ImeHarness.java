package com.dalviria.iqqijni.indonesian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dalviria.iqqijni.indonesian.IMEView.BaseCandidateView;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Does Android's part for an input method: creates the service, binds an editor, taps keys. */
public class ImeHarness {

	public final IMEService service;
	public EditText editor;
	public EditorInfo info;

	public ImeHarness() {
		service = Robolectric.buildService(IMEService.class).create().get();
		// The system's attachToken: Robolectric has no display area for the window context, so the
		// token is handed to the service and its soft input window directly.
		Binder token = new Binder();
		ReflectionHelpers.setField(service, "mToken", token);
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, token));
		service.setInputView(service.onCreateInputView());
		service.setCandidatesView(service.onCreateCandidatesView());
	}

	/** Binds a new editor of the given input type, as the framework does when a field gets focus. */
	public ImeHarness bind(int inputType) {
		// The editor sits in a window, so key events that the IME sends reach it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		editor = new EditText(host);
		editor.setInputType(inputType);
		host.setContentView(editor);
		editor.requestFocus();
		info = new EditorInfo();
		InputConnection ic = editor.onCreateInputConnection(info);
		impl().startInput(ic, info);
		service.onStartInputView(info, false);
		return focus();
	}

	public ImeHarness bindText() {
		return bind(InputType.TYPE_CLASS_TEXT);
	}

	private InputMethodService.InputMethodImpl impl() {
		return (InputMethodService.InputMethodImpl) service.onCreateInputMethodInterface();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public KeyboardViewFramework keyboardView() {
		return IMEServiceInfo.getKeyboardView();
	}

	public Keyboard.Key key(int code) {
		for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
			if (k.codes.length > 0 && k.codes[0] == code)
				return k;
		}
		throw new AssertionError("no key with code " + code);
	}

	/** A tap at the key's centre on the soft keyboard: DOWN, then UP. */
	public ImeHarness tap(int code) {
		Keyboard.Key k = key(code);
		View v = keyboardView();
		float x = k.x + k.width / 2f + v.getPaddingLeft(), y = k.y + k.height / 2f + v.getPaddingTop();
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		return this;
	}

	public ImeHarness type(String text) {
		for (char c : text.toCharArray())
			tap(c);
		return this;
	}

	public String text() {
		return editor.getText().toString();
	}

	public List<String> suggestions() {
		List<String> out = new ArrayList<String>();
		List<CharSequence> s = ((BaseCandidateView) IMEServiceInfo.getCandidateView()).getSuggestions();
		if (s != null)
			for (CharSequence c : s)
				out.add(c.toString());
		return out;
	}

	/** Lays the view out at the given width (and height, 0 = its own), draws it and writes target/NAME.png. */
	public static File screenshot(View v, String name, int width, int height) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target", name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
	/**
	 * Gives the editor's window the input focus, as Android does for the window of the field
	 * being typed in: without it ViewRootImpl drops the key events an IME sends (sendKeyChar of a
	 * digit, sendDownUpKeyEvents).
	 */
	private ImeHarness focus() {
		ReflectionHelpers.callInstanceMethod(editor.getViewRootImpl(), "windowFocusChanged",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		idle();
		return this;
	}

	/** The editor's composing (underlined) text, "" when there is none. */
	public String composing() {
		android.text.Editable e = editor.getText();
		int start = android.view.inputmethod.BaseInputConnection.getComposingSpanStart(e);
		int end = android.view.inputmethod.BaseInputConnection.getComposingSpanEnd(e);
		return start < 0 ? "" : e.subSequence(start, end).toString();
	}

	/** A tap on the suggestion word on the candidate bar. */
	public ImeHarness tapSuggestion(String word) {
		return touchSuggestion(word, 50);
	}

	/** A press on the suggestion word held past the long-press time, then released. */
	public ImeHarness longPressSuggestion(String word) {
		return touchSuggestion(word, android.view.ViewConfiguration.getLongPressTimeout() + 100);
	}

	private ImeHarness touchSuggestion(String word, long holdMs) {
		View v = IMEServiceInfo.getCandidateView();
		int i = suggestions().indexOf(word);
		if (i < 0)
			throw new AssertionError("no suggestion " + word + " in " + suggestions());
		float x = ((int[]) ReflectionHelpers.getField(v, "mWordX"))[i] + 1 - v.getScrollX();
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMs));
		v.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
		idle();
		return this;
	}
	/**
	 * Shows the input window as the system does after binding: the editor info carries the
	 * editor's package (the InputMethodManager fills it in), the system asks the service to show
	 * its soft input, and the window manager makes the window visible.
	 */
	public ImeHarness show() {
		info.packageName = editor.getContext().getPackageName();
		impl().showSoftInputWithToken(0, null, new Binder(), null);
		ReflectionHelpers.callInstanceMethod(keyboardView().getViewRootImpl(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		idle();
		return this;
	}
}
