/*
 * Dialog click handler that reads the client phone typed by the user, puts it in international
 * form and stores it in app.clientPhone. It then writes the "phoneclient2" setting and refreshes
 * the activity's phone view.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.PreferenceActivity;
import telsanix.personal.R;

public final class ClientPhoneDialogListener implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;
   private final EditText phoneInput;


   public ClientPhoneDialogListener(PreferenceActivity activity, EditText phoneInput) {
      this.activity = activity;
      this.phoneInput = phoneInput;
   }

   public final void onClick(DialogInterface dialog, int which) {
      String number = this.phoneInput.getText().toString();
      // More than 10 characters means at least 11; for example, 8 followed by ten digits becomes
      // +7 followed by the same ten digits.
      if(number.length() > 10) {
         // A leading 8 is replaced by the country code 7
         if(String.valueOf(number).startsWith("8")) {
            String rest = String.valueOf(number).substring(1, number.length());
            number = "7" + rest;
         }

         StringBuilder builder = new StringBuilder("+");
         String formatted = builder.append(number).toString();
         this.activity.app.clientPhone = formatted;
      } else {
         String title = this.activity.getResources().getString(R.string.enter_error);
         String message = this.activity.getResources().getString(R.string.number_should11);
         this.activity.showMessage(title, message);
      }

      // Runs after either branch, so a rejected entry saves the clientPhone already held again.
      this.activity.app.lunchScreen.putSetting("phoneclient2", this.activity.app.clientPhone);
      this.activity.updatePhoneView();
   }
}
