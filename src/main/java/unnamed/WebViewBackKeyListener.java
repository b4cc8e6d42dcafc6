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
      // Action 0 is ACTION_DOWN. Back closes the activity only when the web view has history;
      // otherwise the key is not consumed.
      if(event.getAction() == 0) {
         switch(keyCode) {
         case KeyEvent.KEYCODE_BACK:
            if(((WebView)view).canGoBack()) {
               this.activity.finish();
               return true;
            }
         }
      }

      return false;
   }
}
