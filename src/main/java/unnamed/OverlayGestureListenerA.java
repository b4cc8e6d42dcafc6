/*
 * Gesture listener for an itemized icon overlay. Long presses return false, so they go unhandled,
 * while single taps return true, so they are consumed with no other action.
 */
package unnamed;

import org.osmdroid.views.overlay.ItemizedIconOverlay;

import telsanix.activity.MapMyLocationChangeActivityOSM;

public final class OverlayGestureListenerA implements ItemizedIconOverlay.OnItemGestureListener
{
	final MapMyLocationChangeActivityOSM activity;

	public OverlayGestureListenerA(MapMyLocationChangeActivityOSM activity)
	{
		this.activity = activity;
	}

	public final boolean onItemLongPress(int index, Object item)
	{
		return false;
	}

	public final boolean onItemSingleTapUp(int index, Object item)
	{
		return true;
	}
}
