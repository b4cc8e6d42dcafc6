/*
 * Off the UI thread, sends a payment-method event ("set", "setall" or "del" from the card
 * listeners) with the row id and masked card to setClientPaymentMethod.php. Only a
 * "connectionerror" or "error" reply is reported to the user.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import telsanix.activity.OplataActivity;

public final class SetPaymentMethodThread extends Thread {
    final OplataActivity activity;
    private final String cardMasked;
    private final String event;
    private final String id;

    public SetPaymentMethodThread(OplataActivity activity, String id, String cardMasked, String event) {
        super();
        this.activity=activity;
        this.id=id;
        this.cardMasked=cardMasked;
        this.event=event;
    }

    public void run() {
        String reply;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // Each value is URL-encoded before it is added; a null id or card makes encode throw,
            // and the catch below handles it.
            BasicNameValuePair param = new BasicNameValuePair("id", URLEncoder.encode(this.id));
            params.add(param);
            param = new BasicNameValuePair("card_masked", URLEncoder.encode(this.cardMasked));
            params.add(param);
            param = new BasicNameValuePair("event", URLEncoder.encode(this.event));
            params.add(param);
            String url = "http://" + this.activity.app.serverHost + "/clientService/setClientPaymentMethod.php";
            String[] result = this.activity.app.orderController.httpPost(url, params);
            reply = result[0];
            // Only these two replies post a PaymentErrorToast; any other reply, success included,
            // is silent.
            if(reply.equals("connectionerror") || reply.equals("error")) {
                	this.activity.handler.post(new PaymentErrorToast(this, reply));
            }
        }
        catch(Exception e) {
            // Network or encoding failures are only printed; nothing is shown to the user.
            e.printStackTrace();
        }
    }
}
