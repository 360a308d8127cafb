/*
 * A single Robolectric test that runs as a demonstration, steered by system properties. With the
 * default "ime" screen it binds a text editor through ImeHarness, types the given text on the soft
 * keyboard, prints the editor's text and the suggestions, and saves a picture of the keyboard
 * container. Any other screen value builds an activity, takes a picture of its whole window at
 * display size, and returns early. For "guide", GuideService's binder is registered with the
 * shadow application first, so the guide activity's bind request reaches a live service.
 */
package com.dalviria.iqqijni.indonesian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dalviria.iqqijni.indonesian.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: mvn -q test -Dtest=Example -Dexample.text=makan [-Dexample.screen=ime|guide|settings]
 * Types the text on the soft keyboard, prints the editor's text and the suggestions, and saves
 * target/example-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

	@Test
	public void run() throws Exception {
		// Without the property the demonstration shows the keyboard; the text defaults to "mak"
		// further down.
		String screen = System.getProperty("example.screen", "ime");
		if (screen.equals("guide")) {
			// Android binds the guide's declared service: its onBind hands out the binder.
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(app, GuideService.class);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GuideService.class),
					Robolectric.buildService(GuideService.class, intent).create().get().onBind(intent));
		}
		if (!screen.equals("ime")) {
			// Only "guide" picks GuideActivity, so "settings" or any other value, misspellings
			// included, opens SettingActivity.
			Class<? extends Activity> c = screen.equals("guide") ? GuideActivity.class : SettingActivity.class;
			// setup() runs the activity through create, start and resume, so the decor view holds
			// the laid-out screen before it is drawn.
			View root = Robolectric.buildActivity(c).setup().get().getWindow().getDecorView();
			System.out.println("screenshot: " + ImeHarness.screenshot(root, "example-" + screen, root.getResources().getDisplayMetrics().widthPixels,
					root.getResources().getDisplayMetrics().heightPixels));
			return;
		}
		ImeHarness ime = new ImeHarness().bindText();
		ime.type(System.getProperty("example.text", "mak"));
		System.out.println("editor: " + ime.text());
		System.out.println("suggestions: " + ime.suggestions());
		// The keyboard container comes from IMEServiceInfo rather than an activity, because the
		// input method has no activity window of its own.
		View container = (View) IMEServiceInfo.getKeyboardViewContainer();
		System.out.println("screenshot: " + ImeHarness.screenshot(container, "example-ime", container.getResources().getDisplayMetrics().widthPixels, 0));
	}
}
