/*
 * When its box becomes checked, it unchecks the other box; unchecking is ignored, so both boxes
 * can end up unchecked but never both checked.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import telsanix.activity.OtzivActivity;

public final class SecondCheckBoxListener implements CompoundButton.OnCheckedChangeListener
{
	final OtzivActivity activity;
	private final CheckBox otherBox;

	public SecondCheckBoxListener(OtzivActivity activity, CheckBox otherBox)
	{
		this.activity = activity;
		this.otherBox = otherBox;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
			this.otherBox.setChecked(isChecked ^ true);
	}
}
