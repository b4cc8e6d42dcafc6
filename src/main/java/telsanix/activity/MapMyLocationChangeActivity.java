/*
 * Shows a map on which the user picks the pickup or destination point for an order. onCreate
 * centres the map on the device's last known fix, then on the app's saved coordinates, then on a
 * fixed default, and restores the saved map layer. setMyLocation places or moves the single
 * chosen-point marker. While the screen is resumed, a timer runs LocationUpdateTask at once and
 * then every 10 seconds. refreshOverlays and loadOverlayItems turn app.orderStates into markers,
 * and buttonReadyOnClick either continues to the house screen or saves the address and returns to
 * lunchActivity.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.LocationUpdateTask;
import unnamed.LocationUpdateRunnable;
import unnamed.TapGeocodeOverlay;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class MapMyLocationChangeActivity extends Activity implements OnBalloonListener{

	/**
	 * Assigned in onCreate so other classes can reach the live screen.
	 */
	public static MapMyLocationChangeActivity instance;
	MapController mapController;
	MapView mapView;
	Overlay overlay;
	OverlayManager overlayManager;
	/**
	 * The one marker for the chosen point. It is created on the first setMyLocation call and only
	 * moved after that. loadOverlayItems puts it back after clearing the shared overlay.
	 */
	OverlayItem myLocationItem;
	public myApp app;
	public Button buttonMakeOrder;	
	public TextView searchTextView;
	private LinearLayout searchLayout;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity. That lets work posted from the timer thread run there.
	 */
	public Handler handler = new Handler();	
	private String mapType;	
	Timer timer;
	TimerTask timerTask;
	/**
	 * Holds the markers built from orderStates. It is emptied at the start of each
	 * loadOverlayItems pass.
	 */
	ArrayList overlayItems = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		// A failure at any step is reported through app.orderController and ends setup. Fields
		// assigned after the failing step stay null.
		try{
			setContentView(R.layout.otkuda_activity2);		
			
			instance = this;
			
			mapView = (MapView) findViewById(R.id.map); 
			mapView.showBuiltInScreenButtons(true);
			app = (myApp)getApplication();
			
			mapController = mapView.getMapController();
			overlayManager = mapController.getOverlayManager();

			// Each of the three branches uses zoom 17; they differ only in the centre point.
			Location gpsLocation = findLastLocation();
			if(gpsLocation != null){
				mapController.setZoomCurrent(17);				
				mapController.setPositionNoAnimationTo(new GeoPoint(gpsLocation.getLatitude(), gpsLocation.getLongitude()));
			}
			else{
				// Only the longitude is tested, so a saved point whose longitude is exactly 0
				// falls through to the default centre.
				if (app.fixLongitude != 0){
					mapController.setZoomCurrent(17);				
					mapController.setPositionNoAnimationTo(new GeoPoint(app.fixLatitude, app.fixLongitude)); 
				}
				else{
					mapController.setZoomCurrent(17);				
					mapController.setPositionNoAnimationTo(new GeoPoint(45.041979,38.979054)); // координаты по умолчанию, если местоположение неизвестно
				}
			}

			overlayManager.addOverlay(new TapGeocodeOverlay(mapController, this, mapView)); 
			
			mapView.getMapController().showJamsButton(false);
			mapView.getMapController().showScaleView(false);
			mapView.getMapController().showZoomButtons(true);			
			mapView.getMapController().showBalloon(null);
			
			try{					
				// The setting holds a display name, not a layer id. A name equal to neither
				// R.string.people nor R.string.sputnik, including the scheme name, selects the
				// "map" layer. A null setting fails on equals and is reported without stopping the
				// rest of setup.
				mapType = app.lunchScreen.getSetting("maptype");
				String pmap = getResources().getString(R.string.people);
				String sat = getResources().getString(R.string.sputnik);		
	  			MapLayer mapLayer = null;        
	  			if (mapType.equals(pmap)){
	  	  			mapLayer = mapController.getMapLayerByLayerRequestName("pmap");	  	  			
	  	  			
	  	  		}
	  	  		else if(mapType.equals(sat)){ 
	  	  			mapLayer = mapController.getMapLayerByLayerRequestName("sat");	  	  			
	  	  		}       
	  			else{
	  				mapLayer = mapController.getMapLayerByLayerRequestName("map");	  				
	  	  		}
	  			// A name the map does not know leaves the current layer in place.
	  			if(mapLayer != null) {
	  				mapController.setCurrentMapLayer(mapLayer);
	  			}
			}
			catch(Exception e){
				app.orderController.report(e);
			}
			
			searchTextView = (TextView)findViewById(R.id.searchTextView);
			buttonMakeOrder = (Button)findViewById(R.id.buttonMakeOrder);
			searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
			 
			buttonMakeOrder.setEnabled(false);			
			
			// The overlay is created here but is registered with overlayManager only when
			// setMyLocation first adds the marker or loadOverlayItems adds items.
			overlay = new Overlay(mapController);			
			
			TextView headerTextView = (TextView)findViewById(R.id.headerTextView);
			
			// Any direction other than "kuda" gets the "otkuda" header.
			if(app.direction.equals("kuda"))
				headerTextView.setText(this.getResources().getString(R.string.kuda));
			else
				headerTextView.setText(this.getResources().getString(R.string.otkuda)); 
			
		}
	    catch(Exception e){
	    	app.orderController.report(e);
	    }
	}    
	    
	/**
	 * Tries GPS, then network, then passive, and returns null when none has a fix. Only the two
	 * fallback lookups are guarded here; an exception from the GPS lookup reaches onCreate's catch
	 * instead.
	 */
	private Location findLastLocation(){
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
    	
		Location location  = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null){
	    	try{
	    		location  = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    		if (location == null){
	    			location  = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
	    		}
	    	}
	    	catch(Exception e){
	    		app.orderController.report(e);
	    	}
	    }
	    	return location;
	}    

    public final void setMyLocation(GeoPoint geoPoint) { 
    	try{
	    	Resources res = getResources();
	    	
	    	// Converts the offsets from dp to pixels. For example, at density 1.5 offsetX is 0 and
	    	// offsetY is (int)48.0 = 48.
	    	float density = getResources().getDisplayMetrics().density;
	    	
			int offsetX = (int) (0 * density);
			int offsetY = (int) (32 * density);
			
	    	// On later calls the existing item is moved in place and the drawable invalidated, so
	    	// the overlay never gets a second chosen-point marker.
	    	if(myLocationItem != null){  
	    		myLocationItem.setGeoPoint(geoPoint);
	    		myLocationItem.getDrawable().invalidateSelf();
	    		mapView.getMapController().notifyRepaint();  
	    	} 
	    	
	    	else{
	    		int marker = R.drawable.marker_green;
	    		// The marker is red for "otkuda" and green for any other direction.
	    		if(app.direction.equals("otkuda"))
					marker = R.drawable.marker_red;
	    		myLocationItem = new OverlayItem(geoPoint, res.getDrawable(marker));				
				myLocationItem.setOffsetX(offsetX);
				myLocationItem.setOffsetY(offsetY);
				// If onCreate failed before creating overlay, this line throws and the error is
				// reported, so no marker appears.
				overlay.addOverlayItem(myLocationItem);
				overlayManager.addOverlay(overlay);	
				mapView.getMapController().notifyRepaint();
	    	}
    	}
    	catch(Exception e){
    		app.orderController.report(e);
    	}
    } 
    
    /**
     * For "otkuda" the method reads the app.from* fields. For any other direction it reads the
     * app.currentIndex slot of the parallel address lists. Only the branches that open
     * lunchActivity call finish(), so after DomActivity or the entrance dialog this screen stays
     * on the back stack.
     */
    public void buttonReadyOnClick(View v){
    	try{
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
		       			
		       			// fromHouse is empty on this path, so the short address is built without a
		       			// house number.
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
				// currentIndex must be valid for every parallel list read below. An out-of-range
				// index throws and is reported through the outer catch.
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
    	catch(Exception e){
    		app.orderController.report(e);
    	}        	
    }
    
    public void editOnClick(View v) { 
    	try{
	    	Intent i = new Intent(this, AdressActivity.class);	    	
	    	// The current search text goes to the address screen as the "street" extra.
	    	i.putExtra("street", searchTextView.getText().toString());
	    	startActivity (i);
    	}
		catch(Exception e){
			app.orderController.report(e);
		}
     }
    
    public void historyOnClick(View v) {
    	try{
	    	Intent i = new Intent(this, HistoryActivity.class);
	    	startActivity(i);
    	}
		catch(Exception e){
			app.orderController.report(e);
		}
    } 
    
    /**
     * Unlike the Google screen's back button, this one leaves the chosen address fields untouched.
     */
    public void backOnClick(View v) {
    	
		super.onBackPressed();
		finish();
     } 
    
    @Override
    public void onBackPressed(){
    	 super.onBackPressed();
    }
    
	/**
	 * Ids 111, 222 and 333 pair with mapTypeNames[4..6] and the "map", "sat" and "pmap" layers in
	 * onOptionsItemSelected. Keep all three in step.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// If anything fails, for example mapTypeNames has fewer than seven entries, the error is
		// reported and the menu is still shown because true is returned.
		try{
			String list = getResources().getString(R.string.switch_map);		
			SubMenu menuSub = menu.addSubMenu(list);
			
			menuSub.add(0, 111, 0, app.mapTypeNames[4]);
		
			menuSub.add(0, 222, 0, app.mapTypeNames[5]);
		
			menuSub.add(0, 333, 0, app.mapTypeNames[6]);
		}
		catch(Exception e){
			app.orderController.report(e);
		} 
    	return true;
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) { 
		 boolean result = false;	    	
		
		 // The chosen name is saved under "maptype", and onCreate reads it back against
		 // R.string.people and R.string.sputnik, which are mapTypeNames[6] and [5]; [4] is the scheme.
		 switch (item.getItemId()) {
		    case 111:
		    	MapLayer mapLayer = mapController.getMapLayerByLayerRequestName("map");
		    	mapController.setCurrentMapLayer(mapLayer);
		    	mapType = app.mapTypeNames[4];		    	
		    	app.lunchScreen.putSetting("maptype", mapType);
		    	result = true;		    	
		    	break;
		    case 222:

		    	MapLayer mapLayer2 = mapController.getMapLayerByLayerRequestName("sat"); 
		    	mapController.setCurrentMapLayer(mapLayer2);  
		    	mapType = app.mapTypeNames[5];		    	
		    	app.lunchScreen.putSetting("maptype", mapType); 
		    	result = true;  
		    	break;
		    	
		    case 333:
		    	MapLayer mapLayer3 = mapController.getMapLayerByLayerRequestName("pmap"); 
		    	mapController.setCurrentMapLayer(mapLayer3);
		    	mapType = app.mapTypeNames[6];		    	
		    	app.lunchScreen.putSetting("maptype", mapType); 
		    	result = true; 
		    	break; 
		 }
		 
		 // Ids other than 111, 222 and 333 go to the default handling.
		 if(result == false){
			 result = super.onOptionsItemSelected(item);
		 }       	
		 return result;
	 } 
    
    /**
     * orderController.refresh() runs on the calling thread. Only the follow-up work is posted
     * through handler, and only when orderStates has at least one entry.
     */
    public final void refreshOverlays(){    	 
    	try{
      		app.orderController.refresh();
	    	
	    	if(app.orderStates != null && app.orderStates.length > 0){
	    		
	    		handler.post(new LocationUpdateRunnable(this));
	    	}
    	}
    	catch(Exception e){
			app.orderController.report(e);
		}
    } 
    
    /**
     * Each entry reads "(lng,lat)" with an optional ";t". For example, "(38.97,45.04);t" gives lat
     * 45.04, lng 38.97 and marker r, while a missing or different flag gives marker g. A null
     * orderStates, or a coordinate that is not a number, jumps to the outer catch before the
     * overlay is cleared, so the markers from the last good pass stay on screen.
     */
    public final void loadOverlayItems(){
    	
    	try{
    		
    		overlayItems.clear(); 
   		    		
 		       	for(int i = 0; i < app.orderStates.length; i++){      			

		       		// split drops trailing empty strings, so "(38.97,45.04);" yields one token and
		       		// takes the g marker.
		       		String [] tokens = app.orderStates[i].split(";");
		       		
		       		String pt = tokens[0];		       		 
		       		
		       		if(pt.trim().length() > 0){ 
		       			
		       			String [] pointArray = pt.replace("(", "").replace(")", "").split(","); 
		       			
		       			// Points without exactly two comma-separated parts are skipped without a
		       			// marker.
		       			if(pointArray.length == 2){
		       				double lat = Double.parseDouble(pointArray[1]);
		       				double lng = Double.parseDouble(pointArray[0]);
		    				
		    				GeoPoint p = new GeoPoint(lat, lng);    					
		    					   					
		    				Drawable marker = null;
		    				
		    				if(tokens.length == 2 && tokens[1].equals("t")){
			       				marker = getResources().getDrawable(R.drawable.r);			       				
			       			}
			       			else{
			       				marker = getResources().getDrawable(R.drawable.g);
			       			}    				
		    				
		    				OverlayItem overlayItem = new OverlayItem(p, marker);
		    				
		       				float density = getResources().getDisplayMetrics().density;
		       				
		    				int offsetX = (int) (0 * density);
		    				
		    				int offsetY = (int) (32 * density);
		    				
		    				overlayItem.setOffsetX(offsetX);
		    				overlayItem.setOffsetY(offsetY);
		    				
		    				overlayItems.add(overlayItem);		
		       			}
		       		}
		       	}	
 		       	       		
		       	try{
		       		// The markers are replaced only after every entry parsed. The chosen-point
		       		// marker is re-added last so clearing does not lose it.
		       		overlay.clearOverlayItems();			
		    				
		    		for(int i=0; i< overlayItems.size(); i++){
		    			overlay.addOverlayItem((OverlayItem)overlayItems.get(i));
		    			overlayManager.addOverlay(overlay);
		    		}				
		    				
		    		if(myLocationItem != null){
		    			overlay.addOverlayItem(myLocationItem);
		    			overlayManager.addOverlay(overlay);
		    		}	    								
		    				
		    		mapView.getMapController().notifyRepaint();
		       	}
		       	catch(Exception e){
					app.orderController.report(e);
				}

    	}
    	catch(Exception e){
			app.orderController.report(e);
		}		
    }   
	
	
	@Override
	public void onResume(){
		super.onResume();
		try{
			// A fresh Timer is made on each resume because onPause cancels the old one, and a
			// cancelled java.util.Timer cannot schedule again.
			timer = new Timer();
			timerTask = new LocationUpdateTask(this);    			
			timer.schedule(timerTask, 0, 10000);
		}
		catch(Exception e){
			app.orderController.report(e);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// The check guards against a resume that failed before the task was assigned.
		if(timerTask != null){
			timerTask.cancel();
			timer.cancel();
		}
	}
	
	@Override
	public void onBalloonAnimationEnd(BalloonItem item) { 
	}
	@Override
	public void onBalloonAnimationStart(BalloonItem item) {
	}
	@Override
	public void onBalloonHide(BalloonItem item) {
	}
	@Override
	public void onBalloonShow(BalloonItem item) { 
	}
	 
	@Override
	public void onBalloonViewClick(BalloonItem item, View view) {
	    try{
	    	OverlayItem oi = item.getOverlayItem(); 
	    	String r = item.getText();  
	    }
		catch(Exception e){
			app.orderController.report(e);
		}	    
	} 

}
