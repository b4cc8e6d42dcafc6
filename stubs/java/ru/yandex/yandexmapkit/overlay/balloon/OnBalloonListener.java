// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.view.View;

public interface OnBalloonListener {

	void onBalloonAnimationEnd(BalloonItem item);

	void onBalloonAnimationStart(BalloonItem item);

	void onBalloonHide(BalloonItem item);

	void onBalloonShow(BalloonItem item);

	void onBalloonViewClick(BalloonItem item, View view);
}
