/*
 * Lets the user review a past order. onCreate reads the orderInfo array from the intent and shows
 * slots 2 and 4 (the latter with the currency), two addresses built from it, and slot 3. It
 * pre-checks the boxes from the codes in slot 5 and fills the comment from slot 19. The four check
 * boxes are linked through listener classes that receive the other boxes. Sending runs
 * buildReviewText, which writes the codes and comment back into app.pastOrders, then shows a
 * prompt or submits on a background thread.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CommentSubmitRunnable;
import unnamed.DriverBlacklistRunnable;
import unnamed.MultiCheckBoxListener;
import unnamed.SecondCheckBoxListener;
import unnamed.SingleCheckBoxListener;
import unnamed.ThirdCheckBoxListener;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class OtzivActivity extends Activity
{
  public static OtzivActivity instance;
  ArrayAdapter adapter = null;

  /**
   * Order fields by position; this class reads slots 2 to 5, 8 to 10, 13 to 15, 17, 18 and 19.
   */
  public String[] orderInfo;

  public myApp app;

  public Handler handler = new Handler();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.otziv_activity);

    instance = this;
    this.app = ((myApp)getApplication());

    this.orderInfo = getIntent().getStringArrayExtra("orderInfo");

    TextView itemT = (TextView)findViewById(R.id.itemT);
    TextView itemP = (TextView)findViewById(R.id.itemP);
    TextView item1 = (TextView)findViewById(R.id.item1);
    TextView item2 = (TextView)findViewById(R.id.item2);
    TextView item3 = (TextView)findViewById(R.id.item3);

    // Display fields are filled only with more than six entries, but slot 5 is read below
    // regardless, so at least six entries are needed.
    if (this.orderInfo.length > 6) {
      itemT.setText(this.orderInfo[2]);
      itemP.setText(this.orderInfo[4] + " " + this.app.currency);

      String fromAddr = getSourceAddress(this.orderInfo);
      String toAddr = getDestinationAddress(this.orderInfo);

      item1.setText(fromAddr);
      item2.setText(toAddr);
      item3.setText(this.orderInfo[3]);
    }

    CheckBox bad1 = (CheckBox)findViewById(R.id.buttonDriverBad);
    CheckBox bad2 = (CheckBox)findViewById(R.id.buttonAutoBad);
    CheckBox bad3 = (CheckBox)findViewById(R.id.buttonStoimostBad);
    CheckBox allGood = (CheckBox)findViewById(R.id.buttonAllGood);

    // Each box matches either the plain code written by buildReviewText or the localized resource
    // word. contains() is a substring test, so "driver,price" checks the first and third boxes.
    if ((this.orderInfo[5].contains("driver")) || (this.orderInfo[5].contains(getResources().getString(R.string.driver))))
      bad1.setChecked(true);
    if ((this.orderInfo[5].contains("car")) || (this.orderInfo[5].contains(getResources().getString(R.string.car))))
      bad2.setChecked(true);
    if ((this.orderInfo[5].contains("price")) || (this.orderInfo[5].contains(getResources().getString(R.string.price))))
      bad3.setChecked(true);
    if (this.orderInfo[5].contains("5"))
      allGood.setChecked(true);
    else {
      allGood.setChecked(false);
    }
    // Each listener gets the boxes it must change: allGood for the three complaint boxes, all
    // three for allGood. They are attached after presetting, so the setChecked calls above fire no
    // listener.
    bad1.setOnCheckedChangeListener(new SingleCheckBoxListener(this, allGood));

    bad2.setOnCheckedChangeListener(new SecondCheckBoxListener(this, allGood));

    bad3.setOnCheckedChangeListener(new ThirdCheckBoxListener(this, allGood));

    allGood.setOnCheckedChangeListener(new MultiCheckBoxListener(this, bad1, bad2, bad3));
    // Slot 19 holds the free-text comment that buildReviewText saves.
    if (this.orderInfo.length > 19) {
      EditText edit = (EditText)findViewById(R.id.comentText);
      edit.setText(this.orderInfo[19]);
    }
  }

  public void dialogButtonSend(View v)
  {
    String err = "0";

    String txt = buildReviewText();
    // "0" means no box is checked: the user gets a prompt through the launch screen's resources;
    // otherwise CommentSubmitRunnable runs on a new thread, off the UI thread.
    if (txt.equals(err)) {
      String msg = this.app.lunchScreen.getResources().getString(R.string.message);
      String msg1 = this.app.lunchScreen.getResources().getString(R.string.sel_otziv);
      this.app.orderController.showMessage(msg, msg1, instance);
    }
    else {
      new Thread(new CommentSubmitRunnable(this))
        .start();
    }
  }

  /**
   * Builds comma-separated codes, for example driver and price give "driver,price", all four give
   * "driver,car,price,5", and none gives "0". The result is written into slot 5 of
   * app.pastOrders[orderIndex] in every case, including "0". orderIndex is 0 when the extra is
   * missing.
   */
  public final String buildReviewText() {
    String reviewText = "";

    CheckBox cb1 = (CheckBox)findViewById(R.id.buttonDriverBad);
    CheckBox cb2 = (CheckBox)findViewById(R.id.buttonAutoBad);
    CheckBox cb3 = (CheckBox)findViewById(R.id.buttonStoimostBad);
    CheckBox cb4 = (CheckBox)findViewById(R.id.buttonAllGood);

    if (cb1.isChecked())
      reviewText = reviewText + "driver ";
    if (cb2.isChecked())
      reviewText = reviewText + "car ";
    if (cb3.isChecked())
      reviewText = reviewText + "price ";
    if (cb4.isChecked()) {
      reviewText = reviewText + "5";
    }
    if (reviewText.length() == 0) {
      reviewText = "0";
    }
    // Trimming first drops the space after the last code, so "driver price " becomes
    // "driver,price".
    reviewText = reviewText.trim().replace(" ", ",");

    int orderIndex = getIntent().getIntExtra("orderIndex", 0);
    this.app.pastOrders[orderIndex][5] = reviewText;

    String comment = ((EditText)findViewById(R.id.comentText)).getText().toString().trim().trim();

    // the comment is kept in slot 19, the order array is widened when shorter
    if (comment.length() > 0) {
      if (this.app.pastOrders[orderIndex].length <= 19)
      {
        // Copies the existing slots up to 18 and puts the comment in 19; slots between the old
        // length and 19 stay null, so an 8-entry order gets nulls in 8 to 18.
        String[] options = new String[20];
        for (int i = 0; i < 20; i++) {
          if ((this.app.pastOrders[orderIndex].length > i) && (i < 19))
            options[i] = this.app.pastOrders[orderIndex][i];
          else if (i == 19) {
            options[19] = comment;
          }
        }
        this.app.pastOrders[orderIndex] = options;
      }
      else {
        this.app.pastOrders[orderIndex][19] = comment;
      }
    }
    return reviewText;
  }
  protected void onDestroy() {
    super.onDestroy();
  }

  public void OnClickAddDriverBlackList(View view)
  {
    // Runs DriverBlacklistRunnable on a new thread, off the UI thread.
    new Thread(new DriverBlacklistRunnable(this)).start();
  }

  /**
   * Prefers slot 18 when non-empty, then slots 13 and 14 through formatAddress, else the literal
   * default; an exception is printed and the default returned.
   */
  private static String getDestinationAddress(String[] orderInfo)
  {
    String addr = "по таксометру";
    try {
      if ((orderInfo != null) && (orderInfo.length > 18) && (orderInfo[18] != null) && (orderInfo[18].length() != 0)) {
        addr = orderInfo[18];
      }
      else if ((orderInfo != null) && (orderInfo.length > 14) && (orderInfo[13] != null) && (orderInfo[14] != null)) {
        addr = formatAddress(orderInfo[13], orderInfo[14], "");
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return addr;
  }

  /**
   * When slot 15 is non-empty and there are more than 17 entries, it returns slot 17 as is.
   * Otherwise it formats slots 8 and 9, adding slot 10 as the entrance when present, and falls
   * back to an empty string. Exceptions are printed and leave the value set so far.
   */
  private static String getSourceAddress(String[] orderInfo)
  {
    String addr = "";
    try {
      if ((orderInfo != null) && (orderInfo.length > 17) && (orderInfo[15] != null) && (orderInfo[15].length() != 0)) {
        addr = orderInfo[17];
      }
      else {
        if ((orderInfo != null) && (orderInfo.length > 10) && (orderInfo[10] != null)) {
          addr = formatAddress(orderInfo[8], orderInfo[9], orderInfo[10]);
        }
        else if ((orderInfo != null) && (orderInfo.length > 9) && (orderInfo[8] != null) && (orderInfo[9] != null)) {
          addr = formatAddress(orderInfo[8], orderInfo[9], "");
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return addr;
  }

  /**
   * Joins street, " д. " plus house, then ", " plus entrance, skipping empty parts: ("Lenina",
   * "5", "2") gives "Lenina д. 5, 2" and ("Lenina", "", "") gives "Lenina".
   */
  private static String formatAddress(String street, String house, String entrance)
  {
    String en = "";
    String ho = "";

    if (entrance.length() > 0)
      en = ", " + entrance;
    if (house.length() > 0) {
      ho = " д. " + house;
    }
    return street + ho + en;
  }

}
