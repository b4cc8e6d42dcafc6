package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener3 implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	EmptyClickListener3(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
