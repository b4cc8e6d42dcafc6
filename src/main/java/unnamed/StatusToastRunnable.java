/*
 * Shows a message both in the status text view and as a short toast on the adapter's context.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import telsanix.activity.RefActivity;
import telsanix.personal.R;

public final class StatusToastRunnable implements Runnable {
   final RefActivity activity;
   private final String message;


   public StatusToastRunnable(RefActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   public final void run() {
      try {
         ((TextView)this.activity.findViewById(R.id.statusTextView)).setText(this.message);
         Toast.makeText(this.activity.appsAdapter.context, this.message, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
         // If the view lookup or the toast fails, the error is logged under tag "toast"; text set
         // before a toast failure remains.
         StringBuilder builder = new StringBuilder(" ");
         String error = e.getMessage();
         String text = builder.append(error).toString();
         Log.e("toast", text);
      }

   }
}
