/*
 * Shows a bonus account's movements. onCreate parses the JSON array passed as the "json" intent
 * extra, and populateList maps each element to a row of date-time, comment, movement and balance
 * in a SimpleAdapter. The empty-text view is shown when no row was built.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class BonusDvigActivity extends Activity{

    public static BonusDvigActivity instance;
	private ListView listView;
	private ArrayList items;
    private JSONArray historyJson;
	TextView EmptyTextView;

	
	myApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historylayout);
        instance = this;

        app = (myApp)this.getApplication();
		listView = (ListView)findViewById(R.id.list);
		EmptyTextView = (TextView)findViewById(R.id.empty);
		
		TextView headerTextView = (TextView)findViewById(R.id.headerTextView);
		headerTextView.setText("Бонусный счет");
        try { 
        // Any exception from reading or parsing the extra is caught here; populateList is then not
        // called, and the list stays empty.
        String bundle = getIntent().getStringExtra("json");
        historyJson = new JSONArray(bundle);
            populateList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void backOnClick(View v){
        super.onBackPressed(); //вызываем обработчик
	}
	
    @Override
    public void onBackPressed() { //обработчик нажатия кнопки НАЗАД
    	super.onBackPressed(); //вызываем обработчик
    }

	private void populateList() {
		items = new ArrayList();
		try {
			int N = historyJson.length();  
			for (int i = 0;i < N; i++) {

                HashMap<String, String> m = new HashMap<String, String>();
                // Each element is read with getString and parsed again, so it may be an object or
                // a JSON string holding one. A bad element ends the loop, keeping the rows built
                // before it.
                JSONObject obj = new JSONObject(historyJson.getString(i));
                m.put("data_time", obj.optString("data_time"));
                m.put("comment", obj.optString("comment"));
                m.put("dvigenie", obj.optString("dvigenie"));
                m.put("balans_bonus", obj.optString("balans_bonus"));
                items.add(m);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[] from = new String[] { "data_time", "comment", "dvigenie", "balans_bonus" };
        int[] to = new int[] { R.id.hystorytext2, R.id.hystorytext7, R.id.hystorytext4, R.id.hystorytext6 };

		ListView lv = (ListView) findViewById(R.id.list);
		SimpleAdapter  adapter = new SimpleAdapter(this, items, R.layout.history_bonus_item2, from, to);
		// A missing key leaves that field of its row empty.
		if(!adapter.isEmpty()){
			EmptyTextView.setVisibility(View.GONE);
		}
		else{
			EmptyTextView.setVisibility(View.VISIBLE);
		}
		lv.setAdapter(adapter); 

	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points to this activity, so a newer screen's reference
		// survives.
		if (instance == this)
			instance = null;
	}
    
 }
