/*
 * Thread that calls WebViewActivity.loadPage for its activity when run.
 */
package unnamed;

import telsanix.activity.WebViewActivity;

public final class WebViewInitThread extends Thread {
   final WebViewActivity activity;


   public WebViewInitThread(WebViewActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      WebViewActivity.loadPage(this.activity);
   }
}
