/*
 * Keeps one keyboard view per skin inside a single container and shows one of them at a time.
 * initalView looks each child view up once, choosing the TV or the regular layout id by a config
 * flag. It must run before getInputView, because closeInputView, which getInputView calls first,
 * dereferences those fields without null checks. getInputView hides every child, then makes
 * visible the view picked by the customization flag, by the remote-skin value 9999, by an external
 * skin name for negative values, or by the SkinStyle switch; it registers that view with
 * IMEServiceInfo and returns it. readRemoteDrawable fills two static drawables, shared by all
 * instances, which the 9999 case uses as the image view's background.
 */
package com.dalviria.iqqijni.indonesian.IMEView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.feature.ExternalSkinInfo;

import iqt.iqqi.inputmethod.Resource.AdjustDrawable;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.util.HashMap;

/**
 * Extends the framework container so the input method service can ask it for the current keyboard
 * view, the mic views and the hackathon group through the overridden methods.
 */
public class BaseKeyboardViewContainer extends KeyboardViewContainerFramework
{
	/**
	 * Log tag passed to every iqlog call in this class.
	 */
	private String TAG = "===KeyboardViewContainer";
	/**
	 * Context from the constructor, used in getInputView for resources, configuration and string
	 * lookups.
	 */
	private Context mContext;

	/**
	 * Found only when one of the two customization flags checked in initalView is set, so it may
	 * stay null; getInputView and closeInputView both check it for null before use.
	 */
	private BaseKeyboardView mInputView_Customization;
	private BaseKeyboardView mInputView_Black;
	private BaseKeyboardView mInputView_Gray;
	private BaseKeyboardView mInputView_Pink;
	private BaseKeyboardView mInputView_Blue;
	private BaseKeyboardView mInputView_Color;
	private BaseKeyboardView mInputView_Image;
	private BaseKeyboardView mInputView_SpecialTopic;
	private BaseKeyboardView mInputView_Yellow;
	private BaseKeyboardView mInputView_Purple;
	private BaseKeyboardView mInputView_awful;
	private BaseKeyboardView mInputView_Halloween;
	private BaseKeyboardView mInputView_Taipei;
	private BaseKeyboardView mInputView_Xiaomi;
	private BaseKeyboardView mInputView_RoyalBlue;
	private BaseKeyboardView mInputView_Cowboy;
	private BaseKeyboardView mInputView_PrettyPink;
	private BaseKeyboardView mInputView_Android_L;
	private BaseKeyboardView mInputView_HoneyPink;

	private ImageView mMicView_Mic;
	private TextView mMicView_State;

	/**
	 * Static, so a drawable read by readRemoteDrawable through one instance is seen by every
	 * instance; each stays null until a matching file has been read.
	 */
	private static Drawable mRemote_Landscape;
	private static Drawable mRemote_Portrait;

	/**
	 * Hidden by closeInputView on every getInputView call and handed out through getMicViewGroup.
	 */
	private View mMicView_Group;
	private RelativeLayout mHackathon_ViewGroup;

    /**
     * Only stores the context; the child views are looked up later by initalView.
     */
    public BaseKeyboardViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Each lookup runs only while its field is still null, so repeated calls keep the views
     * already found. For every skin view, FOR_SMART_TV_KEYBOARD_LAYOUT picks the service_tv_ id
     * over the plain one. The inflated layout must therefore contain the matching ids; otherwise
     * findViewById returns null and closeInputView later throws a NullPointerException.
     */
    @Override
	public void initalView()
	{
    	iqlog.i(TAG, "initalView()");
    	if(mInputView_Black == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Black = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewBlack);
        	else
        		mInputView_Black = (BaseKeyboardView)findViewById(R.id.service_keyboardViewBlack);
    	}
    	

