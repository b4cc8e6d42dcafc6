/*
 * Google-map version of the address-picking screen. onCreate sets the header from app.direction
 * and resolves a locale from the saved "language" setting; unlike the Yandex screen it has no
 * catch, so failures propagate. While the screen is resumed, a timer runs GoogleLocationUpdateTask
 * at once and then every 10 seconds. refreshOverlays posts GoogleLocationUpdateRunnable when
 * orderStates has entries. Leaving through either back path clears the address for the current
 * direction.
 */
package telsanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GoogleLocationUpdateTask;
import unnamed.GoogleLocationUpdateRunnable;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class MapMyLocationChangeActivityGoogle extends FragmentActivity {

	public static MapMyLocationChangeActivityGoogle instance;
	myApp app;
	
	public TextView searchTextView;
	Timer timer;
	TimerTask timerTask;
	private LinearLayout searchLayout;
	public Button buttonMakeOrder;
	private Locale locale;
	
	public Handler handler = new Handler();
	private int zoom = 7;
	private float zoomCurrent = 17.0F;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otkuda_activity_google);
		
		instance = this;

		try{
			getSupportFragmentManager();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// An activity restored after its process ended finds app.lunchScreen null.
		app = (myApp)getApplication();
		// Restored alone after the process ended, there is no form and so no settings store:
		// the screen closes and the one below it opens again.
		if(app.lunchScreen == null){
			finish();
			return;
		}
		
		// An empty setting keeps the device default. Otherwise the first available locale whose
		// language code equals the setting is used. For example, "uk" picks the first locale with
		// language "uk". When nothing matches, the default stays. A null setting throws, because
		// onCreate has no catch.
		String language = app.lunchScreen.getSetting("language");
		Locale sysLocale = Locale.getDefault();
		Locale [] locales = Locale.getAvailableLocales(); 
		
		if(!language.equals("")){
			for(int i = 0 ; i < locales.length; i++){
				
				String tempLanguage = locales[i].getLanguage();
				
				if(tempLanguage.equals(language)){
					sysLocale = locales[i];
					break;
				}				
			}
		}
		
		this.locale = sysLocale;  
		
		searchTextView = (TextView)findViewById(R.id.searchTextView);
		buttonMakeOrder = (Button)findViewById(R.id.buttonMakeOrder);
		searchLayout = (LinearLayout)findViewById(R.id.searchLayout);   
		
		// The button starts disabled.
		buttonMakeOrder.setEnabled(false);   
		
		TextView headerTextView = (TextView)findViewById(R.id.headerTextView);
		
		if(app.direction.equals("kuda"))
			headerTextView.setText(this.getResources().getString(R.string.kuda));
		else
			headerTextView.setText(this.getResources().getString(R.string.otkuda)); 
	}
	
	/**
	 * The routing matches the Yandex screen, but with no catch, so an out-of-range currentIndex or
	 * a null field throws out of the click handler.
	 */
	public void buttonReadyOnClick(View v){
    	
    	if(app.direction.equals("otkuda")){ // если направление "Откуда"
			
			if(!app.fromHouse.equals("")){
				
				app.showEntranceDialog(this); // если дом указан, показать форму выбора подъезда
	       		
	       	}
	       	else{
	       		
	       		// если в название улицы содержит тип улицы, сразу открыть активность с домом
	       		if(app.fromStreet.contains("\u0443\u043b\u0438\u0446\u0430") 
	       			|| app.fromStreet.contains("\u043f\u0435\u0440\u0435\u0443\u043b\u043e\u043a")
	       			|| app.fromStreet.contains("\u043f\u0440\u043e\u0441\u043f\u0435\u043a\u0442")
	       			|| app.fromStreet.contains("\u0432\u0443\u043b\u0438\u0446\u044f")
	       			|| app.fromStreet.contains("\u043f\u0440\u043e\u0432\u0443\u043b\u043e\u043a"))
	       		{  
	       			
	       			Intent i = new Intent(this, DomActivity.class);   
	       			startActivity (i);   
	       		}
	       		else{
	       			
	       			app.fromAddress = app.formatAddressShort(app.fromStreet, app.fromHouse, app.fromBuilding, app.fromStroenie, "");
	       			app.insertHistory(app.fromStreet, app.fromHouse, app.fromRegion, app.fromCity, app.fromEntrance, "", app.fromAddress, app.fromSummary, app.fromOrgId);
	        		Intent i = new Intent(this, lunchActivity.class);		        			
	       			startActivity (i);
	       			finish();
	       		}
	       	}
		}
		else // если направление "Куда"
		{   	        		
			if(app.houseList[app.currentIndex].equals("") && 
	    			(app.streetList[app.currentIndex].contains("\u0443\u043b\u0438\u0446\u0430") 
	    			|| app.streetList[app.currentIndex].contains("\u043f\u0435\u0440\u0435\u0443\u043b\u043e\u043a")
	    			|| app.streetList[app.currentIndex].contains("\u043f\u0440\u043e\u0441\u043f\u0435\u043a\u0442")
	    			|| app.streetList[app.currentIndex].contains("\u0432\u0443\u043b\u0438\u0446\u044f")
	    			|| app.streetList[app.currentIndex].contains("\u043f\u0440\u043e\u0432\u0443\u043b\u043e\u043a")))
	    	{
	    		Intent i = new Intent(this, DomActivity.class);  
	    		startActivity (i);
	    	}
	    	else{

	    		app.fromAddress = app.formatAddressShort(app.streetList[app.currentIndex], app.houseList[app.currentIndex], app.buildingList[app.currentIndex], app.stroenieList[app.currentIndex], "");
	       		app.insertHistory(app.streetList[app.currentIndex],app.houseList[app.currentIndex], app.regionList[app.currentIndex], app.cityList[app.currentIndex], app.entranceList[app.currentIndex], "", app.fromAddress, 
	       				app.entranceNameList[app.currentIndex], app.orgIdList[app.currentIndex]);
	    		Intent i = new Intent(this, lunchActivity.class);		    		
	      		startActivity (i);
	      		finish();
	      	}
		}
    	        	
    }

	public void editOnClick(View v) {  
    	
		Intent i = new Intent(this, AdressActivity.class); 	
		i.putExtra("street", searchTextView.getText().toString());
		startActivity (i);
	 	
    }
	
	public void historyOnClick(View v) {
		
		Intent i = new Intent(this, HistoryActivity.class);
		startActivity(i);
	  	
	} 
	
	public void backOnClick(View v) {  
		// This calls Activity's handler directly and skips this class's override, so the address
		// is cleared only once, below.
		super.onBackPressed();		
		// Comparing with the constant first tolerates a null direction. Directions other than
		// "otkuda" and "kuda" leave both addresses untouched.
		if("otkuda".equals(app.direction)){ 
			app.setFromAddress("", "", "");
		}   
		else if("kuda".equals(app.direction)){
			app.setToAddress("", "", "");   
		}
		finish();
	     
	 } 
	 
	@Override    
	public void onBackPressed(){
	    // Back clears the address the user was picking, so the screen below does not keep a
	    // half-chosen point.
	    super.onBackPressed();
	    
	    if("otkuda".equals(app.direction)){ 
			app.setFromAddress("", "", ""); 
		}
		else if("kuda".equals(app.direction)){
			app.setToAddress("", "", "");   
		}
	    
	}      
	    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Built again before each showing, over the one onCreateOptionsMenu added.
		menu.clear();
		String list = getResources().getString(R.string.switch_map);  
		SubMenu menuSub = menu.addSubMenu(list);
		
		// These entries use mapTypeNames[0..2], unlike the [4..6] used on the Yandex screen.
		menuSub.add(0, 111, 0, app.mapTypeNames[0]);
	
		menuSub.add(0, 222, 0, app.mapTypeNames[1]);  
	
		menuSub.add(0, 333, 0, app.mapTypeNames[2]);
		
		return true;
	} 
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {    	    	
		String list = getResources().getString(R.string.switch_map);  
		
		SubMenu menuSub = menu.addSubMenu(list);
		
		menuSub.add(0, 111, 0, app.mapTypeNames[0]);
	
		menuSub.add(0, 222, 0, app.mapTypeNames[1]);  
	
		menuSub.add(0, 333, 0, app.mapTypeNames[2]);
    	    	
    	return true;
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) { 
		 // Ids 111, 222 and 333 are not handled here, so picking a map type goes only to the
		 // default handling.
		 return super.onOptionsItemSelected(item);   
	 } 
	   
	    public final void refreshOverlays(){    	 
	    	
	    	// There is no catch here, so a failing refresh propagates to the caller.
	    	app.orderController.refresh();
		    	 
		    if(app.orderStates != null && app.orderStates.length > 0){
		    		
		    	handler.post(new GoogleLocationUpdateRunnable(this));
		    }
	    
	    } 
	    
	    /**
	     * A null orderStates or a non-numeric coordinate is caught and printed here, not reported
	     * through app.orderController.
	     */
	    public final void loadOverlayItems(){
	    	try{
	    		
	    		for(int i = 0; i < app.orderStates.length; i++){      			   
			       			    			
			       	// For example, "(38.97,45.04);t" splits into "(38.97,45.04)" and "t". After
			       	// the brackets are stripped, this gives lng 38.97 and lat 45.04.
			       	String [] tokens = app.orderStates[i].split(";");
			       	
			       	String pt = tokens[0];		       		 
			        		
			       	if(pt.trim().length() > 0){ 
			        	String [] pointArray = pt.replace("(", "").replace(")", "").split(",");
			        	
			        	// координаты только разбираются, маркеры на карту не добавляются
			        	if(pointArray.length == 2){
			        		double lat = Double.parseDouble(pointArray[1]);
			        		double lng = Double.parseDouble(pointArray[0]);
			        	}
			        }
	    		}
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
			}
	    } 
	    
	    public void onClickButtonZoomOut(View v){
	    	
	    } 
	    
	    public void onClickButtonZoomIn(View v){
	    	
	    } 
	    
	    public void onClickFindMe(View v){
	    	
	    }
	    
		@Override
		public void onResume(){
			super.onResume();
			
			// A fresh Timer is made on each resume, because the one cancelled in onPause cannot be
			// reused.
			timer = new Timer();
			timerTask = new GoogleLocationUpdateTask(this);    			
			timer.schedule(timerTask, 0, 10000);	
			
		}
		
		@Override
		public void onPause(){
			super.onPause();
			// timer is assumed set whenever timerTask is, which holds because both are assigned
			// together in onResume.
			if(timerTask != null){
				timerTask.cancel();
				timer.cancel();
			}
		}

}
