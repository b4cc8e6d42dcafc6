/*
 * Dialog click handler for the user's own phone number. It prefixes input of at least 11
 * characters with + (turning a leading 8 into 7), stores it in app.phone and saves it together
 * with the service name and PIN.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.PreferenceActivity;
import telsanix.personal.R;

public final class PhoneDialogListener implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;
   private final EditText phoneInput;


   public PhoneDialogListener(PreferenceActivity activity, EditText phoneInput) {
      this.activity = activity;
      this.phoneInput = phoneInput;
   }

   public final void onClick(DialogInterface dialog, int which) {
      String number = this.phoneInput.getText().toString();
      // Ten characters or fewer are rejected with an error message; for example, 8 followed by ten
      // digits becomes +7 followed by those ten digits.
      if(number.length() > 10) {
         // A leading 8 is replaced by the country code 7
         if(String.valueOf(number).startsWith("8")) {
            String rest = String.valueOf(number).substring(1, number.length());
            number = "7" + rest;
         }

         StringBuilder builder = new StringBuilder("+");
         String formatted = builder.append(number).toString();
         this.activity.app.phone = formatted;
      } else {
         String title = this.activity.getResources().getString(R.string.enter_error);
         String message = this.activity.getResources().getString(R.string.number_should11);
         this.activity.showMessage(title, message);
      }

      // Saved in either branch, so after a rejection the phone already in app.phone is written
      // again along with the current PIN.
      this.activity.app.saveSetting("phone", this.activity.app.serviceName, this.activity.app.phone, this.activity.app.pinCode);
      this.activity.updatePhoneView();
   }
}