    	if(mInputView_Gray == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Gray = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewGray);
        	else
        		mInputView_Gray = (BaseKeyboardView)findViewById(R.id.service_keyboardViewGray);
    	}
    	

    	if(mInputView_Pink == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Pink = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewPink);
        	else
        		mInputView_Pink = (BaseKeyboardView)findViewById(R.id.service_keyboardViewPink);
    	}
    	

    	if(mInputView_Blue == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Blue = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewBlue);
        	else
        		mInputView_Blue = (BaseKeyboardView)findViewById(R.id.service_keyboardViewBlue);
    	}
    	
    	// This one view serves three skin sources in getInputView: the remote value 9999, negative
    	// external skins and USER_IMAGE, each of which sets its own background on it.
    	if(mInputView_Image == null)
    	{
        	if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Image = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewCustomImage);
        	else
        		mInputView_Image = (BaseKeyboardView)findViewById(R.id.service_keyboardViewCustomImage);
    	}
    	
    	
    	if(mInputView_Color == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Color = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewCustomColor);
        	else
        		mInputView_Color = (BaseKeyboardView)findViewById(R.id.service_keyboardViewCustomColor);
    	}
    	
    	if(mInputView_SpecialTopic == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_SpecialTopic = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewSpecialTopic);
        	else
        		mInputView_SpecialTopic = (BaseKeyboardView)findViewById(R.id.service_keyboardViewSpecialTopic);
    	}
    	
    	if(mInputView_Yellow == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Yellow = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewYellow);
        	else
        		mInputView_Yellow = (BaseKeyboardView)findViewById(R.id.service_keyboardViewYellow);
    	}
    	
    	if(mInputView_Purple == null)
    	{
    		if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
        		mInputView_Purple = (BaseKeyboardView)findViewById(R.id.service_tv_keyboardViewPurple);
        	else
        		mInputView_Purple = (BaseKeyboardView)findViewById(R.id.service_keyboardViewPurple);
    	}
    	
    	if(mInputView_awful == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_awful = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewAwful);
			else
				mInputView_awful = (BaseKeyboardView) findViewById(R.id.service_keyboardViewAwful);
    	}

    	if (mInputView_Halloween == null)
		{
			if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_Halloween = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewHalloween);
			else
				mInputView_Halloween = (BaseKeyboardView) findViewById(R.id.service_keyboardViewHalloween);
		}
    	
    	if(mInputView_Taipei == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_Taipei = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewTaipei);
			else
				mInputView_Taipei = (BaseKeyboardView) findViewById(R.id.service_keyboardViewTaipei);
    	}
    	
    	if(mInputView_Xiaomi == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
    			mInputView_Xiaomi = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewXiaomi);
			else
				mInputView_Xiaomi = (BaseKeyboardView) findViewById(R.id.service_keyboardViewXiaomi);
    	}
    	
    	if(mInputView_RoyalBlue == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_RoyalBlue = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewRoyalBlue);
			else
				mInputView_RoyalBlue = (BaseKeyboardView) findViewById(R.id.service_keyboardViewRoyalBlue);
    	}
    	
    	if(mInputView_Cowboy == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_Cowboy = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewCowboy);
			else
				mInputView_Cowboy = (BaseKeyboardView) findViewById(R.id.service_keyboardViewCowboy);
    	}
    	
    	if(mInputView_PrettyPink == null)
    	{
    		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_PrettyPink = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewPrettyPink);
			else
				mInputView_PrettyPink = (BaseKeyboardView) findViewById(R.id.service_keyboardViewPrettyPink);
    	}
    	
    	if (mInputView_Android_L == null)
		{
			if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_Android_L = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewAndroidL);
			else
				mInputView_Android_L = (BaseKeyboardView) findViewById(R.id.service_keyboardViewAndroidL);
		}

		if (mInputView_HoneyPink == null)
		{
			if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				mInputView_HoneyPink = (BaseKeyboardView) findViewById(R.id.service_tv_keyboardViewHoneyPink);
			else
				mInputView_HoneyPink = (BaseKeyboardView) findViewById(R.id.service_keyboardViewHoneyPink);
		}

    	//----------------------------------------------------------
    	if(mMicView_Mic == null)
    	{
    		// The mic views have one id each, with no TV-layout variant.
    		mMicView_Mic = (ImageView)findViewById(R.id.service_micView);
    	}

    	if(mMicView_Group == null)
    	{
    		mMicView_Group = findViewById(R.id.service_micView_group);
    	}

    	if(mMicView_State == null)
    	{
    		mMicView_State = (TextView)findViewById(R.id.service_micView_state_textview);
    	}
    	//-----------------------------------------------------------
    	if(mHackathon_ViewGroup == null)
    	{
    		// Cast to RelativeLayout, so the view with this id must be one, or the cast throws
    		// ClassCastException.
    		mHackathon_ViewGroup = (RelativeLayout)findViewById(R.id.service_hackathon_group);
    	}
    	//-----------------------------------------------------------
    	if(mInputView_Customization == null)
    	{
    		// The first flag wins when both are set; with neither set the field stays null and
    		// getInputView uses the skin views even in customization-only mode.
    		if(CommonConfig.SUPPORT_LENOVO)
    			mInputView_Customization = (BaseKeyboardView)findViewById(R.id.service_custome_keyboard_lenovo);
    		else if(CommonConfig.SUPPORT_HISENSE)
    			mInputView_Customization = (BaseKeyboardView)findViewById(R.id.service_custome_keyboard_hisense);
    	}
    }

    /**
     * Hides every child first, so only the view chosen here is visible afterwards. The settings
     * map is read only in the USER_COLOR case.
     */
    @Override
    public KeyboardViewFramework getInputView(HashMap<String, String> settings)
	{
    	iqlog.i(TAG, "getInputView()");
    	BaseKeyboardView currentKeyboardView = null;
    	closeInputView();
    	// Customization-only mode applies only when the view was actually found in initalView;
    	// otherwise the skin value decides.
    	if(CommonConfig.SUPPORT_KEYBOARD_CUSTOME_ONLY && mInputView_Customization != null)
    	{
    		mInputView_Customization.setVisibility(View.VISIBLE);
    		currentKeyboardView = mInputView_Customization;
    		IMEServiceInfo.setKeyboardView(currentKeyboardView);
    	}
    	else
    	{
    		//For Remote Skin
			if(CommonConfig.KEYBOARD_SKIN_VALUE == 9999)
    		{
    			// Orientation is read on every call, so calling getInputView again after a
    			// rotation switches to the other remote drawable.
    			Configuration config=  mContext.getResources().getConfiguration();
        		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        			mInputView_Image.setBackgroundDrawable(mRemote_Landscape);
        		else
        			mInputView_Image.setBackgroundDrawable(mRemote_Portrait);
        		
        		mInputView_Image.setVisibility(View.VISIBLE);
        		currentKeyboardView = mInputView_Image;
        		IMEServiceInfo.setKeyboardView(currentKeyboardView);
    		}
			else {
				
				//External skins (negative skin value):
				if(CommonConfig.KEYBOARD_SKIN_VALUE < 0)
				{
					String currentSkinName = ExternalSkinInfo.getCurrentSkinName();
					if(currentSkinName != null)
					{
						String path_Image = mContext .getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
						IQQIPathOperator iqqiPath = new IQQIPathOperator();
						String filePath = "";
						if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							// The landscape and portrait lookups differ only in the final argument
							// passed to getFilePath, so each external skin needs one image per
							// orientation.
							filePath = iqqiPath.getFilePath(Environment.getExternalStorageDirectory().toString(),
									  									path_Image,
									  									mContext.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect),
									  									"com.dalviria.iqqijni.indonesian",
									  									"External",
									  									currentSkinName, "Landscape");
						}
						else
						{
							filePath = iqqiPath.getFilePath(Environment.getExternalStorageDirectory().toString(),
																									path_Image,
																									mContext.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect),
																									"com.dalviria.iqqijni.indonesian",
																									"External",
																									currentSkinName, "Portrait");
						}
						File keyboardSkinFile = new File(filePath);
						// A missing file falls back to the bundled landscape drawable in either
						// orientation, so the image view still gets a background.
						if(keyboardSkinFile.exists())
							mInputView_Image.setBackgroundDrawable(Drawable.createFromPath(filePath));
						else
							mInputView_Image.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
		        		
		        		mInputView_Image.setVisibility(View.VISIBLE);
		        		currentKeyboardView = mInputView_Image;
		        		IMEServiceInfo.setKeyboardView(currentKeyboardView);
		        		// Returns early because the view is already visible and registered, which
		        		// skips the switch and the shared setKeyboardView call below.
		        		return currentKeyboardView;
					}
					
				}
					
				
				// SkinStyle.valueOf maps the stored int to a style; any style without its own case
				// lands in default and shows the black view.
				CommonConfig.SkinStyle style = CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE);
	    		switch(style)
	    		{
	    			case BLACK:
	    				mInputView_Black.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Black;
	    				break;
	    			
	    			case GRAY:
	    				mInputView_Gray.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Gray;
	    				break;
	    				
	    			case PINK:
	    				mInputView_Pink.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Pink;
	    				break;
	    			
	    			case BLUE:
	    				mInputView_Blue.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Blue;
	    				break;
	    			
	    			case YELLOW:
	    				mInputView_Yellow.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Yellow;
	    				break;

					case PRETTY_PINK:
						mInputView_PrettyPink.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_PrettyPink;
						break;

	    			case PURPLE:
	    				mInputView_Purple.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Purple;
	    				break;
	    			
	    			// Same file lookup as the external branch, but under the skin background
	    			// parameter and with the user's landscape or portrait image key; the same
	    			// bundled fallback applies when the file is missing.
	    			case USER_IMAGE:
	    				String path_Image = mContext .getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
	    				IQQIPathOperator iqqiPath = new IQQIPathOperator();
	    				String filePath = "";
	    				if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    				{
	    					filePath = iqqiPath.getFilePath(Environment.getExternalStorageDirectory().toString(),
	    																							path_Image,
	    																							mContext.getString(R.string.iqqi_preference_para_skin_backgroud),
	    																							"com.dalviria.iqqijni.indonesian",
	    																							mContext.getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
	    				}
	    				else
	    				{
	    					filePath = iqqiPath.getFilePath(Environment.getExternalStorageDirectory().toString(),
																												path_Image,
																												mContext.getString(R.string.iqqi_preference_para_skin_backgroud),
																												"com.dalviria.iqqijni.indonesian",
																												mContext.getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
	    				}
	    					
	    				File keyboardSkinFile = new File(filePath);
	    				if(keyboardSkinFile.exists())
	    					mInputView_Image.setBackgroundDrawable(Drawable.createFromPath(filePath));
	    				else
	    					mInputView_Image.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
	    				
	    				mInputView_Image.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Image;
	    				break;
	    				
	    			case USER_COLOR:
	    				// The stored color is a decimal string of a packed ARGB int: for example
	    				// "-16777216" parses to 0xFF000000, opaque black. A missing or non-numeric
	    				// entry makes parseInt throw NumberFormatException.
	    				int colorRGB = Integer.parseInt(settings.get(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color)));
	    				mInputView_Color.setBackgroundColor(colorRGB);
	    				mInputView_Color.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Color;
	    				break;
	    				
	    			case SPCEIAL_TOPIC:
	    				// The portrait resource is used here whatever the current orientation is.
	    				mInputView_SpecialTopic.setBackgroundResource(R.drawable.iqqi_special_topic_going_portrait);
	    				mInputView_SpecialTopic.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_SpecialTopic;
	    				break;
					case AWFUL:
						mInputView_awful.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_awful;
						break;
					case HALLOWEEN:
					{
						// Chooses the landscape or portrait resource by the current orientation,
						// then wraps the result of AdjustDrawable in a BitmapDrawable before
						// setting it as the background.
						Configuration config = mContext.getResources().getConfiguration();
						if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
							mInputView_Halloween.setBackgroundDrawable(new BitmapDrawable(AdjustDrawable.adjusResourceDrawable(R.drawable.iqqi_special_topic_halloween_landscape)));
						else
							mInputView_Halloween.setBackgroundDrawable(new BitmapDrawable(AdjustDrawable.adjusResourceDrawable(R.drawable.iqqi_special_topic_halloween_portrait)));
						mInputView_Halloween.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_Halloween;
						break;
					}
					case TAIPEI_101:
					{
						// Same orientation-based choice as HALLOWEEN, with its own pair of
						// resources.
						Configuration config = mContext.getResources().getConfiguration();
						if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
							mInputView_Taipei.setBackgroundDrawable(new BitmapDrawable(AdjustDrawable.adjusResourceDrawable(R.drawable.iqqi_special_topic_taipei_landscape)));
						else
							mInputView_Taipei.setBackgroundDrawable(new BitmapDrawable(AdjustDrawable.adjusResourceDrawable(R.drawable.iqqi_special_topic_taipei_portrait)));
						mInputView_Taipei.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_Taipei;
						break;
					}
					case XIAOMI:
					{
						
						// A single resource, set again on every call, with no orientation check.
						mInputView_Xiaomi.setBackgroundResource(R.drawable.iqqi_background_xiaomi);
						mInputView_Xiaomi.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_Xiaomi;
						break;
					}	
	    			case ROYAL_BLUE:
	    			{
	    				mInputView_RoyalBlue.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_RoyalBlue;
	    				break;
	    			}
	    			case COWBOY:
	    			{
	    				mInputView_Cowboy.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Cowboy;
	    				break;
	    			}
	    			case ANDROID_L:
	    			{
	    				mInputView_Android_L.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Android_L;
	    				break;
	    			}
					case HONEY_PINK:
					{
						mInputView_HoneyPink.setVisibility(View.VISIBLE);
						currentKeyboardView = mInputView_HoneyPink;
						break;
					}
	    			// Reached for any style value without its own case, so the black view is the
	    			// catch-all skin.
	    			default:
	    				mInputView_Black.setVisibility(View.VISIBLE);
	    				currentKeyboardView = mInputView_Black;
	    				break;
	    		}
	    		// One registration covers every switch case; the remote and external branches
	    		// register on their own.
	    		IMEServiceInfo.setKeyboardView(currentKeyboardView);
			}
    		
    		
    	}

		// Every branch assigns a child field, so the result is null only if initalView failed to
		// find that view.
		return currentKeyboardView;
	}
    
    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space. Every field except
     * the customization view is dereferenced without a check, so initalView must have found all of
     * them.
     */
    private void closeInputView()
    {
    	iqlog.i(TAG, "closeInputView()");
    	mInputView_Black.setVisibility(View.GONE);
    	mInputView_Gray.setVisibility(View.GONE);
    	mInputView_Pink.setVisibility(View.GONE);
    	mInputView_Blue.setVisibility(View.GONE);
    	mInputView_Yellow.setVisibility(View.GONE);
    	mInputView_Purple.setVisibility(View.GONE);
    	
    	mInputView_Image.setVisibility(View.GONE);
    	mInputView_Color.setVisibility(View.GONE);
    	mInputView_SpecialTopic.setVisibility(View.GONE);
    	mInputView_awful.setVisibility(View.GONE);
    	mInputView_Halloween.setVisibility(View.GONE);
    	mInputView_Taipei.setVisibility(View.GONE);
    	mInputView_Xiaomi.setVisibility(View.GONE);
    	mInputView_RoyalBlue.setVisibility(View.GONE);
    	mInputView_Cowboy.setVisibility(View.GONE);
    	mInputView_PrettyPink.setVisibility(View.GONE);
    	mInputView_Android_L.setVisibility(View.GONE);
    	mInputView_HoneyPink.setVisibility(View.GONE);
    	
    	mMicView_Group.setVisibility(View.GONE);
    	
    	mHackathon_ViewGroup.setVisibility(View.GONE);
    	
    	if(mInputView_Customization != null)
    		mInputView_Customization.setVisibility(View.GONE);
    }
    
	/**
	 * Returning false leaves every touch event unconsumed, so it passes on to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	@Override
	public ImageView getMicView()
	{
		// Returns the view cached by initalView, or null before initalView has run.
		return mMicView_Mic;
	}

	@Override
	public TextView getMicViewState()
	{
		// Returns the state label cached by initalView, or null before initalView has run.
		return mMicView_State;
	}

	@Override
	public View getMicViewGroup()
	{
		// Returns the group that closeInputView hides on each getInputView call.
		return mMicView_Group;
	}

	@Override
	public View getHackathonViewGroup()
	{
		// Returns the group cached by initalView; getInputView always hides it through
		// closeInputView.
		return mHackathon_ViewGroup;
	}
	
	/**
	 * Reads the remote company and type from the app's preferences file. If either is set, it
	 * loads the image for the given orientation from the app's private files directory into the
	 * matching static field, which the 9999 case of getInputView later uses.
	 */
	public void readRemoteDrawable(Context context, String orientation)
	{
		SharedPreferences setting = context.getSharedPreferences("com.dalviria.iqqijni.indonesian_preferences", Context.MODE_PRIVATE);
		String company = setting.getString(context.getString(R.string.com_dalviria_iqqijni_remote_company), null);
		// Type defaults to -1, and only values above 0 count as set; so with no company stored, a
		// type of 0 loads nothing, just like a missing key.
		int type = setting.getInt(context.getString(R.string.com_dalviria_iqqijni_remote_type), -1);
		
		// One value alone is enough to build the path; the other is passed as stored. For example,
		// a null company with type 3 passes null and the string "3".
		if(company != null || type > 0)
		{
			IQQIPathOperator iqqiPath = new IQQIPathOperator();
			// Empty strings take the place of the image and title parameters that getInputView's
			// lookups pass to getFilePath.
			String filePath = iqqiPath.getFilePath(context.getFilesDir().toString(),
																								"",
																								"",
																								"com.dalviria.iqqijni.indonesian",
																								company,
																								String.valueOf(type), orientation);
			File keyboardSkinFile = new File(filePath);
			
			// When the file is missing, the static field keeps its previous drawable, which may be
			// null.
			if(keyboardSkinFile.exists())
			{
				// Any orientation string other than exactly "Landscape" fills the portrait slot.
				if(orientation.equals("Landscape"))
					mRemote_Landscape = Drawable.createFromPath(filePath);
				else
					mRemote_Portrait= Drawable.createFromPath(filePath);
			}
		}
	}
	
}
