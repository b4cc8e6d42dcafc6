/*
 * Shows a title-less screen built around a TabHost; going back puts the utochnit string in
 * app.fromAddress and returns to lunchActivity.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class OtkudaActivity2 extends Activity {
  public static OtkudaActivity2 instance;
  ArrayAdapter adapter = null;

  myApp app;

  public TabHost tabHost;

  public Handler handler = new Handler();

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.otkuda_activity2);
    instance = this;
    this.app = ((myApp)getApplication());

    this.tabHost = ((TabHost)findViewById(android.R.id.tabhost));
    // A TabHost found through findViewById needs setup() before any tab is added.
    this.tabHost.setup();

  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onBackPressed() {
    String uto4nit = getResources().getString(R.string.utochnit);
    this.app.fromAddress = uto4nit;
    // Starting lunchActivity and finishing replaces the default back behaviour, so back always
    // leads to lunchActivity.
    Intent intent = new Intent(instance, lunchActivity.class);
    instance.startActivity(intent);
    finish();
  }
}
