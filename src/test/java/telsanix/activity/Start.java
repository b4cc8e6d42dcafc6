/*
 * Starts the launcher once under Robolectric against whatever dispatcher the proxy settings name.
 * It lets the main looper run for about three seconds, then prints the visible texts of the first
 * screen, the message of any dialog showing, and the activity it started next.
 */
package telsanix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (start.sh): starts the launcher against the dispatcher that the proxy settings
 * name and prints the texts the first screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		lunchActivity screen = Robolectric.buildActivity(lunchActivity.class).setup().get();
		// Sixty rounds of idling the looper and sleeping 50 ms, about three seconds, give
		// background requests time to finish and their posted results time to run.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing())
			System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null)
			System.out.println("then opens: " + next.getComponent().getShortClassName());
	}

	private static void print(View view) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
