/*
 * Dialog click handler that accepts a four-digit PIN, stores it in app.pinCode, saves it with the
 * service name and phone, and refreshes the PIN view; any other input shows a wrong-password
 * error.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.PreferenceActivity;
import telsanix.personal.R;

public final class PinCodeConfirmListener implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;
   private final EditText pinInput;


   public PinCodeConfirmListener(PreferenceActivity activity, EditText pinInput) {
      this.activity = activity;
      this.pinInput = pinInput;
   }

   public final void onClick(DialogInterface dialog, int which) {
      String pin = this.pinInput.getText().toString();
      // matches() must cover the whole input, so exactly four ASCII digits pass: "1234" is
      // accepted, while "123" and "12345" are rejected.
      if(pin.matches("[0-9]{4}$")) {
         this.activity.app.pinCode = pin;
         this.activity.app.saveSetting("phone", this.activity.app.serviceName, this.activity.app.phone, this.activity.app.pinCode);
         this.activity.updatePinView();
      } else {
         String title = this.activity.getResources().getString(R.string.enter_error);
         String message = this.activity.getResources().getString(R.string.wrong_password);
         this.activity.showMessage(title, message);
      }
   }
}
