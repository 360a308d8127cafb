package preference.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dalviria.iqqijni.indonesian.feature.PurchaseTrial;

/**
 * The trial entry of the settings screen; its state comes from PurchaseTrial's record.
 */
public class TrialDialog extends Preference {

	public TrialDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A trial record exists and its date has not passed.
	 */
	public boolean isTrialing() {
		PurchaseTrial trial = new PurchaseTrial(getContext());
		return trial.hasRegistryRecord() && !trial.isExpired();
	}

	/**
	 * A trial record exists and its date has passed.
	 */
	public boolean isExpired() {
		PurchaseTrial trial = new PurchaseTrial(getContext());
		return trial.hasRegistryRecord() && trial.isExpired();
	}
}
