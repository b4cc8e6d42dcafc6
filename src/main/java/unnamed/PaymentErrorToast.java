package unnamed;

import android.widget.Toast;

final class PaymentErrorToast implements Runnable {
    final SetPaymentMethodThread thread;
    private final String s;

    PaymentErrorToast(SetPaymentMethodThread thread, String s) {
        super();
        this.thread = thread;
        this.s = s;
    }

    public void run() {
        try {
            Toast.makeText(this.thread.activity.app, this.s, Toast.LENGTH_LONG).show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
