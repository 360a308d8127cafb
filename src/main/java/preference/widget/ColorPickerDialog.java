package preference.widget;

/**
 * Handwriting pen colour entry; handwriting is never offered, so it only keeps the colour.
 */
public class ColorPickerDialog {

	private int mPenColor;

	public void ChangePenColor(int color) {
		mPenColor = color;
	}
}
