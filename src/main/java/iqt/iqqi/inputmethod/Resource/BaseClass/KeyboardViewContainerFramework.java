package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The input view: a layout holding one keyboard view per skin plus the voice (mic) and
 * hackathon views. The subclass binds its children in initalView(), which runs once the layout
 * has been inflated, and getInputView() shows the keyboard view the settings choose.
 */
public abstract class KeyboardViewContainerFramework extends RelativeLayout implements View.OnTouchListener {

	public KeyboardViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initalView();
	}

	public abstract void initalView();

	public abstract KeyboardViewFramework getInputView(HashMap<String, String> settings);

	public abstract ImageView getMicView();

	public abstract TextView getMicViewState();

	public abstract View getMicViewGroup();

	public abstract View getHackathonViewGroup();
}
