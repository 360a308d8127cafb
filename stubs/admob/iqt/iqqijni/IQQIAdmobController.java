// Stand-in for the IQQI AdMob library: no ad network here. getViewResource() gives a layout
// that shows a placeholder text naming the ad unit that the ADModKeyListener returns.
package admob.iqt.iqqijni;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.R;

public class IQQIAdmobController {

	private static ADModKeyListener mADModKeyListener;

	public interface ADModKeyListener {
		String getADModKey();
	}

	public static void setADModKeyListener(ADModKeyListener listener) {
		mADModKeyListener = listener;
	}

	public static int getViewResource() {
		return R.layout.iqqi_admob_placeholder;
	}

	public static void onDestroy() {
		mADModKeyListener = null;
	}

	/**
	 * The placeholder in place of the ad; its text names the ad unit.
	 */
	public static class AdPlaceholderView extends TextView {

		public AdPlaceholderView(Context context, AttributeSet attrs) {
			super(context, attrs);
			String key = mADModKeyListener != null ? mADModKeyListener.getADModKey() : "";
			setText(context.getString(R.string.iqqi_admob_placeholder_text, key));
		}
	}
}
