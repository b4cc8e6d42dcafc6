/*
 * When its box becomes checked, it unchecks the three boxes it was given; unchecking does nothing.
 * This keeps at most one box of the group checked.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import telsanix.activity.OtzivActivity;

public final class MultiCheckBoxListener implements CompoundButton.OnCheckedChangeListener
{
	final OtzivActivity activity;
	private final CheckBox firstBox;
	private final CheckBox secondBox;
	private final CheckBox thirdBox;

	public MultiCheckBoxListener(OtzivActivity activity, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox)
	{
		this.activity = activity;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked)
		{
			// isChecked ^ true is false here, so each call clears a box; a listener like this one
			// on those boxes gets false and does nothing further.
			this.firstBox.setChecked(isChecked ^ true);
			this.secondBox.setChecked(isChecked ^ true);
			this.thirdBox.setChecked(isChecked ^ true);   	
		}
	}
}
