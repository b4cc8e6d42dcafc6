/*
 * Runnable that starts the scale animation on the target image unless an animation is already
 * attached, so repeated posts do not restart it.
 */
package unnamed;

import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import telsanix.activity.MainActivity;
import telsanix.personal.R;

public final class ImageTargetAnimator implements Runnable {

	final MainActivity activity;

	public ImageTargetAnimator(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final ImageView target = (ImageView) activity.findViewById(R.id.image_target);
		// A null animation means none is attached; otherwise the current one is left alone.
		if (target.getAnimation() == null) {
			// The animation is loaded with the app's main activity as context, not with the field.
			target.startAnimation(AnimationUtils.loadAnimation(activity.app.mainActivity, R.anim.scale_target));
		}
	}

}
