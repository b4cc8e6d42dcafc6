package unnamed;

import android.content.DialogInterface;

public final class EmptyClickListener2 implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	public EmptyClickListener2(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
