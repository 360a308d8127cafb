package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The candidate bar's container, the view an IME hands to setCandidatesView. It holds the
 * candidate view (a CandidateViewFramework) with its arrows and function buttons; its layout
 * decides which of them show, in requestLayout.
 */
public abstract class CandidateViewContainerFramework extends LinearLayout {

	public CandidateViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up the child views and wires their listeners; the IMEs call it from
	 * onCreateCandidatesView, after inflation.
	 */
	public abstract void initViews();

	public abstract void switchDicButton();

	public abstract void switchTradSimpButton();
}
