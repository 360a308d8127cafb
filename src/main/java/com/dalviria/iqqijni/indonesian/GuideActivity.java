/*
 * Runs a two-step setup screen that guides the user to enable this app's input method and then
 * make it the default one. Each onResume rescans the enabled input methods to decide whether step
 * one is done, registers a receiver and binds GuideService, whose repeating broadcasts carry the
 * current default input method id. The receiver compares that id with the one found in the scan,
 * then marks step two done or rolls the screen back. Buttons gain and lose their click listener as
 * steps change, so only the current step's button responds, and the finish button appears only
 * after step two.
 */
package com.dalviria.iqqijni.indonesian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Preference file and key written by the second step, where the flag is set to true just
	 * before the system input method picker opens; both are public so other code can open the same
	 * file and key.
	 */
	public final static String GUIDE_PREF_NAME = "GuideActivity_Pref";
	public final static String PREF_SWITCHIMEFROMGUIDE = "switchimefromguide";
	
	/**
	 * In dp; dpToPx converts it to pixels before use.
	 */
	private final static int BUTTON_SIZE = 70;
	
	// ImageView and TextView
	private ImageView mImageLogo;
	private TextView mTextLogo;
	private TextView mTextFirstStepNumber;
	private TextView mTextSecondStepNumber;
	private TextView mTextFirstStepTitle;
	private TextView mTextSecondStepTitle;
	private TextView mTextFirstStepSummary;
	private TextView mTextFirstStepCheck;
	private TextView mTextSecondStepCheck;
	
	// Button
	private Button mButtonFirstStep;
	private Button mButtonSecondStep;
	private Button mButtonFinish;
	// Flag for each stage and whether attach setting ime now with this ime
	private boolean mFirstStepDone = false;
	private boolean mSecondStepDone = false;
	
	// Text colors
	private int mTextColorGray;
	private int mTextColorWhite;
	
	/**
	 * Set and cleared only by the service connection callbacks below.
	 */
	private GuideService mGuideService = null;
	
	// Save Values of Input Method ID & App Name
	private String mInputMethodId = "";
	private String mAppName = "";
	// Save the title for each step
	private String mFirstStepTitle = "";
	private String mSecondStepTitle = "";
	
	// This method will be called when the activity first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.com_dalviria_iqqijni_guideactivity);
		
		mImageLogo = (ImageView) findViewById(R.id.iqqi_imageView_logo);
		 
		mTextLogo = (TextView) findViewById(R.id.iqqi_textView_logo);
		mTextFirstStepNumber = (TextView) findViewById(R.id.iqqi_textView_step_1);
		mTextSecondStepNumber = (TextView) findViewById(R.id.iqqi_textView_step_2);
		mTextFirstStepTitle = (TextView) findViewById(R.id.iqqi_textView_step_1_title);
		mTextSecondStepTitle = (TextView) findViewById(R.id.iqqi_textView_step_2_title);
		mTextFirstStepSummary = (TextView) findViewById(R.id.iqqi_textView_step_1_summary);
		mTextFirstStepCheck = (TextView) findViewById(R.id.iqqi_textView_step_1_check);
		mTextSecondStepCheck = (TextView) findViewById(R.id.iqqi_textView_step_2_check);
		 
		mButtonFirstStep = (Button) findViewById(R.id.iqqi_button_step1);
		mButtonSecondStep = (Button) findViewById(R.id.iqqi_button_step2);
		mButtonFinish = (Button) findViewById(R.id.iqqi_button_finish); 
		 
		
		mAppName = getResources().getString(R.string.com_dalviria_iqqijni_app_name);
		 
		mFirstStepTitle = getResources().getString(R.string.com_dalviria_iqqijni_guide_firststep_title);
		mSecondStepTitle = getResources().getString(R.string.com_dalviria_iqqijni_guide_secondstep_title);
		 
		mTextColorGray = this.getResources().getColor(R.color.iqqi_guide_gray);
		mTextColorWhite = this.getResources().getColor(R.color.iqqi_guide_white);
		 
		// setHeight takes pixels, so the shared 70 dp height is converted first.
		mButtonFirstStep.setHeight((int) dpToPx(BUTTON_SIZE));
		mButtonSecondStep.setHeight((int) dpToPx(BUTTON_SIZE));
		mButtonFinish.setHeight((int) dpToPx(BUTTON_SIZE));
		 
		// Initial state is step one: only the first button is focused and clickable, and finish
		// stays hidden, still holding its layout space, until the receiver confirms step two.
		mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
		 
		mButtonFirstStep.setOnClickListener(this);
		mButtonFinish.setVisibility(View.INVISIBLE);
		 
		// Text and sizes are set before colors; onResume then runs checkCurrentInputMethod, which
		// may restyle the screen for step two.
		setInitialText ();
		setInitialTextColor ();
	}

	private void setInitialText () {
		mTextLogo.setText (mAppName);
		mTextFirstStepNumber.setText(R.string.com_dalviria_iqqijni_guide_firststep_number);
		mTextFirstStepTitle.setText(mFirstStepTitle + " " + mAppName);
		mTextFirstStepSummary.setText(R.string.com_dalviria_iqqijni_guide_firststep_summary);
		mTextFirstStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_arrow);
		mTextSecondStepNumber.setText(R.string.com_dalviria_iqqijni_guide_secondstep_number);
		mTextSecondStepTitle.setText(mSecondStepTitle + " " + mAppName);
		mButtonFinish.setText(R.string.com_dalviria_iqqijni_guide_content_finish);
		// Longer app names get smaller logo and title sizes so the name fits: an 18-character name
		// fails the >20 test but passes >15, so the medium set is used (55 dp logo, 21 dp titles);
		// 21 characters or more selects the small set, 15 or fewer the large set.
		if (mAppName.length() > 20) {
			setInitialSmallTextSize ();
		} else if (mAppName.length() > 15) {
			setInitialMediumTextSize ();
		} else {
			setInitialLargeTextSize ();
		}
	}
	
	//change text size
	private final static int LOGO_TEXT_SIZE_1 = 40; 
	private final static int SUMMARY_TEXT_SIZE = 11;
	private final static int NUMBER_TEXT_SIZE = 45;
	private final static int TITLE_TEXT_SIZE_1 = 24; 
	private final static int LOGO_SIZE_1 = 70; 
	
	private final static int LOGO_TEXT_SIZE_2 = 35; 
	private final static int TITLE_TEXT_SIZE_2 = 21; 
	private final static int LOGO_SIZE_2 = 55;
	
	private final static int LOGO_TEXT_SIZE_3 = 25; 
	private final static int TITLE_TEXT_SIZE_3 = 16; 
	private final static int LOGO_SIZE_3 = 40; 
	private void setInitialLargeTextSize () {
		// Height and width get the same value, so the logo stays square in every variant.
		mImageLogo.getLayoutParams().height = (int) dpToPx(LOGO_SIZE_1);
		mImageLogo.getLayoutParams().width = (int) dpToPx(LOGO_SIZE_1);

		mTextLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE_1);
		mTextFirstStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextFirstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_1);
		mTextFirstStepSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUMMARY_TEXT_SIZE);
		mTextFirstStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_1);
		mTextSecondStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mButtonFinish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_1);
	}
	
	private void setInitialMediumTextSize () {
		mImageLogo.getLayoutParams().height = (int) dpToPx(LOGO_SIZE_2);
		mImageLogo.getLayoutParams().width = (int) dpToPx(LOGO_SIZE_2);
		
		mTextLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE_2);
		mTextFirstStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextFirstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_2);
		mTextFirstStepSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUMMARY_TEXT_SIZE);
		mTextFirstStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_2);
		mTextSecondStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		// The finish button keeps the large title size in every variant.
		mButtonFinish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_1);
	}
	
	private void setInitialSmallTextSize () {
		mImageLogo.getLayoutParams().height = (int) dpToPx(LOGO_SIZE_3);
		mImageLogo.getLayoutParams().width = (int) dpToPx(LOGO_SIZE_3);
		
		mTextLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE_3);
		mTextFirstStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextFirstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_3);
		mTextFirstStepSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUMMARY_TEXT_SIZE);
		mTextFirstStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mTextSecondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_3);
		mTextSecondStepCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
		mButtonFinish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_1);
	}
	
	/**
	 * Step one starts highlighted in white and step two grayed out; checkCurrentInputMethod and
	 * the receiver later swap these colors as steps complete.
	 */
	private void setInitialTextColor () {
		mTextFirstStepNumber.setTextColor(mTextColorWhite);
		mTextFirstStepSummary.setTextColor(mTextColorWhite);
		mTextFirstStepCheck.setTextColor(mTextColorWhite);
		mTextFirstStepTitle.setTextColor(mTextColorWhite);
		mTextSecondStepNumber.setTextColor(mTextColorGray);
		mTextSecondStepTitle.setTextColor(mTextColorGray);
		mTextSecondStepCheck.setTextColor(mTextColorGray);
		mButtonFinish.setTextColor(mTextColorWhite);
	}
	
	/**
	 * Scales by the display density: 70 dp at density 2.0 gives 140.0 px, which callers truncate
	 * to int.
	 */
	private float dpToPx (int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, 
				getResources().getDisplayMetrics());
	}
	// override this method onClick
	@Override
	public void onClick (View v) {
		// A button reaches here only while its listener is set, so each case fires only while its
		// step is active.
		switch (v.getId()) {
		case R.id.iqqi_button_step1:
			popupGuideDialog_FirstStep ();	// First step Guide (Select IQQi)
			break;
			
		case R.id.iqqi_button_step2:
			popupGuideDialog_SecondStep ();	// Second step Guide (Choose IQQi)
			break;
			
		case R.id.iqqi_button_finish:
			finish();
			break;
		default:
			break;
		}
	}
	
	// override this method onKeyDown
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Until step two is confirmed, back shows the leaving prompt and is kept from super, so
		// the prompt's answer decides whether the guide closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mSecondStepDone) {
			getGuideAlertDialog ();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The scan runs first so the buttons reflect the enabled state on return from system
		// settings; binding then starts the service's polling broadcasts, which the receiver
		// registered just before handles.
		checkCurrentInputMethod();
		setReceiverStart();
		bindService(new Intent(this, GuideService.class), mGuideServiceConnect, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Unbinding lets the service be destroyed, which stops its polling, and the receiver is
		// removed so no broadcasts arrive while the screen is stopped.
		unbindService(mGuideServiceConnect);
		unregisterReceiver(mGuideReceiver);
		
	}
	
	// popupGuideDialog_FirstStep
	private void popupGuideDialog_FirstStep() {
		Toast.makeText(this, mFirstStepTitle + " " + mAppName, Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		// Opens the system input method settings list, where the user enables this keyboard; the
		// change is picked up by onResume's scan on return.
		intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(intent);
	}
	
	// popupGuideDialog_SecondStep 
@SuppressWarnings("deprecation")
private void popupGuideDialog_SecondStep () {
		
		Toast.makeText(this, mSecondStepTitle + " " + mAppName, Toast.LENGTH_LONG).show();
		// commit writes synchronously, so the flag is stored before the
		// picker opens.
		SharedPreferences settings = getSharedPreferences(GUIDE_PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_SWITCHIMEFROMGUIDE, true);
		editor.commit();
		// The picker lets the user choose the default input method; the choice arrives through the
		// service's next broadcast, not as a result here.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
		
	}
	
	// getGuideAlertDialog
	private void getGuideAlertDialog () {
		AlertDialog.Builder builder = new AlertDialog.Builder (this);
		
		// The positive answer closes the guide; the negative button's empty listener only
		// dismisses the dialog and keeps the user on the screen.
		builder.setMessage(R.string.com_dalviria_iqqijni_guide_dialog_content);
		builder.setPositiveButton(R.string.com_dalviria_iqqijni_guide_dialog_confirm, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.com_dalviria_iqqijni_guide_dialog_cancel, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	
	// checkCurrentInputMethod
	private void checkCurrentInputMethod () {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Walks the enabled input methods looking for one from this package. Entries before a
		// match apply step-one styling, and a match applies step-two styling and stops the loop,
		// so the final screen depends only on whether a match exists; with an empty list nothing
		// changes.
		List<InputMethodInfo> list_enable_ime = imm.getEnabledInputMethodList();
		for (int i = 0; i < list_enable_ime.size() ; i++) {
			InputMethodInfo iminfo = list_enable_ime.get(i);
			
			if (iminfo.getPackageName().equals (getPackageName())) {
				mInputMethodId = iminfo.getId();
				// Step one is done: its button loses its listener, step two's button gets the
				// listener and focus, and the first check mark turns green.
				mButtonFirstStep.setOnClickListener(null);
				mButtonSecondStep.setOnClickListener(this);
				mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
				mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
				mTextFirstStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_hook);
				mTextFirstStepCheck.setTextColor(Color.GREEN);
				mTextFirstStepNumber.setTextColor(mTextColorGray);
				mTextFirstStepTitle.setTextColor(mTextColorGray);
				mTextFirstStepSummary.setTextColor(mTextColorGray);
				mTextSecondStepNumber.setTextColor(mTextColorWhite);
				mTextSecondStepTitle.setTextColor(mTextColorWhite);
				mTextSecondStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_arrow);
				mTextSecondStepCheck.setTextColor(mTextColorWhite);
				mFirstStepDone = true;
				
				break;
			} else {
				mButtonFirstStep.setOnClickListener(this);
				mButtonSecondStep.setOnClickListener(null);
				mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
				mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
				mTextFirstStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_arrow);
				mTextFirstStepCheck.setTextColor(mTextColorWhite);
				mTextFirstStepNumber.setTextColor(mTextColorWhite);
				mTextFirstStepTitle.setTextColor(mTextColorWhite);
				mTextFirstStepSummary.setTextColor(mTextColorWhite);
				mTextSecondStepNumber.setTextColor(mTextColorGray);
				mTextSecondStepTitle.setTextColor(mTextColorGray);
				// Step two's check text is cleared, but its color is left as it was.
				mTextSecondStepCheck.setText("");
				mFirstStepDone = false;
			}
		}
	}
	
	private ServiceConnection mGuideServiceConnect = new ServiceConnection() { 
		@Override
		public void onServiceConnected(ComponentName cname, IBinder binder){
			// The cast to GuideBinder works because the binder comes from GuideService's onBind in
			// this same process.
			mGuideService = ((GuideService.GuideBinder)binder).getService();
		}
		@Override
		public void onServiceDisconnected(ComponentName cname){
			mGuideService = null;
		}
	};
	
	private BroadcastReceiver mGuideReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// GuideService sends this about every 100 ms with the current default input method id,
			// so both branches run over and over and must give the same result on repeat.
			String id = intent.getStringExtra("MethodID");
			// A matching id means this keyboard is now the default: step two is marked done, its
			// button loses its listener, and finish becomes visible and clickable.
			if (id.equals(mInputMethodId)) {
				mButtonSecondStep.setOnClickListener(null);
				mButtonFinish.setOnClickListener(GuideActivity.this);
				mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
				mButtonFinish.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
				mTextSecondStepNumber.setTextColor(mTextColorGray);
				mTextSecondStepTitle.setTextColor(mTextColorGray);
				mTextSecondStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_hook);
				mTextSecondStepCheck.setTextColor(Color.GREEN);
				mSecondStepDone = true;
				mButtonFinish.setVisibility(View.VISIBLE);
			} else {
				// Any other default hides finish, undoes step two and reruns the step-one check, so
				// disabling the method rolls the screen back to step one.
				mButtonFinish.setVisibility(View.INVISIBLE);
				mSecondStepDone = false;
				GuideActivity.this.checkCurrentInputMethod();
			}
		}
	};
	
	private void setReceiverStart () {
		
		// The action is the package name plus .RECEIVER, the same string GuideService builds for
		// its broadcasts.
		IntentFilter filter = new IntentFilter(GuideActivity.this.getPackageName()+".RECEIVER");
		registerReceiver(mGuideReceiver, filter);
	}
}
