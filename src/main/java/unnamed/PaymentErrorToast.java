/*
 * Shows the raw reply from SetPaymentMethodThread, "connectionerror" or "error", as a long toast
 * on the app context; any failure is printed.
 */
package unnamed;

import android.widget.Toast;

final class PaymentErrorToast implements Runnable {
    final SetPaymentMethodThread thread;
    private final String message;

    PaymentErrorToast(SetPaymentMethodThread thread, String message) {
        super();
        this.thread = thread;
        this.message = message;
    }

    public void run() {
        try {
            Toast.makeText(this.thread.activity.app, this.message, Toast.LENGTH_LONG).show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
