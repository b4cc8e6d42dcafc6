/*
 * Builds a URL-encoded form body from the stored service id and currency and the given order id.
 * It posts that body, inside the activity's web view, to the URL kept in the "payment_url_client"
 * setting.
 */
package unnamed;

import java.net.URLEncoder;

import telsanix.activity.WebViewActivity;

public final class PaymentFormPostRunnable implements Runnable {
   final WebViewActivity activity;
   private final String orderId;


   public PaymentFormPostRunnable(WebViewActivity activity, String orderId) {
      this.activity = activity;
      this.orderId = orderId;
   }

   public final void run() {
      try {
         String paymentUrl = WebViewActivity.getApp(this.activity).lunchScreen.getSetting("payment_url_client");
         String serviceId = WebViewActivity.getApp(this.activity).lunchScreen.getSetting("service_id");
         String currency = WebViewActivity.getApp(this.activity).lunchScreen.getSetting("currency");
         String orderId = this.orderId;
         // Card binding form: a 1.00 charge with recurring payments enabled
         String postData = (new StringBuilder("serviceId=")).append(URLEncoder.encode(serviceId, "UTF-8"))
               .append("&currency=").append(URLEncoder.encode(currency, "UTF-8"))
               .append("&amount=").append(URLEncoder.encode("1.00", "UTF-8"))
               .append("&orderid=").append(URLEncoder.encode(orderId, "UTF-8"))
               .append("&description=").append(URLEncoder.encode("Привязка карты", "UTF-8"))
               .append("&rebillFlag=").append(URLEncoder.encode("1", "UTF-8"))
               .append("&target=_self").toString();
         // getBytes() uses the platform default charset, but every value has already been
         // percent-encoded as UTF-8, so only ASCII reaches this step.
         this.activity.webView.postUrl(paymentUrl, postData.getBytes());
      } catch (Exception e) {
         // Any failure, such as a null value passed to URLEncoder.encode, is only printed, and
         // nothing is posted.
         e.printStackTrace();
      }

   }
}
