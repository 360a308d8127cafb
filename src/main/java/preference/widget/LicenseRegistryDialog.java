package preference.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The licence registration entry of the settings screen, which SettingActivity always removes.
 */
public class LicenseRegistryDialog extends Preference {

	public LicenseRegistryDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
