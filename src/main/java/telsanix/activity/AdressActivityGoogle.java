/*
 * Lets the user pick an address by typing: each keystroke in the search field filters a street
 * list read from the launch-screen value "all_street", and emptying the field swaps the list to
 * the address history stored as JSON under "adress_history". onCreate reads allStreets once.
 * onTextChanged splits it into the streets table and hands it to filterAddresses, which builds
 * searchResults and a search adapter; its empty-text branch builds historyResults and a history
 * adapter instead. One ListView serves both modes, and the click listener set on it tells
 * onCreateContextMenu which mode is showing. Leaving by back clears the from or to address that
 * app.direction selects.
 */
package telsanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressDeleteThread;
import unnamed.HistoryItemClickListener;
import unnamed.SearchItemClickListener;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class AdressActivityGoogle extends FragmentActivity implements TextWatcher {

	/**
	 * Set in onCreate to the most recently created screen; onDestroy here does not reset it.
	 */
	public static AdressActivityGoogle instance;
	/**
	 * Table built from allStreets on each non-empty keystroke while streets are loaded: one row
	 * per '#'-separated entry, one column per ';'-separated field (0 street, 1 idorg, 2 street2, 3
	 * city, 4 region, optional 5 idstreet and 6 point). It stays null until the first such
	 * keystroke.
	 */
	public String[][] streets;
	/**
	 * Raw '#'-separated entries of the all_street value, read once in onCreate.
	 */
	private String[] allStreets;
	public myApp app;
	
	ArrayAdapter arrayAdapter=null;

	private MultiAutoCompleteTextView editText;

	private ListView listView;

    public Handler handler = new Handler();
    
    private SimpleAdapter adapter;
    /**
     * Rows of the last filterAddresses call, as maps keyed like the streets columns plus "object";
     * null until the first call.
     */
    private ArrayList searchResults;
    /**
     * Rows parsed from adress_history when the field is emptied; null until then. The history
     * adapter and the context-menu delete work on this same list.
     */
    private ArrayList historyResults;
    private int lastLength = 0;
    /**
     * Last query kept while streets are not yet loaded.
     */
    private String lastQuery = "";
    

    
    /**
     * These static accessors return the given activity's current lists and query; both lists stay
     * null until their mode has been shown once.
     */
    public static ArrayList getSearchResults(AdressActivityGoogle activity) {
    	return activity.searchResults;
    }
    
    public static ArrayList getHistoryResults(AdressActivityGoogle activity) {
    	return activity.historyResults;
    }
    
    public static String getLastQuery(AdressActivityGoogle activity) {
    	return activity.lastQuery;
    }

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.kuda_activity2);
        instance = this;

        app = (myApp)this.getApplication();
        // Without the launch-screen settings there is no all_street value to read, so the screen
        // closes before its fields are wired.
        if(app.lunchScreen == null){
        	finish();
        	return;
        }  
              
        // Entries are split on '#' here; each is split into fields only later, in onTextChanged.
        allStreets = app.lunchScreen.getValue("all_street").split("#");

        findViewById(R.id.headerTextView);
        editText = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
        // The activity itself is the TextWatcher, so every edit reaches onTextChanged.
        editText.addTextChangedListener(this);
        listView = (ListView)findViewById(R.id.AdresslistView);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void ImageViewSearhOnClick(View v){
    }
        
    /**
     * Builds the search rows for cs and installs them on the list with the search click listener.
     * The literal "clear_list" yields an empty list without reading streets, so streets may be
     * null in that case. Fields 0 to 4 are always copied; idstreet and point are added only when
     * the row has them.
     */
    private void filterAddresses(String[][] streets, CharSequence cs){
    	ArrayList items = new ArrayList();
    	if(!cs.equals("clear_list")){
    		
    		// Empty query: contains("") is true, so every non-null row with at least five fields
    		// is listed; this branch also tests the region column.
    		if(cs.length() == 0){
    			for(int i = 0;i < streets.length; i++){
        			if((streets[i] != null)&&(streets[i].length >= 5)){
            	        HashMap<String, String> m = new HashMap<String, String>();
            	        String obj = getResources().getString(R.string.street);
                        // For this one region name the street label gets "/комплекс" appended.
                        if(app.regionName.equals("Набережные Челны")){
                        	obj = obj+"/комплекс";
                        }
            	        String obj1 = getResources().getString(R.string.object);

            	        if( (streets[i][0].toLowerCase().contains(String.valueOf(cs).toLowerCase())) || (streets[i][4].toLowerCase().contains(String.valueOf(cs).toLowerCase())) ){
	    	        		// An empty idorg marks a plain street and gets the street label; any
	    	        		// other idorg gets the object label.
	    	        		if(streets[i][1].equals("")){
	    						m.put("object", obj);
		    	        	}
		    	        	else{
		    					m.put("object", obj1);
		    	        	}
		            		m.put("street", streets[i][0]);
		            		m.put("idorg", streets[i][1]);
		            		m.put("street2", streets[i][2]);
		            		m.put("city", streets[i][3]);
		            		m.put("region", streets[i][4]);
		            		if(streets[i].length > 5)
		            			m.put("idstreet", streets[i][5]);
		            		if(streets[i].length > 6)
		            			m.put("point", streets[i][6]);
		        			items.add(m);
        	        	}
        			}
        		}
        	}
        	else{    		
	    		for(int i = 0;i < streets.length; i++){
	    			// Rows with fewer than five fields are logged and skipped. String.split drops
	    			// trailing empty fields, so an entry such as "A;;;;" yields one field and
	    			// lands here.
	    			if((streets[i].length >= 5)){
		        		HashMap<String, String> m = new HashMap<String, String>();
		        		if (cs.length() > 0){
		        	        String obj = getResources().getString(R.string.street);
		                    if(app.regionName.equals("Набережные Челны")){
		                    	obj = obj+"/комплекс";
		                    }
		        	        String obj1 = getResources().getString(R.string.object);
		        	        // A non-empty query matches the street column only, ignoring case:
		        	        // "len" matches "Lenina" but not a row where only the region contains
		        	        // it.
		        	        if( streets[i][0].toLowerCase().contains(String.valueOf(cs).toLowerCase())){
		        	        	if(streets[i][1].equals("")){
		        					m.put("object", obj);
			    	        	}
			    	        	else{
			    					m.put("object", obj1);
			    	        	}
			            		m.put("street", streets[i][0]);
			            		m.put("idorg", streets[i][1]);
			            		m.put("street2", streets[i][2]);
			            		m.put("city", streets[i][3]);
			            		m.put("region", streets[i][4]);
			            		if(streets[i].length > 5)
			            			m.put("idstreet", streets[i][5]);
			            		if(streets[i].length > 6)
			            			m.put("point", streets[i][6]);
			        			items.add(m);
		        	        }
	                	}
	    			}
	    			else
	    			{
	    				Log.d("adress","not city");
	    			}
	        	}
        	}
    	}
    	// Each row shows only the label and the street.
    	String[] from = new String[] { "object", "street" };
        int[] to = new int[] { R.id.hystorytext1, R.id.hystorytext3 };
        
        // searchResults and the adapter hold the same list object, so list positions index into
        // searchResults.
        this.searchResults = items;
    	adapter = new SimpleAdapter(this, items, R.layout.historyitem, from, to);
    	listView.setOnItemClickListener(new SearchItemClickListener(this));
    	adapter.isEmpty();
    	
    	listView.setAdapter(adapter);
    	
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_bottom_to_top_slide);
        listView.setLayoutAnimation(controller);         
        
        // Registered in both modes; whether a menu item appears depends on the listener checked in
        // onCreateContextMenu.
        registerForContextMenu(listView);    	
    }

	/**
	 * Setting empty text fires onTextChanged with length 0, which clears the search rows and may
	 * show the history.
	 */
	public void discardOnClick(View v){    	
         editText.setText("");
    }

	public void favoriteOnClick(View v){
		startActivity(new Intent(this, FavoriteActivity.class));
	}

	public void detailOnClick(View v){
		startActivity(new Intent(this, DetailAdressActivity.class));
	}

	/**
	 * Only the client's history rows have a menu: deleting one from the dispatcher's database,
	 * after which AddressDeletedToast says so.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(listView.getOnItemClickListener() instanceof HistoryItemClickListener)
			menu.add("Удалить");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item exists only while the history listener is set, so the position indexes
		// historyResults. Removing from that list, which backs the installed adapter, and
		// notifying drops the row at once, before the server delete starts with the row's
		// id_adres.
		HashMap row = (HashMap) historyResults.remove(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		new AddressDeleteThread(app, (String) row.get("id_adres")).start();
		return true;
	}
	
	public void pointOnClick(View v){

		    String osm = getResources().getString(R.string.OSM);
        	String mapType = app.lunchScreen.getValue("maptype");
        	Intent intent = null;
			// An empty maptype is treated like the OSM setting; "Google" picks the Google map
			// screen; any other value picks the remaining map screen.
			if(mapType.equals(osm)||mapType.equals("")){
                intent = new Intent(AdressActivityGoogle.this, MapMyLocationChangeActivityOSM.class);
	    	}
			else if(mapType.equals("Google")){
                intent = new Intent(AdressActivityGoogle.this, MapMyLocationChangeActivityGoogle.class);
	    	}
			else{
                intent = new Intent(AdressActivityGoogle.this, MapMyLocationChangeActivity.class);
	    	}
            startActivity(intent);
	}   
	
	/**
	 * Calls super.onBackPressed directly, bypassing the override below, so it repeats the same
	 * address clearing itself.
	 */
	public void backOnClick(View v){
		super.onBackPressed(); //вызываем обработчик
        // Only the address for the current direction, "otkuda" or "kuda", is reset to empty values
        // after leaving.
        if(app.direction == "otkuda")
        	app.setFromAddress("","","");
        else if(app.direction == "kuda")
    		app.setToAddress("","","");
	}
	
    @Override
    public void onBackPressed() { //обработчик нажатия кнопки НАЗАД
    	super.onBackPressed(); //вызываем обработчик
        if(app.direction == "otkuda")
        	app.setFromAddress("","","");
        else if(app.direction == "kuda")
    		app.setToAddress("","","");
    }

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Non-empty text filters only while app.streetsLoaded is set. Otherwise it only records the query.
	 * Empty text shows history when approw is set.
	 */
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		int newLength = cs.length();
		if (newLength > 0) {
         if (this.app.streetsLoaded) {
             // The whole table is re-split from allStreets on every keystroke. For an all_street
             // value "A;1;B;C;D#E;;F;G;H" it gets two rows of five fields each.
             this.streets = new String[this.allStreets.length][];
             for (int i = 0; i < this.allStreets.length; i++) {
                 this.streets[i] = this.allStreets[i].split(";");
             }
             if (this.streets[0][0] != null) {
                 filterAddresses(this.streets, cs);
             }
         } else {
                 String newQuery = cs.toString();
              // Remember the query only if it contains a digit or is longer than two characters
              if (Pattern.compile("\\d").matcher(newQuery).find() || newQuery.length() > 2) {
                 this.lastQuery = newQuery;
             }
         	}	
         } else{
         	// Empty text first clears the search rows; "clear_list" skips reading streets, which
         	// is still null if no keystroke happened after loading.
         	filterAddresses(this.streets, "clear_list");
    		// History is shown only when approw is non-empty; otherwise the list stays empty.
    		if(!app.lunchScreen.getValue("approw").equals("")){
		    	String html = "[]";
               
                if (this.app.lunchScreen != null) {
                    html = this.app.lunchScreen.getValue("adress_history");
                }
		    	
		          this.historyResults = new ArrayList();
		          try {
		              // Each entry must hold id_org, id_adres, region, city, street, dom and
		              // podezd. A missing key throws and ends the loop, keeping the entries parsed
		              // before it.
		              JSONArray json = new JSONArray(html);
		              
		              int N = json.length();
		              
		              for (int i = 0; i < N; i++) {
		                  HashMap<String, String> titem = new HashMap<String, String>();

		                  JSONObject obj = json.getJSONObject(i);
		                  titem.put("id_org", obj.getString("id_org"));
		                  titem.put("id_adres", obj.getString("id_adres"));
		                  titem.put("region", obj.getString("region"));
		                  titem.put("city", obj.getString("city"));
		                  titem.put("street", obj.getString("street"));
		                  titem.put("dom", obj.getString("dom"));
		                  titem.put("podezd", obj.getString("podezd"));
		                  // summary joins street, house and entrance for the second text view of
		                  // the row.
		                  titem.put("summary", myApp.joinAddressParts(obj.getString("street"), obj.getString("dom"), obj.getString("podezd")));
		                  
		                  this.historyResults.add(titem);
		              }
		          } catch (JSONException e) {
		              e.printStackTrace();
		          }		    	
                String[] from = new String[] { "city", "summary" };
                int[] to = new int[] { R.id.hystorytext1, R.id.hystorytext3 };
            
            
		    	SimpleAdapter historyAdapter = new SimpleAdapter(this, this.historyResults, R.layout.historyitem, from, to);
		    	// Switching the click listener marks history mode for onCreateContextMenu.
		    	listView.setOnItemClickListener(new HistoryItemClickListener(this));
		    	listView.setAdapter(historyAdapter);

		        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_bottom_to_top_slide);
		        listView.setLayoutAnimation(controller);        
		        
		        registerForContextMenu(listView);
		 }
	}
		// Recorded on every change, in both branches.
		this.lastLength = newLength;
}
}
