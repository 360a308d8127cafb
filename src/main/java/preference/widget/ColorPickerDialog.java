package preference.widget;

/**
 * Handwriting pen colour entry; handwriting is never offered, so a new colour changes nothing.
 */
public class ColorPickerDialog {

	public void ChangePenColor(int color) {
	}
}
