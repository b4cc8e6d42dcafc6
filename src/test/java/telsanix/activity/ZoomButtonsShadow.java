/*
 * Robolectric shadow of ZoomButtonsController whose three setters have empty bodies. Calls from a
 * map view that would touch the zoom buttons therefore do nothing in tests.
 */
package telsanix.activity;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow of ZoomButtonsController skips building the zoom buttons, and osmdroid's
 * MapView then fails on them (setZoom, setTileSource, setBuiltInZoomControls): the buttons are not
 * drawn here, so these calls do nothing. Named in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow extends ShadowZoomButtonsController {
	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
	}
}
