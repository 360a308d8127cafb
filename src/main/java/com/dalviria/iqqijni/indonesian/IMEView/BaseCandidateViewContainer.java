/*
 * Runs the candidate bar of the keyboard: a scrolling candidate strip with left and right arrows,
 * a logo and a horizontal row of function buttons shown when there are no candidates, and an
 * optional grid of candidates that replaces the keyboard. initViews must run once after inflation
 * to look up and wire the child views. requestLayout then recomputes which arrows, buttons,
 * dividers and skin assets apply on each layout request. One click listener dispatches every
 * button by identity to the controllers, and operatorExtraFunctionButton lets D-pad keys walk and
 * press the function buttons by toggling their selected state. The grid view and its adapter are
 * static, so every instance of the container shares them.
 */
package com.dalviria.iqqijni.indonesian.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalviria.iqqijni.indonesian.DialogController;
import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.feature.CandidateTextAdapter;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig.SkinStyle;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.UserLog;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseCandidateViewContainer extends CandidateViewContainerFramework {
	private String TAG = "[S]CandidateViewContainer";
	private  View mADLayout;
	private  BaseCandidateView mCandidates;
	private  View mCandidateParentLayout;
	private  ImageButton mButtonCHTradSimpToggle;
	private  ImageButton mButton2ImeToggle;
	private  ImageButton mButtonZoom;
	private  ImageButton mButtonSimpleZoom;
	private  ImageButton mButtonSparate;
	private  ImageButton mButtonHandwriting;
	private  ImageButton mButtonVoiceRecognition;
	private  ImageButton mButtonClipboard;
	private  ImageButton mButtonPhrase;
	private  ImageButton mButtonSymbolTab;
	private  ImageButton mButtonPrograms;
	private  ImageButton mButtonImeSettings;
	private  ImageButton mButtonFIFAWebView;
	private  ImageButton mButtonHackathon;

	/**
	 * Fraction of CommonConfig.CANDIDATE_HEIGHT used as the width of the bar buttons; a height of
	 * 60 gives (int)(60 * 0.8) = 48.
	 */
	private static final double BUTTON_WIDTH_PARA = 0.8;
	private View mButtonLeftLayout;
	private  View mButtonLeft;
	private View mDividerLeft;
	private  View mButtonProgramDic;
	private  View mButtonGeneralDic;
	private  View mButtonCloseIdiom;
	private  View mButtonInsertCode;
	private View mDividerCloseIdiom;
	private  View mButtonRightLayout;
	private  View mButtonRight;
	private View mDividerRight;
	
	private  View mButtonTransLayout;
	private  ImageButton mButtonTrans;
	private  View mButtonSwitchDicLayout;
	private  View mButtonLogoLayout;
	private  View mButtonLogo;
	private  HorizontalScrollView mButtonExtraFunctionLayout;
	/**
	 * IME id read from GlobalConfig.imeList for the current IME index; refreshed by requestLayout
	 * and showSymbolButton, and read by show2DCandidateText to decide on the insert-code button.
	 */
	private  String mCurrentIme;
	private  View mButton2DCandadate;
	private  View mGridViewCandadateTextLayout;
	/**
	 * Static, so the grid and its adapter are shared by all instances; show2DCandidateText builds
	 * a new adapter each time and close2DCandidateView cleans it and sets it to null.
	 */
	private  static GridView mGridViewCandadateText;
	private  static CandidateTextAdapter mCandidateTextAdapter;
	/**
	 * True while the 2D grid is open; the 2D button click uses it to toggle, and the translate
	 * click uses it to decide whether to refresh the grid.
	 */
	private boolean mShow2DCandidateTextState = false;

	private Context mContext;
	/**
	 * Replaced by the resources' metrics in initViews; its widthPixels drives arrow visibility in
	 * requestLayout, and comparing width with height picks the grid column width.
	 */
	private DisplayMetrics device = new DisplayMetrics();
	/**
	 * Index into mFunctionButtonArray of the button the D-pad highlight starts from; recomputed
	 * from the selected states on every key-down.
	 */
	private int mHighlightIndex;
	/**
	 * Function buttons reachable by D-pad, in the order initViews adds them: voice recognition,
	 * clipboard, phrase, symbol tab, settings, each only if found in the layout. LEFT and RIGHT in
	 * operatorExtraFunctionButton step through this order.
	 */
	private ArrayList<View> mFunctionButtonArray = new ArrayList<View>();
	/**
	 * True while a D-pad highlight is active on the function row; key-up events are consumed only
	 * in this state.
	 */
	private boolean mHighlightEnable = false;
	
	public BaseCandidateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	public void initViews() {
		iqlog.i(TAG, "initViews()");
		device = getResources().getDisplayMetrics();
		mCandidateParentLayout = findViewById(R.id.service_candidate_parent);
		if(mCandidates == null){
			mButtonLeftLayout = findViewById(R.id.service_candidate_left_parent);
			mButtonLeft = findViewById(R.id.service_candidate_left);
			if (mButtonLeft != null) {
				mButtonLeft.setOnClickListener(mOnClickListener);
				mButtonLeft.setBackgroundColor(Color.BLACK);
			}
			mDividerLeft = findViewById(R.id.service_candidate_left_divider);
			if (mDividerLeft != null) {
				mDividerLeft.setBackgroundColor(Color.BLACK);
			}
			mButtonRightLayout = findViewById(R.id.service_candidate_right_parent);
			mButtonRight = findViewById(R.id.service_candidate_right);
			if (mButtonRight != null) { 
				mButtonRight.setOnClickListener(mOnClickListener);
				mButtonRight.setBackgroundColor(Color.BLACK);
			}
			mDividerRight = findViewById(R.id.service_candidate_right_divider);
			if (mDividerRight != null) {
				mDividerRight.setBackgroundColor(Color.BLACK);
			}
			mButtonCloseIdiom = findViewById(R.id.service_candidate_idiom_close_button);
			if (mButtonCloseIdiom != null) {
				mButtonCloseIdiom.setOnClickListener(mOnClickListener);
			}
			mDividerCloseIdiom = findViewById(R.id.service_candidate_idiom_close_divider);
			if (mDividerCloseIdiom != null) {
				mDividerCloseIdiom.setVisibility(View.GONE);
			}
			
			mButtonInsertCode = findViewById(R.id.service_candidate_2d_insert_code_button);
			if (mButtonInsertCode != null) {
				mButtonInsertCode.setOnClickListener(mOnClickListener);
				mButtonInsertCode.setVisibility(View.GONE);
			}
			
			mButtonLogoLayout = findViewById(R.id.service_candidate_logo_parent);
			mButtonLogo = findViewById(R.id.service_candidate_logo);
			if (mButtonLogo != null) {
				mButtonLogo.setOnClickListener(mOnClickListener);
				mButtonLogo.setClickable(true);
			}
			mButtonTransLayout = findViewById(R.id.service_candidate_trans_parent);
			mButtonTrans = (ImageButton) findViewById(R.id.service_candidate_trans);
			if (mButtonTrans != null) {
				mButtonTrans.setOnClickListener(mOnClickListener);
				// Width is the candidate height times BUTTON_WIDTH_PARA; requestButton applies the
				// same value again on every layout.
				mButtonTrans.getLayoutParams().width = (int)(CommonConfig.CANDIDATE_HEIGHT*BUTTON_WIDTH_PARA);
			}
			mButtonSwitchDicLayout = findViewById(R.id.service_candidate_switch_dictionary_parent);
			
			// Lets IMEController change the tip image according to the screen metrics just read.
			ChangeTipImage();
			// The dictionary switch row starts hidden, and requestLayout hides it again on every
			// pass.
			setDictionaryButtonShown(false);
			
			mButtonExtraFunctionLayout = (HorizontalScrollView)findViewById(R.id.service_candidate_extra_function_parent);
			
			mButtonHandwriting = (ImageButton)findViewById(R.id.service_handwriting);
			// Buttons set GONE in this method are never made visible anywhere in this class and
			// are not added to the D-pad list; the empty show*Button hooks called from
			// requestLayout leave them unchanged.
			mButtonHandwriting.setVisibility(View.GONE);
			
			mButtonVoiceRecognition = (ImageButton)findViewById(R.id.service_voice_recognition);
			if (mButtonVoiceRecognition != null) {
				mButtonVoiceRecognition.setOnClickListener(mOnClickListener);
				// Only buttons found in the layout are added, so the D-pad order skips any that
				// are missing.
				mFunctionButtonArray.add(mButtonVoiceRecognition);
			}
			
			mButtonHackathon = (ImageButton)findViewById(R.id.service_hackathon);
			mButtonHackathon.setVisibility(View.GONE);
			
			mButtonClipboard = (ImageButton)findViewById(R.id.service_clipboard);
			if (mButtonClipboard != null) {
				mButtonClipboard.setOnClickListener(mOnClickListener);
				mFunctionButtonArray.add(mButtonClipboard);
			}
			
			mButtonPhrase = (ImageButton)findViewById(R.id.service_phrase);
			if (mButtonPhrase != null) {
				mButtonPhrase.setOnClickListener(mOnClickListener);
				mFunctionButtonArray.add(mButtonPhrase);
			}
			
			mButtonSymbolTab = (ImageButton)findViewById(R.id.service_symbol_tab);
			if (mButtonSymbolTab != null) {
				mButtonSymbolTab.setOnClickListener(mOnClickListener);
				mFunctionButtonArray.add(mButtonSymbolTab);
				// The symbol tab's visibility depends on the current IME, so it is set as soon as
				// the button is found.
				showSymbolButton();
			}
			
			mButtonCHTradSimpToggle = (ImageButton)findViewById(R.id.service_ch_trad_simp_toggle);
			mButtonCHTradSimpToggle.setVisibility(View.GONE);
			
			mButtonZoom = (ImageButton)findViewById(R.id.service_keyboard_size_zoom);
			mButtonZoom.setVisibility(View.GONE);

			mButtonSparate = (ImageButton)findViewById(R.id.service_keyboard_separate);
			mButtonSparate.setVisibility(View.GONE);

			mButtonSimpleZoom = (ImageButton)findViewById(R.id.service_keyboard_simple_zoom);
			mButtonSimpleZoom.setVisibility(View.GONE);

			mButtonImeSettings= (ImageButton)findViewById(R.id.service_ime_settings);
			if (mButtonImeSettings != null) {
				mButtonImeSettings.setOnClickListener(mOnClickListener);
				mFunctionButtonArray.add(mButtonImeSettings);
			}
			
			mButtonFIFAWebView= (ImageButton)findViewById(R.id.service_fifa_webview);
			mButtonFIFAWebView.setVisibility(View.GONE);
			
			mButton2ImeToggle= (ImageButton)findViewById(R.id.service_ime_cj_py_toggle);
			mButton2ImeToggle.setVisibility(View.GONE);
				
			mButtonPrograms= (ImageButton)findViewById(R.id.service_candate_programs);
			mButtonPrograms.setVisibility(View.GONE);
			mCandidates = (BaseCandidateView)findViewById(R.id.service_candidates_view);
			
			mGridViewCandadateTextLayout = (LinearLayout)findViewById(R.id.service_2d_candidate_view);
			
			mButton2DCandadate = findViewById(R.id.service_candidate_2d_candidate_button);
			mButton2DCandadate.setOnClickListener(mOnClickListener);
			
			mGridViewCandadateText = (GridView)findViewById(R.id.service_2d_candidate_view_gridview);
			// The grid reuses the candidate view's scroll listener, so mCandidates must already be
			// assigned at this point.
			mGridViewCandadateText.setOnScrollListener(mCandidates.mGridCandadateTextOnScrollListener);
			
			mADLayout = findViewById(R.id.service_candidates_ad);

			// Grid, right arrow and ad area start hidden; requestLayout and the 2D toggle show
			// them when needed.
			mGridViewCandadateTextLayout.setVisibility(View.GONE);
			mButtonRight.setVisibility(View.GONE);
			mADLayout.setVisibility(View.GONE);
		}
	}
	
	private  void ChangeTipImage(){
		IMEController.CandidateViewTipChangeEvent(device);
	}

	public boolean isFunctionButtonHighlighted(){
		return mHighlightEnable;
	}
	
	@SuppressLint("NewApi") 
	public boolean operatorExtraFunctionButton(int keyCode, boolean keyupEvent) {
		iqlog.i(TAG, "highlightExtraFunctionButton()");
		// Nothing is consumed while the bar itself is not shown.
		if(!isShown()){
			return false;
		}
		// A key-up is swallowed only while a highlight is active, so the key-down and key-up of a
		// handled key are consumed as a pair.
		if(keyupEvent && mHighlightEnable){
			return true;
		}
		if(keyupEvent){
			return false;
		}
		/* normal button */
		mHighlightIndex = 0;
		// Finds the first shown button; if none is shown the index stays 0.
		for(int i = mHighlightIndex; i < mFunctionButtonArray.size(); i++){
			if(mFunctionButtonArray.get(i).isShown()){
				mHighlightIndex = i;
				break;
			}
		}
		// Buttons before the first shown one are not touched by this clearing.
		for (int i = mHighlightIndex; i < mFunctionButtonArray.size(); i++) {
			if(mFunctionButtonArray.get(i).isSelected()){
				mHighlightIndex = i;
			}
			mFunctionButtonArray.get(i).setSelected(false);
			mFunctionButtonArray.get(i).setBackgroundColor(Color.TRANSPARENT);
		}

		// While the bar holds candidates the keys belong to the candidate strip, so highlight mode
		// ends; the clearing above has already removed the highlight's look.
		if(mCandidates.getContentSize() > 0){
			mHighlightEnable = false;
			return false;
		}

		// The move target starts on the current button, which is where UP lands.
		int moveIndex = mHighlightIndex;
		switch (keyCode) {
		// DOWN always leaves highlight mode and passes the key on.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mHighlightEnable = false;
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			// A second UP while highlighted, or an empty list, leaves highlight mode and passes
			// the key on; the first UP enters the mode on the current button.
			if(mFunctionButtonArray.size() == 0 || mHighlightEnable){
				mHighlightEnable = false;
				return false;
			}
			if(!IMEController.getInputViewContainer().isShown() && mHighlightEnable){
				mHighlightEnable = false;
				IMEServiceInfo.getService().hideWindow();
				return false;
			}
			mHighlightEnable = true;
			break;
	    case KeyEvent.KEYCODE_DPAD_LEFT:
			if(!mHighlightEnable)
				return false;
			// At index 0, LEFT does not move, and the fallback below keeps the same button
			// highlighted; RIGHT at the last index works the same way.
			if(mHighlightIndex > 0){
				moveIndex--;
			}
			break;
	    case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(!mHighlightEnable)
				return false;
			if(mHighlightIndex < mFunctionButtonArray.size()-1){
				moveIndex++;
			}
			break;
	    case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if(!mHighlightEnable)
				return false;
			// Enter presses the highlighted button by calling the shared click listener with it,
			// and draws the button as pressed.
			mFunctionButtonArray.get(mHighlightIndex).setSelected(true);
			mFunctionButtonArray.get(mHighlightIndex).setBackgroundResource(R.drawable.iqqi_btn_highlight_pressed);
			mOnClickListener.onClick(mFunctionButtonArray.get(mHighlightIndex));
			// After the settings button is pressed, its highlight and the mode are dropped; the
			// other buttons stay highlighted.
			if(mFunctionButtonArray.get(mHighlightIndex) == mButtonImeSettings){
				mFunctionButtonArray.get(mHighlightIndex).setSelected(false);
				mFunctionButtonArray.get(mHighlightIndex).setBackgroundColor(Color.TRANSPARENT);
				mHighlightEnable = false;
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
		// BACK and any other key leave highlight mode and are not consumed.
		default:
			mHighlightEnable = false;
			return false;
		}
		// LEFT and RIGHT keep stepping the same way past hidden buttons until a shown one is
		// highlighted or the walk leaves the list; UP tries only the starting button.
		while(moveIndex >= 0 && moveIndex < mFunctionButtonArray.size()){
			if(mFunctionButtonArray.get(moveIndex).isShown()){
				mFunctionButtonArray.get(moveIndex).setSelected(true);
				mFunctionButtonArray.get(moveIndex).setBackgroundResource(R.drawable.iqqi_btn_highlight_pressed);
				return true;
			}
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				moveIndex--;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				moveIndex++;
			}else{
				break;
			}
		}

		// Reached when the walk ran off either end or UP found its button hidden; the starting
		// button is highlighted again if shown, and the key still counts as consumed.
		if(mFunctionButtonArray.get(mHighlightIndex).isShown()){
			mFunctionButtonArray.get(mHighlightIndex).setSelected(true);
			mFunctionButtonArray.get(mHighlightIndex).setBackgroundResource(R.drawable.iqqi_btn_highlight_pressed);
		}
		return true;
	}
	
	@Override
	public void requestLayout() {
		iqlog.i(TAG, "requestLayout()");
		boolean isShowRightButton;
		boolean isShowLeftButton;
		boolean isShowLogoButton;
		boolean isShowOneWordButton;
		if(mCandidates != null){
			int availableWidth = device.widthPixels;
			iqlog.i(TAG, "availableWidth:"+availableWidth);
			// Refreshed here so that the close-button test below and a later show2DCandidateText
			// use the current IME.
			mCurrentIme = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
			int neededWidth = mCandidates.computeHorizontalScrollRange();
			int x = mCandidates.getmScrollX();
			iqlog.i(TAG, "availableWidth:"+availableWidth+" neededWidth:"+neededWidth+" x:"+x);
			if(IMEController.needReverseCandidateOnThisIME()){
				isShowRightButton = x>0;
				isShowLeftButton = x + availableWidth < neededWidth; 
			}else{
				isShowLeftButton = x>0;
				// In normal order the right arrow is also held back when
				// FirstCandidateIsLastSegguest returns true.
				isShowRightButton = x + availableWidth < neededWidth && !mCandidates.FirstCandidateIsLastSegguest(); 
			}
			// An empty candidate strip switches the bar to the logo and the function-button row.
			isShowLogoButton = mCandidates.getContentSize() == 0;
			
			if(mButtonLeftLayout != null){
				// With no candidates the left arrow hides even if the scroll offset is still
				// positive.
				if(mCandidates.getContentSize() == 0){
					mButtonLeftLayout.setVisibility(View.GONE);
				}else{
					mButtonLeftLayout.setVisibility(isShowLeftButton? View.VISIBLE: View.GONE);
				}
				if(mDividerLeft != null) {
					mDividerLeft.setBackgroundColor(Color.BLACK);
					mDividerLeft.setVisibility(View.GONE);
				}
			}
			if(mButtonRightLayout != null){
				mButtonRightLayout.setVisibility(isShowRightButton? View.VISIBLE: View.GONE);
				// The close button appears with the right arrow only for the ZhuYin, ChangJie and
				// PinYin IMEs, and only while nothing is being composed; in every other case it
				// hides.
				if(isShowRightButton && (mCurrentIme.equals("ZhuYin") || mCurrentIme.equals("ChangJie") || mCurrentIme.equals("PinYin"))){
					if(IMECommonOperator.getComposing().length() == 0)
						mButtonCloseIdiom.setVisibility(View.VISIBLE);
					else
						mButtonCloseIdiom.setVisibility(View.GONE);
				}else{
					mButtonCloseIdiom.setVisibility(View.GONE);
				}
				
				if(mDividerRight != null) {
					mDividerRight.setBackgroundColor(Color.BLACK);
					mDividerRight.setVisibility(View.GONE);
				}
			}
			if(mButtonLogoLayout != null){
				mButtonLogoLayout.setVisibility(isShowLogoButton? View.VISIBLE: View.GONE);
			}
			if(mButtonExtraFunctionLayout != null){
				mButtonExtraFunctionLayout.setVisibility(isShowLogoButton? View.VISIBLE: View.GONE);
				showTradSimpButton();
				showHandwritingButton();
				show2ImeToggleButton();
				showSymbolButton();
			}
			setDictionaryButtonShown(false);
			
			// IMEController decides whether to show the translate button and styles it; the button
			// shows only while the left arrow is hidden, so the two never appear together.
			isShowOneWordButton = IMEController.ButtonTransViewState(mButtonTransLayout, mButtonTrans);
			if(mButtonTransLayout != null){
				mButtonTransLayout.setVisibility((isShowOneWordButton && !isShowLeftButton)? View.VISIBLE: View.GONE);
			}
			if(mGridViewCandadateTextLayout != null){
				// Losing all candidates also closes an open 2D grid and brings the keyboard back.
				if(isShowLogoButton){
					close2DCandidateView();
				}	
			}
			
			// Support for the 2D grid decides which control takes the right slot: the 2D toggle
			// replaces the right arrow button, otherwise the arrow button is made visible and the
			// toggle hidden. This sets the inner button only; the visibility already set on its
			// parent layout still applies.
			if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT){
				mButton2DCandadate.setBackgroundResource(R.xml.iqqi_candidate_directionl_background);
				mButton2DCandadate.setVisibility(View.VISIBLE);
				mButtonRight.setVisibility(View.GONE);
			}
			else{
				mButton2DCandadate.setVisibility(View.GONE);  
				mButtonRight.setVisibility(View.VISIBLE);
			}
			if(mButtonImeSettings != null) {
				// setCandidateViewContainerBackground next sets this icon again, and under the
				// XIAOMI skin setTheme sets it once more, so the last of the three wins.
				mButtonImeSettings.setImageResource(R.drawable.iqqi_btn_candidateview_setting);
			}
			setCandidateViewContainerBackground();
			
		}
		// Sizes and skin are applied after the visibilities because setTheme reads the close
		// button's visibility to decide on its divider.
		requestButton();
		setTheme();
		super.requestLayout();
	}

	private void requestButton(){
		// One width for every bar button: CANDIDATE_HEIGHT times BUTTON_WIDTH_PARA, truncated, so
		// 45 gives 36.
		int ButtonWidth =(int)(CommonConfig.CANDIDATE_HEIGHT * BUTTON_WIDTH_PARA);

		if(mButtonCloseIdiom != null){
			mButtonCloseIdiom.getLayoutParams().width = ButtonWidth;
		}
		if(mButtonLeft != null){
			mButtonLeft.getLayoutParams().width = ButtonWidth;
		}
		if(mButtonRight != null){
			mButtonRight.getLayoutParams().width = ButtonWidth;
		}
		if(mButtonTrans != null){
			mButtonTrans.getLayoutParams().width = ButtonWidth;
		}
		if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mButton2DCandadate != null){
			mButton2DCandadate.getLayoutParams().width = ButtonWidth;
		}
		// The insert-code button is resized only while it is visible.
		if(mButtonInsertCode != null && mButtonInsertCode.getVisibility()==View.VISIBLE){
			mButtonInsertCode.getLayoutParams().width = ButtonWidth;
		}
	}
	
	/**
	 * Applies the skin-specific looks that the background switch does not cover. Under XIAOMI the
	 * logo is hidden, the arrows, 2D toggle, close and translate buttons get the XIAOMI images and
	 * backgrounds, and the dividers are shown 2 dp wide. Other skins only reset the close icon and
	 * the translate background.
	 */
	private void setTheme(){
		final float dividerWidthDip = 2f;
		int xiaoMiButtonLineWidth;
		if(SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.XIAOMI){
			if(mButtonLogoLayout != null){
				mButtonLogoLayout.setVisibility(View.GONE);
			}
			if (mButtonLeft != null) {
				((ImageButton)mButtonLeft).setImageResource(R.drawable.iqqi_btn_left_xiaomi);
				mButtonLeft.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if (mButtonRight != null) {
				((ImageButton)mButtonRight).setImageResource(R.drawable.iqqi_btn_right_xiaomi);
				mButtonRight.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if(mDividerLeft != null) {
				mDividerLeft.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
				// 2 dp converted to pixels for this screen: at a density of 3.0 this gives 6, at
				// 1.5 it gives 3.
				xiaoMiButtonLineWidth = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, dividerWidthDip, getResources().getDisplayMetrics());
				mDividerLeft.getLayoutParams().width = xiaoMiButtonLineWidth;
				mDividerLeft.setVisibility(View.VISIBLE);
			}
			if(mDividerRight != null) {
				mDividerRight.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
				xiaoMiButtonLineWidth = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, dividerWidthDip, getResources().getDisplayMetrics());
				mDividerRight.getLayoutParams().width = xiaoMiButtonLineWidth;
				mDividerRight.setVisibility(View.VISIBLE);
			}
			
			if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mButton2DCandadate != null){
				mButton2DCandadate.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if (mButtonImeSettings != null) {
				mButtonImeSettings.setImageResource(R.drawable.iqqi_icon_setting_white);
			}
			if(mButtonCloseIdiom!= null) {
				((ImageButton)mButtonCloseIdiom).setImageResource(R.drawable.iqqi_icon_candidate_close_white);
				mButtonCloseIdiom.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
				if(mDividerCloseIdiom != null) {
					// The close divider follows the close button, whose visibility requestLayout
					// has just set.
					if(mButtonCloseIdiom.getVisibility()==View.VISIBLE) {
						mDividerCloseIdiom.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
						xiaoMiButtonLineWidth = (int)TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, dividerWidthDip, getResources().getDisplayMetrics());
						mDividerCloseIdiom.getLayoutParams().width = xiaoMiButtonLineWidth;
						mDividerCloseIdiom.setVisibility(View.VISIBLE);
					}
					else
						mDividerCloseIdiom.setVisibility(View.GONE);
				}
			}
			if(mButtonTrans!= null) {
				mButtonTrans.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}

		}
		else{
			// Outside XIAOMI a visible close button gets the plain close icon, and its divider is
			// hidden.
			if(mButtonCloseIdiom!= null && mButtonCloseIdiom.getVisibility()==View.VISIBLE) {
				((ImageButton)mButtonCloseIdiom).setImageResource(R.drawable.iqqi_icon_candidate_close);
				if(mDividerCloseIdiom != null) 
					mDividerCloseIdiom.setVisibility(View.GONE);
			}
			if(mButtonTrans != null) {
				mButtonTrans.setBackgroundResource(R.xml.iqqi_candidate_directionl_background);
			}
		}
	}
	
	@Override
	public void switchDicButton(){
		iqlog.i(TAG, "switchDicButton()");
	}
	
	private void settoGeneralDic(boolean shownToast){
		iqlog.i(TAG, "settoGeneralDic()");
		// Points the native engine at the custom database named Default for the current IME
		// number; settoProgramDic does the same with Life.
		iqqijni.IQ_SwitchToCustomDB_SC(mCandidates.getCurrentImeNumber(),"Default");
		if(mButtonGeneralDic != null){
			mButtonGeneralDic.setSelected(true);
			mButtonProgramDic.setSelected(false);
			mButtonGeneralDic.setBackgroundResource(R.drawable.iqqi_btn_dic_highlight_pressed);
			mButtonProgramDic.setBackgroundColor(Color.TRANSPARENT);
		}
		// A short toast centred on the screen confirms the switch when requested.
		if(shownToast){
			Toast toast= Toast.makeText(mContext, R.string.com_dalviria_iqqijni_general_dictionary_toast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	private void settoProgramDic(boolean shownToast){
		iqlog.i(TAG, "settoProgramDic()");
		iqqijni.IQ_SwitchToCustomDB_SC(mCandidates.getCurrentImeNumber(), "Life");
		if(mButtonProgramDic != null){
			mButtonProgramDic.setSelected(true);
			mButtonGeneralDic.setSelected(false);
			mButtonProgramDic.setBackgroundResource(R.drawable.iqqi_btn_dic_highlight_pressed);
			mButtonGeneralDic.setBackgroundColor(Color.TRANSPARENT);
		}
		if(shownToast){
			Toast toast= Toast.makeText(mContext, R.string.com_dalviria_iqqijni_program_dictionary_toast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * All bar buttons share this listener. The first if-else chain picks, by identity, the action
	 * for the arrows and function buttons; the separate ifs after it handle the 2D toggle, close,
	 * insert-code and logo buttons. Each view matches at most one branch.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(v == mButtonRight) {
				// For IMEs that reverse candidates, right scrolls back and left scrolls forward.
				// After a forward scroll the opposite arrow is shown at once, before the next
				// layout pass recomputes it.
				if(IMEController.needReverseCandidateOnThisIME()){
					mCandidates.scrollPrev();
				}else{
					mCandidates.scrollNext();
					mButtonLeftLayout.setVisibility(View.VISIBLE);
				}
			} else if( v == mButtonLeft) {
				if(IMEController.needReverseCandidateOnThisIME()){
					mCandidates.scrollNext();
					mButtonRightLayout.setVisibility(View.VISIBLE);
				}else{
					mCandidates.scrollPrev();
				}
			} else if( v == mButtonTrans) {
				IMEController.ButtonTransEvent(mButtonTransLayout, mButtonTrans);
				// An open 2D grid is rebuilt from the suggestions as they stand after the
				// translate event.
				if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mShow2DCandidateTextState){
					refreshGridView();
				}
				if(CommonConfig.SUPPORT_LOG_RECORD){
					UserLog.increasesInfoTableField("ZhuyinShowingTrans");
				}
			} else if ( v == mButtonClipboard) {
				IMEController.toggleTextToolbox();
			} else if ( v == mButtonPhrase) {
				DialogController.showEditEssayView();
			} else if ( v == mButtonImeSettings) {
				DialogController.showSettingsActivity();
			}else if ( v == mButtonFIFAWebView) {
				DialogController.showWebViewActivity();
			}else if ( v == mButtonPrograms) {
				IMEController.getProgramsController().show(v);
			}else if ( v == mButtonSymbolTab) {
				DialogController.showMultiSymbol();
			}else if ( v == mButtonVoiceRecognition) {
				IMEController.startVoiceRecognizer();
			}else if ( v == mButtonHackathon) {
				IMEController.startHackathon();
			}else if ( v == mButtonHandwriting) {
			    IMEServiceInfo.getService().switchInputMethod("IQ://switchtoHandwriting/");
			}else if ( v == mButtonZoom){
		        // The zoom dialog starts from the current key height, computed from the saved
		        // settings.
		        SettingProvider setting = SettingProvider.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
	            CustomKeyboardHeight keyboardHeight = new CustomKeyboardHeight(mContext, setting.getHashMap(), true);
				DialogController.showKeyboardZoom(keyboardHeight.getKeyHeight());
			}else if ( v == mButtonSimpleZoom){
				String packageName="com.dalviria.iqqijni.indonesian";
				String sourceName="_preferences";
				// Reads and writes the preference file whose name is the package name followed by
				// _preferences.
				SharedPreferences pre = mContext.getSharedPreferences(packageName+sourceName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pre.edit();
				int zoom_value = pre.getInt(mContext.getString(R.string.iqqi_preference_input_simple_zoom),0);
				// Cycles the zoom state through 0, 1, 2 and back to 0. A stored 0, which is also
				// the default when unset, gives state 1 and heights of 40 in both orientations;
				// state 2 gives 30 and state 0 gives 50.
				int state = (zoom_value+1)%3;
				switch(state){
					case 0:
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 50);
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 50);
						break;
					case 1:
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 40);
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 40);
						break;
					case 2:
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 30);
						editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 30);
						break;
				}
				editor.putInt(mContext.getString(R.string.iqqi_preference_input_simple_zoom), state);
				// commit writes synchronously, so the values are stored before the input view
				// restarts.
				editor.commit();
				// Finishing input and then starting input and the input view again on the current
				// editor makes the keyboard pick up the new heights.
				IMEServiceInfo.getService().onFinishInputView(true);
				IMEServiceInfo.getService().onStartInput(IMEServiceInfo.getService().getCurrentInputEditorInfo(),false);
				IMEServiceInfo.getService().onStartInputView(IMEServiceInfo.getService().getCurrentInputEditorInfo(),false);
			}else if ( v == mButtonSparate){
				// Flips the separated-keyboard flag and rebuilds the keyboard.
				IMEController.setSeparate(!CommonConfig.KEYBOARD_SEPARATED);
				IMEController.resetKeyboard();
			}else if ( v == mButtonCHTradSimpToggle) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
				String ct2cs = mContext.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs);
				SharedPreferences.Editor editor = settings.edit();
				// Stores the opposite of the current output flag, pushes the settings map to
				// IMEController, and then redraws the icon from CANDIDATE_TC_TO_SC_OUTPUT.
				editor.putBoolean(ct2cs, !CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT);
				editor.commit();
				SettingProvider setting = SettingProvider.getInstance(mContext, settings);
				IMEController.updateSettings(setting.getHashMap());
				switchTradSimpButton();
			}else if ( v == mButton2ImeToggle) {
				// The button's tag holds the target IME id; it is read before switch2ImeButton
				// clears it.
				IMEController.switchTargetIme(mButton2ImeToggle.getTag().toString());
				switch2ImeButton();
			}
			if( v == mButton2DCandadate ) {
				// Opening the grid hides the keyboard and makes the candidate strip INVISIBLE, so
				// the strip keeps its space; closing restores both.
				if(!mShow2DCandidateTextState){
					IMEController.getInputViewContainer().setVisibility(View.GONE);
					mCandidates.setVisibility(View.INVISIBLE);
					show2DCandidateText();
				}else{
					close2DCandidateView();
				}
			}
			if(v == mButtonCloseIdiom){
				mCandidates.clearCandidateView();
			}
			if(v == mButtonInsertCode){
				close2DCandidateView();
				// After the grid closes, a TAB key-down is sent to the current IME with a null
				// event.
				GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].onKeyDown(KeyEvent.KEYCODE_TAB, null);
				if(CommonConfig.SUPPORT_LOG_RECORD){
					UserLog.increasesInfoTableField("InsertCode");
				}
			}
			if(v == mButtonLogo){
				DialogController.OpenIQQIInputMethodService();
			}
		}
	};

	private void setDictionaryButtonShown(boolean shown){
		iqlog.i(TAG, "setDictionaryButtonShown()");
		if(mButtonSwitchDicLayout != null){
			mButtonSwitchDicLayout.setVisibility(shown? View.VISIBLE :View.GONE );
		}
	}
	
	/**
	 * Wraps each suggestion's text in a map under ItemText, the key the adapter binds to its text
	 * view; an empty list gives an empty result.
	 */
	private  ArrayList<HashMap<String, Object>> get2DCandidateTextItem(List<CharSequence> suggestions) {
		 ArrayList<HashMap<String, Object>> Item = new ArrayList<HashMap<String, Object>>();
		 for(CharSequence str:suggestions){
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("ItemText", str.toString());
			 Item.add(map);
		 } 
		 return Item;
	}
	
	/**
	 * Called by the adapter when it finishes: with check true the grid is rebuilt if there is
	 * still something to show, otherwise the grid closes.
	 */
	private CandidateTextAdapter.OnFinishListener mFinishListener = new CandidateTextAdapter.OnFinishListener() {
		@Override
		public void finish(boolean check) {
			if(check){
				if(checkRefresh()){
					show2DCandidateText();
				}else
					close2DCandidateView();
			}else{
				close2DCandidateView();
			}
		}
	};
	
	/**
	 * A refresh is worth doing only while there are suggestions and text is being composed; if
	 * either is missing the grid closes.
	 */
	private boolean checkRefresh(){
		List<CharSequence> suggestions = mCandidates.getSuggestions();
		if(suggestions.size() <= 0 || IMECommonOperator.getComposing().length() == 0){
			return false;
		}
		return true;
	}
	
	/**
	 * Pushes the current suggestions into the existing adapter. It must only run while the grid is
	 * open, because close2DCandidateView drops the adapter.
	 */
	private  void refreshGridView(){
		iqlog.i(TAG, "refresh");
		List<CharSequence> suggestions = mCandidates.getSuggestions();
		mCandidateTextAdapter.setSuggestions(suggestions);
		mCandidateTextAdapter.resetTextList(get2DCandidateTextItem(suggestions));
		mCandidateTextAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes effect only when the 2D grid is supported. Restores the down icon, the candidate strip
	 * and the keyboard, hides the grid, the ad area and the insert-code button, detaches and
	 * cleans the adapter, and clears the open flag. Every view is checked for null, so the method
	 * can run before initViews or while the grid is closed.
	 */
	public  void close2DCandidateView(){
		if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT){
			if( mButton2DCandadate != null ){
				if(SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.XIAOMI){
					((ImageButton)mButton2DCandadate).setImageResource(R.drawable.iqqi_btn_down_xiaomi);
				}else{
					((ImageButton)mButton2DCandadate).setImageResource(R.drawable.iqqi_icon_candidate_direction_down);
				}
			}
			if (mCandidates != null){
				mCandidates.setVisibility(View.VISIBLE);
			}
			if (mGridViewCandadateTextLayout != null){
				mGridViewCandadateTextLayout.setVisibility(View.GONE);
			}
			if(IMEController.getInputViewContainer() != null){
				IMEController.getInputViewContainer().setVisibility(View.VISIBLE);
			}
			if (mGridViewCandadateText != null){
				mGridViewCandadateText.setAdapter(null);
			}
			if(mCandidateTextAdapter != null){
				mCandidateTextAdapter.clean();
				mCandidateTextAdapter = null;
			}
			mShow2DCandidateTextState = false;
			if(mADLayout != null) {
				mADLayout.setVisibility(View.GONE);
			}
			if(mButtonInsertCode != null) {
				mButtonInsertCode.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Builds a new adapter from the current suggestions and shows the grid, setting the open flag
	 * last. initViews must have run, since this method reads mCurrentIme, the grid, the
	 * insert-code button and the close button without null checks.
	 */
	private void show2DCandidateText(){
		iqlog.i(TAG, "show2DCandidateText");

		if(mButton2DCandadate != null) {
			if(SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.XIAOMI){
				((ImageButton)mButton2DCandadate).setImageResource(R.drawable.iqqi_btn_up_xiaomi);			
			}else{
				((ImageButton)mButton2DCandadate).setImageResource(R.drawable.iqqi_icon_candidate_direction_up);
			}
		}

		// The insert-code button appears only for ZhuYin; the close button always hides while the
		// grid is open.
		if(mCurrentIme.equals("ZhuYin"))
			mButtonInsertCode.setVisibility(View.VISIBLE);
		mButtonCloseIdiom.setVisibility(View.GONE);
		
		List<CharSequence> suggestions = mCandidates.getSuggestions();
		
		SettingProvider setting = SettingProvider.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		CustomKeyboardHeight keyboardHeight = new CustomKeyboardHeight(mContext, setting.getHashMap(), false);
		
		LinearLayout.LayoutParams GridViewLayoutParams = (LinearLayout.LayoutParams)mGridViewCandadateText.getLayoutParams();
		// The grid takes the height of a keyboard key, computed from the saved settings.
		GridViewLayoutParams.height = keyboardHeight.getKeyHeight();
		mGridViewCandadateText.setLayoutParams(GridViewLayoutParams);
		
		mCandidateTextAdapter = new CandidateTextAdapter(
				mContext,
				get2DCandidateTextItem(suggestions),
				R.layout.com_dalviria_iqqijni_dialog_2d_candidate_view_grid_item,
				new String[] { "ItemText"},
				new int[] { R.id.com_dalviria_iqqijbi_dialog_2d_candidate_view_textview }
		);

		mCandidateTextAdapter.setSuggestions(suggestions);
		mCandidateTextAdapter.setFinishListener(mFinishListener);
		mCandidateTextAdapter.setBackground(R.xml.iqqi_btn_2d_candidate_white);
		mGridViewCandadateText.setAdapter(mCandidateTextAdapter);
		
		// Landscape fits four columns and portrait three: a portrait screen 1080 pixels wide gives
		// 360, a landscape screen 1920 wide gives 480.
		if(device.widthPixels > device.heightPixels) {
			mGridViewCandadateText.setColumnWidth((int) (device.widthPixels / (double) 4));
		} else {
			mGridViewCandadateText.setColumnWidth((int) (device.widthPixels / (double) 3));
		}
		mGridViewCandadateText.setFocusable(true);
		
		// Candidates appended to the strip later are copied into the grid through refreshGridView.
		mCandidates.setOnAppendFinishListener(new BaseCandidateView.OnAppendFinishListener() {
			@Override
			public void refresh() {
				refreshGridView();
			}
		});
		
		mGridViewCandadateTextLayout.setVisibility(View.VISIBLE);
		
		mShow2DCandidateTextState = true;		
	}
	
	/**
	 * Picks the bar background for the skin. COWBOY and ANDROID_L get white icons and every other
	 * case gets black. AWFUL and the default share the black background, and HONEY_PINK reuses the
	 * pink one.
	 */
	private void setCandidateViewContainerBackground() {
	    switch (SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
        case BLACK:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_black);
            changeToBlackIcon();
            break;
        case GRAY:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_gray);
            changeToBlackIcon();
            break;
        case PINK:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_pink);
            changeToBlackIcon();
            break;
        case BLUE:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_blue);
            changeToBlackIcon();
            break;
        case YELLOW:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_yellow);
            changeToBlackIcon();
            break;
        case AWFUL:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_black);
            changeToBlackIcon();
            break;
        case XIAOMI:
	        mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_xiaomi);
	        changeToBlackIcon();
	        break;
        case COWBOY:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_cowboy);
            changeToWhiteIcon();
            break;
        case PRETTY_PINK:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_prettypink);
            changeToBlackIcon();
            break;
        case ANDROID_L:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_android_l);
            changeToWhiteIcon();
            break;
		case HONEY_PINK:
			mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_pink);
			changeToBlackIcon();
			break;
        default:
            mCandidateParentLayout.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_black);
            changeToBlackIcon();
            break;
        }
    }

    /**
     * Sets the images of nine function buttons, hidden ones included, so each must have been found
     * by initViews; the black variant below sets the same nine.
     */
    private void changeToWhiteIcon() {
        mButtonHandwriting.setImageResource(R.drawable.iqqi_btn_candidateview_handwriting_white);
        mButtonVoiceRecognition.setImageResource(R.drawable.iqqi_btn_candidateview_mic_white);
        mButtonClipboard.setImageResource(R.drawable.iqqi_btn_candidateview_clipboard_white);
        mButtonPhrase.setImageResource(R.drawable.iqqi_btn_candidateview_phrase_white);
        mButtonSymbolTab.setImageResource(R.drawable.iqqi_btn_candidateview_symbol_white);
        mButtonZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_zoom_white);
        mButtonSimpleZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom_white);
        mButtonImeSettings.setImageResource(R.drawable.iqqi_btn_candidateview_setting_white);
        mButtonFIFAWebView.setImageResource(R.drawable.iqqi_btn_candidateview_football_white);
    }

    private void changeToBlackIcon() {
	    mButtonHandwriting.setImageResource(R.drawable.iqqi_btn_candidateview_handwriting_black);
        mButtonVoiceRecognition.setImageResource(R.drawable.iqqi_btn_candidateview_mic);
        mButtonClipboard.setImageResource(R.drawable.iqqi_btn_candidateview_clipboard);
        mButtonPhrase.setImageResource(R.drawable.iqqi_btn_candidateview_phrase);
        mButtonSymbolTab.setImageResource(R.drawable.iqqi_btn_candidateview_symbol);
        mButtonZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_zoom);
        mButtonSimpleZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom);
        mButtonImeSettings.setImageResource(R.drawable.iqqi_btn_candidateview_setting);
        mButtonFIFAWebView.setImageResource(R.drawable.iqqi_btn_candidateview_football);
    }
	
	@Override
	public void switchTradSimpButton() {
		// The icon depends first on the output flag, then on Lenovo support, then on the skin,
		// where COWBOY and ANDROID_L use the white variant.
		if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
			if (CommonConfig.SUPPORT_LENOVO)
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_lenovo_candidateview_simple);
			else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.COWBOY || 
				CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.ANDROID_L)
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_candidateview_simple_white);
			else
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_candidateview_simple);	
		}
		else {
			if (CommonConfig.SUPPORT_LENOVO)
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_lenovo_candidateview_trad);
			else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.COWBOY || 
					CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == SkinStyle.ANDROID_L)
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_candidateview_trad_white);
			else
				mButtonCHTradSimpToggle.setImageResource(R.drawable.iqqi_btn_candidateview_trad);
		}
	}
	
	public void switch2ImeButton() {
		// Clears the target IME id stored on the two-IME toggle.
		mButton2ImeToggle.setTag(null);
	}
	
	private void showTradSimpButton() {
	}
	
	private void showSymbolButton() {
		// Also refreshes mCurrentIme; the symbol tab is hidden only for ZhuYin.
		mCurrentIme = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
		if (!mCurrentIme.equals("ZhuYin")) {
			mButtonSymbolTab.setVisibility(View.VISIBLE);
		} else {
			mButtonSymbolTab.setVisibility(View.GONE);
		}
	}
	
	private void showHandwritingButton() {
	}
	
	private void show2ImeToggleButton() {
	}
	

	/**
	 * Returns a new list of twelve function buttons, hidden ones included, in a fixed order that
	 * differs from the D-pad order. Entries are whatever initViews found, so a button missing from
	 * the layout appears as null.
	 */
	public ArrayList<ImageButton> getAppsButton() {		
		ArrayList<ImageButton> arrayImgBtn = new ArrayList<ImageButton>();
		arrayImgBtn.add(mButtonClipboard);
		arrayImgBtn.add(mButtonPhrase);
		arrayImgBtn.add(mButtonImeSettings);
		arrayImgBtn.add(mButtonSymbolTab);
		arrayImgBtn.add(mButtonVoiceRecognition);
		arrayImgBtn.add(mButtonHandwriting);
		arrayImgBtn.add(mButtonZoom);
		arrayImgBtn.add(mButtonSimpleZoom);
		arrayImgBtn.add(mButtonSparate);
		arrayImgBtn.add(mButtonCHTradSimpToggle);
		arrayImgBtn.add(mButtonFIFAWebView);
		arrayImgBtn.add(mButton2ImeToggle);
		return arrayImgBtn;		
	}
}
