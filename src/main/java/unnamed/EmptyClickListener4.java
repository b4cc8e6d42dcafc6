package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener4 implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	EmptyClickListener4(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
