package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import telsanix.activity.WebViewActivity;

public final class WebViewBackKeyListener implements View.OnKeyListener {
   final WebViewActivity activity;


   public WebViewBackKeyListener(WebViewActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Back goes back in the web view when it has history;
      // otherwise the key is not consumed and the screen closes.
      if(event.getAction() == KeyEvent.ACTION_DOWN) {
         switch(keyCode) {
         case KeyEvent.KEYCODE_BACK:
            if(((WebView)view).canGoBack()) {
               ((WebView)view).goBack();
               return true;
            }
         }
      }

      return false;
   }
}
