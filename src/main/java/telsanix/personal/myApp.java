/*
 * Application object that holds the ordering state every screen shares: one pickup address in the
 * from* fields, 40 destination slots chosen by currentIndex, the tariff and option lists, and the
 * server and session data that setUserData stores. onCreate publishes the instance, builds the
 * OrderController, the notification template and the sound pool, and fills empty destination
 * slots. Tariffs and options come either from server text (loadOptionList) or from saved settings
 * rows (loadTarifs); each id is paired with a per-region 't'/'f' row in the options table. Address
 * pickers call applyAddressFromMap or applyAddressFromSummary, which use direction to pick the
 * target fields and then return to lunchActivity.
 */
package telsanix.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

import unnamed.DBOpenHelper;
import unnamed.DBAdapter;
import unnamed.SlugbaLoader;
import unnamed.OrderController;
import unnamed.EntranceClickListener;
import unnamed.ConfirmClickListener;
import unnamed.OptionsUpdateRunnable;

import telsanix.activity.AdressActivity;
import telsanix.activity.AuthenticationActivity;
import telsanix.activity.ChoiceOptionActivity;
import telsanix.activity.ChoiceTarifsActivity;
import telsanix.activity.DetailAdressActivity;
import telsanix.activity.DomActivity;
import telsanix.activity.FavoriteActivity;
import telsanix.activity.HistoryActivity;
import telsanix.activity.MainActivity;
import telsanix.activity.MapInfoOrderActivity;
import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.activity.MapMyLocationChangeActivity;
import telsanix.activity.MapMyLocationChangeActivityGoogle;
import telsanix.activity.MapMyLocationChangeActivityOSM;
import telsanix.activity.PreferenceActivity;
import telsanix.activity.lunchActivity;

/**
 * Registered as a LocationListener, but every listener callback is empty; a position is read only
 * on demand through getLastKnownLocation.
 */
public class myApp extends Application implements LocationListener{
	/**
	 * Null until onCreate runs; other classes reach the shared fields and helpers through this
	 * reference.
	 */
	public static myApp instance = null;
	public SlugbaLoader mapHelper;
	public String serverHost = "api.server.example";
	public String protocolVersion = "1";
	/**
	 * Stays "*" unless onCreate replaces it with the package-name suffix.
	 */
	public String appCode = "*";
	public String apkName = "";
	public double balance = 0.000;
	/**
	 * The same id is used by showTrayNotification and by the cancel calls in exitApp and
	 * onTerminate, so each new tray notice replaces the previous one instead of stacking.
	 */
	public int notificationId = 11102;
	public OrderController orderController;
	/**
	 * The value "otkuda" makes applyAddressFromMap and applyAddressFromSummary fill the from*
	 * fields, and "kuda" makes them fill the slot at currentIndex; with any other value those
	 * methods change no address field.
	 */
	public String direction = "";
	public String[] mapTypeNames;
	public String mapAddressText = "";
	public  String fromStreet = "";
	public  String fromHouse = "";
	public  String fromBuilding = "";
	public  String fromStroenie = "";
	public  String fromEntrance = "";
	public  String fromComment = "";
	public String fromSummary = "";
	public String fromAdresId = "";
	public String sumValue = "0";
	public DBAdapter dbHelper;
	public String fromPointText="";
	/**
	 * The slot that setToAddress, both apply methods and the getTo* helpers read and write.
	 */
	public int currentIndex = 0;

	/**
	 * These are destination slots indexed by currentIndex, so currentIndex must stay between 0 and
	 * 39. initStreets replaces null entries with "" in the seven address lists only. orgIdList,
	 * entranceNameList, adresIdList and pointTextList can stay null.
	 */
	public String[] streetList = new String[40];
	public String[] houseList = new String[40];
	public String[] buildingList = new String[40];
	public String[] stroenieList = new String[40];
	public String[] entranceList = new String[40];
	public String[] cityList = new String[40];
	public String[] regionList = new String[40];
	
	public String[] orgIdList = new String[40];
	public String[] entranceNameList = new String[40];
	
	public String[] adresIdList = new String[40];
	public String[] pointTextList = new String[40];
	
	private NotificationManager notificationManager;
	/**
	 * Built once in onCreate and reused by every showTrayNotification call; showNotificationById
	 * builds its own instead.
	 */
	private Notification notification;
	public JSONArray jsonItems =  new JSONArray();
	
	public  String fromOrgId = "";
	public int orderCount = 0;

	
	public String serviceName = "";
	public String confirmOrderId = "";
	public String fromRegion = "";
	public String fromCity = "";
	public String currency;
	/**
	 * Loaded in onCreate; tone1Id and tone2Id are the ids SoundPool.load returned, and 0 until
	 * then.
	 */
	public SoundPool soundPool;
	public int tone1Id = 0;
	public int tone2Id = 0;
	
	public String[] menuNames;

	/**
	 * Parallel arrays: entry i of optionNames, optionIds, optionPrices and optionStates describe
	 * the same option, and states hold "t" or "f" as read from the options table.
	 */
	public String[] optionNames;
	public int[] optionIds;
	public String[] optionPrices;
	
	/**
	 * Parallel in the same way as the option arrays, with tarifStates filled by the same kind of
	 * per-region lookup.
	 */
	public String[] tarifNames;
	public int[] tarifIds;
	public String[] tarifDescriptions;
	
	public String[] tarifStates;
	public String[] optionStates;
	
	/**
	 * Set to true at the end of loadOptionList, after the arrays and selectedOptions have been
	 * rebuilt.
	 */
	public boolean tarifsReady;
	
	public String[] orderStates;
	public String[][] services;
	public String[][] pastOrders;

	public String[][] orders;
	public boolean tarifsLoaded;
	public String dbName = "";
	public String fromAddress = "";
	
	public String lastAddress = "";
	public String selectedOptions = "";

	
	/**
	 * loadOptionList uses this screen for preferences and its handler without checking for null,
	 * so it must be set before a list is loaded; setUserData checks it first.
	 */
	public lunchActivity lunchScreen;
	public MainActivity mainActivity;
	
	public Calendar calendar;
	
	public String backupHost = "api.server.example";
	public String serviceHost ="";
	public String regionCode = "";
	public String regionName = "";
	public String remoteAddr = "";
	public String dbPort = "";
	public boolean autoSave = true;
	public String apiKey;
	public String sessionKey;
	public String userEmail;
	public String preorderTime = "";
	public String phone = "";
	public String pinCode = "";
	public String orderId = "";
	
	public boolean isOnline = false;
	public boolean isBusy = false;
	public boolean isLocked = false;
	public String najimalokText = "";
	public String contactName = ""; 
	public double gpsLatitude = 0;
	public double bonusAmount = 0;
	public double gpsAccuracy = 0;
	public String lastOrderText = "";
	public String shownPrice = "";
	public int priceAddition = 0;
	public String dateText = "";
	public double fixLongitude = 0;
	 public double fixLatitude = 0;
	 public  String[] cityNames;
	    
	 public HashMap settingsMap = new HashMap();
     public InputMethodManager inputMethodManager;  	
	 public String fixPrice = "";
	 public String regionPrefix = "";

	 public boolean streetsLoaded = false;
	 public Context activeContext;
	 public String[] priceReply;
	 public String streetPrefix = "";
	 public String clientPhone = "";
	 public int basePrice = 0;
	 public String priceChosen = "";
	 public boolean agreementAccepted = false;

	@Override
	public void onLocationChanged(Location loc){
		
	}
	 @Override
	    public void onCreate() {
	        super.onCreate();
	        Log.d("myApp", "onCreate");
	        // Assigned before anything else, so the objects built below can already reach
	        // myApp.instance.
	        instance = this;
	        orderController =new OrderController(this,this);
	        notificationManager = (NotificationManager) getSystemService(
	                    Context.NOTIFICATION_SERVICE);

	        // The one reusable tray notification; FLAG_NO_CLEAR keeps it when the user clears the
	        // tray, so only the cancel calls remove it.
	        notification = new Notification();
	        notification.flags |= Notification.FLAG_NO_CLEAR;
	        notification.icon = R.drawable.taxi;
	        notification.tickerText = getText(R.string.app_name2);
	        
	        // Only one stream is allowed, so starting a tone while another plays stops the older
	        // one.
	        soundPool = new SoundPool(1, AudioManager
	                .STREAM_MUSIC, 0);
	        tone2Id = soundPool.load(this, R.raw.tone2, 1); 
	        tone1Id = soundPool.load(this, R.raw.tone1, 1); 
	        currency = "руб.";
	        // appCode stays "*" for "telsanix.all". Otherwise it is the package name without
	        // "telsanix.", for example "telsanix.abc" gives "abc".
	        apkName = getPackageName()+".apk";
	        if(!getPackageName().equals("telsanix.all")){
	        	appCode = getPackageName().replace("telsanix.", "");
	        }

	    	// initStreets, called at the end of onCreate, compares fromComment with this same
	    	// not_set text and clears it when they match.
	    	fromComment = getResources().getString(R.string.not_set);
    		
    		String OSM = getResources().getString(R.string.OSM);	
    		String gHybrid = "Google-Hybrid";	
    		String gSat = "Google-Sat";	
    		String gGoogle = "Google";
    		String scheme = getResources().getString(R.string.scheme);
    		String sputnik = getResources().getString(R.string.sputnik);
    		String people = getResources().getString(R.string.people);
	    	
	    	// Positions are fixed: 0 is the OSM entry, 1 to 3 the three Google types, 4 to 6 the
	    	// scheme, sputnik and people texts.
	    	mapTypeNames = new String[] {OSM,gGoogle,gHybrid,  gSat, scheme, sputnik, people};
	        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Must come after fromComment is set above, because initStreets checks it.
	        initStreets();
	 }

		/**
		 * Fills a new DisplayMetrics from the activity's default display; the result is what
		 * loadBackground expects.
		 */
		public  static DisplayMetrics getDisplayMetrics(Activity activity){
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			return metrics;
		}

		/**
		 * Chooses the background by screen height in pixels: above 1280 gives bg_image140, 481 to
		 * 1280 gives bg_image80, 480 or less gives bg_image60; for example, an 800-pixel-tall
		 * screen gets bg_image80.
		 */
		public Bitmap loadBackground(DisplayMetrics metrics){
			Bitmap bitmap;
			if(metrics.heightPixels > 1280)
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image140);
			else if(metrics.heightPixels > 480)
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image80);	
			else
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image60);	
			return bitmap;
		}
		
	/**
	 * Reads phone and pinCode from columns 3 and 4 of the "phone" settings row; with zero or
	 * several such rows both fields keep their current values. saveSetting deletes the old row
	 * before inserting, so normally at most one exists.
	 */
	public void loadPhoneSettings(){
		Cursor contactsCursor; 
        contactsCursor = getDbHelper().getSettings("name='phone'");
		int ncount = contactsCursor.getCount();
	    if(ncount == 1){
	    	contactsCursor.moveToFirst();
	    	// replace rewrites every "+8" in the text, so "+8123" becomes "+7123".
	    	phone = contactsCursor.getString(3).replace("+8", "+7");
	    	pinCode = contactsCursor.getString(4);
	    }
	    contactsCursor.close();
	    contactsCursor = null;
	}
	/**
	 * Rebuilds the tariff and option arrays from the "tarif" and "option" settings rows that
	 * loadOptionList saved, and looks up each state for regionName through getOptionState, which
	 * inserts an "f" row when none exists. A kind with no rows keeps its previous arrays.
	 */
	public void loadTarifs(){
		DBAdapter dbHelper = getDbHelper();
		Cursor tarifCursor = dbHelper.getSettings("name=\"tarif\"");
		if(tarifCursor.getCount() > 0){
			// Arrays are sized by the row count and j runs from 0, since the cursor starts before
			// the first row and moveToNext visits each row once.
			tarifNames = new String[tarifCursor.getCount()];
			tarifIds = new int[tarifCursor.getCount()];
			tarifDescriptions = new String[tarifCursor.getCount()];
			tarifStates = new String[tarifCursor.getCount()];
			int j=0;
			while(tarifCursor.moveToNext()){
				tarifNames[j] = tarifCursor.getString(2);
				// The id is stored as text in column 3; a non-numeric value makes parseInt throw
				// NumberFormatException.
				tarifIds[j] = Integer.parseInt(tarifCursor.getString(3));
				
				tarifDescriptions[j] = tarifCursor.getString(4);
				tarifStates[j] = getOptionState(tarifIds[j]);
				j++;
			}
		}
		tarifCursor.close();
		Cursor optionCursor = dbHelper.getSettings("name=\"option\"");
		if(optionCursor.getCount() > 0){
			optionNames = new String[optionCursor.getCount()];
			optionIds = new int[optionCursor.getCount()];
			optionPrices = new String[optionCursor.getCount()];
			optionStates = new String[optionCursor.getCount()];
			int j=0;
			while(optionCursor.moveToNext()){
				optionNames[j] = optionCursor.getString(2);
				optionIds[j] = Integer.parseInt(optionCursor.getString(3));
				optionPrices[j] = optionCursor.getString(4);
				optionStates[j] =  getOptionState(optionIds[j]);
				j++;
			}
		}
		optionCursor.close();
	}
	
	/**
	 * Joins the names of options whose state is "t" with ", "; states {"t","f","t"} with names
	 * {A,B,C} give "A, C". Slots left null by loadOptionList, where the item was a tariff, fail
	 * the null check and are skipped.
	 */
	public void buildSelectedOptions(){
		selectedOptions = "";
		if(optionStates != null)
		for(int i=0; i < optionStates.length; i++){
			if(optionStates[i]!= null && optionStates[i].equals("t") ){
				String divider = selectedOptions.equals("") ? "" : ", ";
				selectedOptions += divider+optionNames[i];
			}
		}		
	}
	/**
	 * Fills selectedOptions from the database instead: for each options row of regionName with
	 * value1 "t", it finds the "option" settings row whose value2 equals that row's column 2 and
	 * appends the settings row's column 2. Rows with no matching setting add nothing.
	 */
	public void loadCityOptions(){
		DBAdapter dbHelper = getDbHelper();
		// sqlEscapeString wraps regionName in single quotes and doubles any quote inside it, so a
		// name containing an apostrophe still forms one SQL literal.
		Cursor cursor = dbHelper.getOptions("value1='t' and city="+ DatabaseUtils.sqlEscapeString(regionName));
		selectedOptions = "";
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				Cursor cursor2 =  dbHelper.getSettings( "name='option' and value2=" + DatabaseUtils.sqlEscapeString(cursor.getString(2)));
				if(cursor2.getCount() > 0){
					cursor2.moveToFirst();
					String divider = selectedOptions.equals("") ? "" : ", ";
					selectedOptions += divider+cursor2.getString(2);
				}
				cursor2.close();
			}
		}
		cursor.close();
	}
	/**
	 * Creates the single DBAdapter on first use and opens its database writable once; the database
	 * is not closed here, so other methods can use dbHelper.db directly.
	 */
	public DBAdapter getDbHelper(){
		if(dbHelper == null){
			dbHelper = new DBAdapter(this);
			// open the writable database right away
			dbHelper.openHelper = new DBOpenHelper(dbHelper.context);
			dbHelper.db = dbHelper.openHelper.getWritableDatabase();
			Log.d("myApp", "Create dbHelper");
		}
		return dbHelper;
	}
	
    /**
     * For "phone" and "najimalok" any old row is deleted first, so one row of that name remains;
     * other names such as "tarif" and "option" are only appended, so repeated calls add more rows
     * unless the caller clears them first, as loadOptionList does.
     */
    public void saveSetting(String name, String value1, String value2, String value3){
    	if(dbHelper == null)
        	dbHelper = getDbHelper();
    	if(name.equals("phone")){
    		Cursor contactsCursor = dbHelper.getSettings("name='phone'");
    		if(contactsCursor.getCount() > 0)
    			dbHelper.deleteSettings("name = 'phone'");
    		contactsCursor.close();
    	}else if(name.equals("najimalok")){
    		Cursor contactsCursor = dbHelper.getSettings("name='najimalok'");
    		if(contactsCursor.getCount() > 0)
    			dbHelper.deleteSettings("name = 'najimalok'");
    		contactsCursor.close();
    	}
    	ContentValues values = new ContentValues();
    	values.put("name", name);
    	values.put("value1", value1);
    	values.put("value2", value2);
    	values.put("value3", value3);
		// SQLiteDatabase.insert reports a failure by returning -1 rather than by throwing.
		dbHelper.db.insert("settings", null, values);
    }
    /**
     * Writes a "history" row built by DBAdapter.createAddressValues, stamped with the current
     * local time as dd-MM-yyyy HH:mm:ss; applyAddressFromSummary later finds such rows by their
     * summary text.
     */
    public void insertHistory(String street, String dom, String korpus, String stroenie, String podezd, String comment, String summary, String adresId, String orgId ){
    	Calendar now = Calendar.getInstance();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = timeFormatter.format(now.getTime());
        if(dbHelper == null)
        	dbHelper = getDbHelper();
        ContentValues values = DBAdapter.createAddressValues(street, dom, korpus, stroenie, podezd, comment, currentDate, summary, adresId, orgId);
    	dbHelper.db.insert("history", null, values); 
    }

    /**
     * Same time stamp as insertHistory, but the insert itself is done by DBAdapter.insertAddress.
     */
    public void saveFavorite(String street, String dom, String korpus, String stroenie, String podezd, String comment, String summary,String adresId, String orgId){
    	Calendar now = Calendar.getInstance();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = timeFormatter.format(now.getTime());
        if(dbHelper == null)
        	dbHelper = getDbHelper();
    	dbHelper.insertAddress(street, dom, korpus, stroenie, podezd, comment, currentDate, summary, adresId, orgId); 
    }

	/**
	 * Finishes each screen that currently publishes a static instance, then lunchScreen, removes
	 * this app's notifications and ends the process with System.exit(0). Any exception along the
	 * way is handed to orderController.handleException.
	 */
	public void exitApp(Activity thisActivity){
		try {
			if(MapMyLocationChangeActivity.instance != null)
				MapMyLocationChangeActivity.instance.finish();
			if(DetailAdressActivity.instance != null)
				DetailAdressActivity.instance.finish();
			if(HistoryActivity.instance != null)
				HistoryActivity.instance.finish();
			if(FavoriteActivity.instance != null)
				FavoriteActivity.instance.finish();
			if(PreferenceActivity.instance != null)
				PreferenceActivity.instance.finish();
			if(ChoiceTarifsActivity.instance != null)
				ChoiceTarifsActivity.instance.finish();
			if(ChoiceOptionActivity.instance != null)
				ChoiceOptionActivity.instance.finish();
			if(DomActivity.instance != null)
				DomActivity.instance.finish();
			if(AdressActivity.instance != null)
				AdressActivity.instance.finish();
			if(AuthenticationActivity.instance != null)
				AuthenticationActivity.instance.finish();
			if(MapInfoOrderActivityOSM.instance != null)
				MapInfoOrderActivityOSM.instance.finish();
			if(MapInfoOrderActivity.instance != null)
				MapInfoOrderActivity.instance.finish();
			if(MapMyLocationChangeActivity.instance != null)
				MapMyLocationChangeActivity.instance.finish();
			if(MapMyLocationChangeActivityGoogle.instance != null)
				MapMyLocationChangeActivityGoogle.instance.finish();
			if(MapMyLocationChangeActivityOSM.instance != null)
				MapMyLocationChangeActivityOSM.instance.finish();
			if(lunchScreen != null)
				lunchScreen.finish();
	        // cancel removes the tray notice under notificationId; cancelAll also removes those
	        // posted by showNotificationById under other ids.
	        notificationManager.cancel(notificationId);
	        notificationManager.cancelAll();
	        try{
	        	System.runFinalization();
	        } catch(Exception ex){
	        	orderController.handleException(ex);
	        }
			System.exit(0);
            thisActivity.finish();
		} catch (Exception e) {
			orderController.handleException(e);   
		}   
	}
	
	/**
	 * Returns column 3 of the options row for this id and regionName, normally "t" or "f". When no
	 * row exists it inserts one with "f" and returns "f", so after one call each id has a row for
	 * the current region; a new regionName starts a separate set of rows.
	 */
	public String getOptionState(int  optionId){
		String state;
    	dbHelper = getDbHelper();
		Cursor optionCursor = dbHelper.getOptions("id_option='"+String.valueOf(optionId)+"' and city="+ DatabaseUtils.sqlEscapeString(regionName));
		if(optionCursor.getCount() > 0){
			optionCursor.moveToFirst();
			state = optionCursor.getString(3);
			optionCursor.close();
		}
		else{
			optionCursor.close();
			dbHelper.insertOption(regionName, String.valueOf(optionId), "f","");
			state = "f";
		}
		return state;
	}

	/**
	 * Same lookup and default insert as getOptionState, on the same options table keyed by
	 * id_option and city, so the two return the same value for the same id.
	 */
	public String getTarifState(int  tarifId){
		String state;
    	dbHelper = getDbHelper();
		Cursor tarifCursor = dbHelper.getOptions("id_option='"+String.valueOf(tarifId)+"' and city="+ DatabaseUtils.sqlEscapeString(regionName));
		if(tarifCursor.getCount() > 0){
			tarifCursor.moveToFirst();
			state = tarifCursor.getString(3);
			tarifCursor.close();
		}
		else{
			tarifCursor.close();
			dbHelper.insertOption(regionName, String.valueOf(tarifId), "f","");
			state = "f";
		}
		return state;
	}
    
    /**
     * Replaces nulls only in slots whose street is null, so a slot that is already set keeps all
     * its values when this runs again.
     */
    public void initStreets(){
    	for(int i=0; i< streetList.length; i++){
    		if(streetList[i] == null){
    			streetList[i] = "";
    			houseList[i] = "";
    			buildingList[i] = "";
    			stroenieList[i] = "";
    			entranceList[i] = "";
    			cityList[i] = "";
    			regionList[i] = "";
    		}
    		// fromComment is lower-cased but the not_set text is used as stored, so they match
    		// only when the resource text is itself lower-case.
    		String notSet = getResources().getString(R.string.not_set);
    		if(fromComment.toLowerCase().equals(notSet))
    			fromComment = "";
    	}

    }
    /**
     * Builds a comma-separated list of column-2 codes, first for option rows and then for tariff
     * rows of regionName whose state column is "t"; selected codes "5" and "9" among options and
     * "2" among tariffs give "5,9,2". Returns "" when optionIds is null. It reads dbHelper
     * directly, so getDbHelper must have run, and tarifIds must be set whenever optionIds is, as
     * loadTarifs and loadOptionList do.
     */
    public String getSelectedIds(){
    	String optionsStr = "";
    	if(optionIds != null){
    		
    		for(int i=0; i<optionIds.length; i++){
    			Cursor optionCursor = dbHelper.getOptions("city="+DatabaseUtils.sqlEscapeString(regionName)+" and id_option='"+String.valueOf(optionIds[i])+"'");
    			if(optionCursor.getCount() >0){
    				while(optionCursor.moveToNext()){
		    			String kod = optionCursor.getString(2);
		    			String selected = optionCursor.getString(3);
		    			if(selected.equals("t")){
			    			if(!optionsStr.equals(""))
			    				optionsStr += ","+kod;
			    			else
			    				optionsStr = kod;
		    			}
    				}
    			}
    			optionCursor.close();
    		}
    		for(int i=0; i<tarifIds.length; i++){
    			Cursor tarifCursor = dbHelper.getOptions("city="+DatabaseUtils.sqlEscapeString(regionName)+" and id_option='"+String.valueOf(tarifIds[i])+"'");
    			if(tarifCursor.getCount() >0){
    				while(tarifCursor.moveToNext()){
		    			String kod = tarifCursor.getString(2);
		    			String selected = tarifCursor.getString(3);
		    			if(selected.equals("t")){
			    			if(!optionsStr.equals(""))
			    				optionsStr += ","+kod;
			    			else
			    				optionsStr = kod;
		    			}
    				}
    			}
    			tarifCursor.close();
    		}
    		
    	}
    	return optionsStr;
    }
    
    /**
     * Builds 25 choices: private_dom, office, one_podezd_dom, last_podezd and centr_vhod at
     * positions 0 to 4, then numbered entries where i=5 gives "1" plus the th_podezd text and i=24
     * gives "20" plus it. No item is preselected, and EntranceClickListener receives the same
     * array and the screen.
     */
    public void showEntranceDialog(Activity screen){
    	try{
	    	String[] items = new String[25];
	    	String items0 = getResources().getString(R.string.private_dom);
	    	String items1 = getResources().getString(R.string.office);
	    	String items2 = getResources().getString(R.string.one_podezd_dom);
	    	String items3 = getResources().getString(R.string.th_podezd);
	    	String title = getResources().getString(R.string.set_number_podezd);
	    	String items5 = getResources().getString(R.string.last_podezd);
	    	String items4 = getResources().getString(R.string.centr_vhod);
	    	items[0] = items0;
	    	items[1] = items1;
	    	items[2] = items2;
	    	items[3] = items5;
	    	items[4] = items4;
	    	for(int i=5; i<25; i++)
	    		items[i] = String.valueOf(i-4) + items3;
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		    builder.setTitle(title);
	        builder.setIcon(R.drawable.city);
	        builder.setSingleChoiceItems(items, -1, new EntranceClickListener(this, items, screen));
	        AlertDialog alert = builder.create();
			alert.show();
    	} catch(Exception ex){
    		orderController.handleException(ex);
    	}
    }
    
    /**
     * Sets only street, house and entrance; building, stroenie, comment and the ids keep their
     * earlier values.
     */
    public void setFromAddress(String street, String dom, String podezd){
		fromStreet = street;
		fromHouse = dom;
		fromEntrance = podezd;

    }

    /**
     * Writes the slot at currentIndex only; the slot's building, stroenie, city and region keep
     * their earlier values.
     */
    public void setToAddress(String street, String dom, String podezd){
    	streetList[currentIndex] = street;
    	houseList[currentIndex] = dom;
    	entranceList[currentIndex] = podezd;
    }

	/**
	 * The width in pixels comes from getTextBounds, the tight box around the glyphs as drawn with
	 * the view's paint.
	 */
	private static int measureTextWidth(String str, TextView textView){
	    textView.getPaint().measureText(str);        
	    Rect bounds = new Rect();
	    textView.getPaint().getTextBounds(str, 0, str.length(), bounds);
	    return bounds.width();
	}
	
	/**
	 * Tries three forms in order: the full text with entrance if its width is at most viewWidth;
	 * else the text without entrance if that fits; else the street cut from its end plus "..."
	 * with growing cuts, taking the first form strictly narrower than viewWidth. If no cut fits,
	 * the full text is returned.
	 */
	private static String fitAddressToWidth(String street, String dom, String korpus, String stroenie, String podezd, int viewWidth,TextView textView){
		String total = "",total2;
		String str;
		int pos=4;
		if(korpus.length()>0)
			korpus = "/"+korpus;
		if(stroenie.length()>0)
			stroenie = " ст"+stroenie;
		if(podezd.length()>0)
			podezd = ", " + podezd;
		String full = (dom.length()>0) ? (" д. " + dom):"";
		str = street+full+korpus+stroenie+podezd;
		String str1 = street+full+korpus+stroenie;
		int len = measureTextWidth(str, textView);
		if(len>viewWidth){
			len = measureTextWidth(str1, textView);
			if(len > viewWidth){
				// shorten the street name until the address fits; otherwise keep the full text
				total = str;
				while(pos < street.length()){
					// For street "Abcdefgh" the first pass (pos 4) gives "Abcd..." followed by the
					// house parts; the loop ends before pos reaches the street length, so a street
					// of four characters or fewer is never cut.
					total2 = street.substring(0, street.length()-pos).concat("...")+full+korpus+stroenie;
					len = measureTextWidth(total2, textView);
					if(len < viewWidth){
						total = total2;
						break;
					}
					pos++;
				}
				
			}else
				total = str1;
		}else
			total = str;
		return total;
	}
	/**
	 * Adds non-empty adr2 and adr3 after adr1 with ", "; adr1 is kept as given, so ("A","","C")
	 * gives "A, C" and ("","B","") gives ", B".
	 */
	public static String joinAddressParts(String adr1, String adr2, String adr3){
		if(adr2.length()>0)
			adr2 = ", "+adr2;
		if(adr3.length()>0)
			adr3 = ", "+adr3;
		return adr1+adr2+adr3;
	}
	
	/**
	 * Limits by character count rather than pixels: the address is street, ", dom", "/korpus", "
	 * ст" plus stroenie and ", podezd", and only the part without the entrance is measured against
	 * 27.
	 */
	public static String formatAddressShort(String street, String dom, String korpus, String stroenie, String podezd){
		
		
		String total = "",adr1 = "", adr2;
		if(korpus.length()>0)
			korpus = "/"+korpus;
		if(stroenie.length()>0)
			stroenie = " ст"+stroenie;
		if(podezd.length()>0)
			podezd = ", "+podezd;
		if(dom.length()>0)
			dom = ", "+dom;
		total = street+dom+korpus+stroenie+podezd;
		adr1 = street+dom+korpus+stroenie;
		int l1 = adr1.length();
		// addresses longer than 27 characters get a shortened street name
		if(l1 > 27){
			int l2 = street.length();
			 adr2 = dom+korpus+stroenie;
			 int l3 = adr2.length();
			 // With a 30-character street and dom "12", the house part ", 12" has length 4; 30 > 8
			 // and 30 > 19, so the street is cut to 19 characters plus "... " and the result drops
			 // the entrance. When the test fails, the full text is returned even if it is longer
			 // than 27.
			 if(l2 > l3+4 && l2 > 27 - l3 - 4){
				 street = street.substring(0,27-l3-4).concat("... ");
				 total = street+dom+korpus+stroenie;
			 }
		}
		return total;
	}
    /**
     * addr must hold Strings under street, dom, region, city, podezd, id_org and id_adres; on the
     * "otkuda" path podezd must be present, because fromEntrance.equals is called on it below.
     */
    public void applyAddressFromMap(HashMap addr, Activity screen){

    	if(direction.equals("otkuda")){
    		fromStreet = (String)addr.get("street");
    		fromHouse = (String)addr.get("dom");
    		fromRegion = (String)addr.get("region");
    		fromCity = (String)addr.get("city");
    		fromEntrance = (String)addr.get("podezd");
    		fromComment = "";
    		fromSummary = "";
    		fromOrgId = (String)addr.get("id_org");

    		fromAdresId = (String)addr.get("id_adres");
     		
    		// fromAddress is formatted without building and stroenie, which are passed as empty
    		// strings.
    		fromAddress = myApp.formatAddressShort(fromStreet, fromHouse, "","",fromEntrance);
			
    		// With no entrance the dialog asks for one and the screen stays open; otherwise
    		// lunchActivity starts and this screen finishes.
    		if(fromEntrance.equals("")){
				showEntranceDialog(screen);
			}else{
				screen.startActivity(new Intent(screen, lunchActivity.class));
				screen.finish();
			}
    	}else if(direction.equals("kuda")){
    		streetList[currentIndex] = (String)addr.get("street");
    		houseList[currentIndex] = (String)addr.get("dom");
    		regionList[currentIndex] = (String)addr.get("region");
    		cityList[currentIndex] = (String)addr.get("city");
    		entranceNameList[currentIndex] = "";
    		orgIdList[currentIndex] = (String)addr.get("id_org");
    				
    		adresIdList[currentIndex] = ((String)addr.get("id_adres"));
    		// In this branch fromAddress gets the destination text, built with whatever entrance
    		// the slot already had, since entranceList is not changed here.
    		fromAddress = myApp.formatAddressShort(streetList[currentIndex], houseList[currentIndex], "","",entranceList[currentIndex]);	
    		screen.startActivity(new Intent(screen, lunchActivity.class));
    		screen.finish();
    	}
    }

    /**
     * Searches "history" when the calling screen's class name contains HistoryActivity and
     * "favorite" otherwise, matching the summary text exactly; only the first matching row is
     * used. With no match no field changes and the screen stays open.
     */
    public void applyAddressFromSummary(String adres, Activity screen){
		String[] columns;
    	DBAdapter dbHelper = getDbHelper();
    	String where;
    	Cursor query;
		if(screen.getClass().getName().contains("HistoryActivity")){
			columns = new String[] {"_id", "street", 
	                "dom", "korpus", 
	                "stroenie", "podezd", 
	                "comment", "date", 
	                "summary", "id_street", "id_org"}; 
			where = "summary=?";
			query = dbHelper.db.query(true, "history", columns, 
	    			where, new String[] {adres}, null, null, null, null);
			if (query != null) 
				query.moveToFirst();
		}else{
			columns = new String[] {"_id", "street", 
	                "dom", "korpus", "stroenie", 
	                "podezd", "comment", "date", 
	                "summary", "id_street", "id_org"}; 

			where = "summary=?";
			query = dbHelper.db.query(true, "favorite", 
					columns, 
	    			where, new String[] {adres}, null, null, null, null);
			if (query != null) 
				query.moveToFirst();
    	}

		
		if(query.getCount() > 0){
			query.moveToFirst();
			if(direction.equals("otkuda")){
				fromStreet =  query.getString(1);
				fromHouse = query.getString(2);
				fromRegion =  query.getString(3);
				fromCity = query.getString(4);
				fromEntrance = query.getString(5);
				fromComment = query.getString(6);
				fromSummary = query.getString(9);
				fromOrgId = query.getString(10);
				fromAdresId = "";
				if(fromEntrance.equals("")){
					showEntranceDialog(screen);
				}else{
					screen.startActivity(new Intent(screen, lunchActivity.class));
					screen.finish();
				}
			}else if(direction.equals("kuda")){
				streetList[currentIndex] = query.getString(1);
				houseList[currentIndex] = query.getString(2);
				regionList[currentIndex] = query.getString(3);
				cityList[currentIndex] = query.getString(4);
				entranceNameList[currentIndex] = query.getString(9);
				orgIdList[currentIndex] = query.getString(10);
				adresIdList[currentIndex] = "";
				
				screen.startActivity(new Intent(screen, lunchActivity.class));
				screen.finish();
			}
		}
		query.close();
    }
    /**
     * The dialog cannot be closed with the back key; its one "yes" button hands control to a
     * ConfirmClickListener built with this app object.
     */
    public void showConfirmDialog(String title,String message,final Activity screen){
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(screen);
    	String yes = getResources().getString(R.string.yes);
    	alertbox.setTitle(title).setMessage(message)
    	.setCancelable(false)
    	.setPositiveButton(yes, new ConfirmClickListener(this));
    	
    	alertbox.setInverseBackgroundForced(true);
    	AlertDialog alert  = alertbox.create();
    	alert.show();
    }
    
    /**
     * Applies a row of services (SlugbaItemClickListener, SlugbaLoader): the service's dispatcher
     * host (column 12) serves the app's requests from now on, and its city (column 11) is the region
     * whose options apply.
     */
    public void selectService(String[] service){
    	// service needs at least 13 entries; the new regionName changes which options-table rows
    	// getOptionState, getSelectedIds and loadCityOptions read.
    	serviceHost = service[12];
    	regionName = service[11];
    }

    /**
     * The settings' confirmed request to register the phone again: the registration screen opens
     * over the given screen.
     */
    public void openRegistration(Context context){
    	context.startActivity(new Intent(context, AuthenticationActivity.class));
    }

    /**
     * The order form's confirmed request to close the app (back on the form).
     */
    public void onConfirm(MainActivity mainScreen){
    	exitApp(mainScreen);
    }

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/**
	 * data needs at least 8 entries, with index 7 saved as the "firmid" preference; index 8, when
	 * present and non-empty, becomes "maptype" only if no map type is stored yet. regionName is
	 * reloaded from the "regionname" preference whenever lunchScreen exists.
	 */
	public void setUserData(String[] data){
		regionCode = data[0];
		if(lunchScreen != null)
			regionName = lunchScreen.getPreference("regionname");
		
		serviceName = data[1];
		remoteAddr = data[2];
		dbName = data[3];
		dbPort = data[4];
		sessionKey = data[5];
		userEmail = data[6];
		if(lunchScreen != null){
			lunchScreen.setPreference("firmid", data[7]);
	        if(data.length > 8 && lunchScreen.getPreference("maptype").equals("") && !data[8].equals(""))
	        	lunchScreen.setPreference("maptype", data[8]);
		}
	}
	
   /**
    * Tries the gps, network and passive providers in that order and returns null when none has a
    * cached fix; no new updates are requested here.
    */
   public Location getLastKnownLocation(){
	   	Location loc;
	   	LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	   	loc = locationManager.getLastKnownLocation("gps");
	    if (loc==null){
	    	loc = locationManager.getLastKnownLocation("network");
			if(loc == null)
		   		loc = locationManager.getLastKnownLocation("passive");
	    }
	    return loc;        
   }
   /**
    * Fits the pickup address to a pixel width through fitAddressToWidth, whereas
    * getFromAddressFull applies the 27-character rule of formatAddressShort.
    */
   public String getFromAddressText(int viewWidth, TextView textView){
   	return fitAddressToWidth(fromStreet, fromHouse, fromBuilding, fromStroenie, fromEntrance, viewWidth, textView);
   }

   /**
    * Same pixel fitting for the destination slot at currentIndex.
    */
   public String getToAddressText(int viewWidth, TextView textView){
   	return fitAddressToWidth(streetList[currentIndex], houseList[currentIndex], buildingList[currentIndex], stroenieList[currentIndex], entranceList[currentIndex], viewWidth, textView);
   }
   public String getFromAddressFull(){
   	return formatAddressShort(fromStreet, fromHouse, fromBuilding, fromStroenie, fromEntrance);
   }

   public String getToAddressFull(){
   	return formatAddressShort(streetList[currentIndex], houseList[currentIndex], buildingList[currentIndex], stroenieList[currentIndex], entranceList[currentIndex]);
   }
	public String getVersionName(){
		PackageInfo pi = null;
	    try {
	       pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	orderController.handleException(e);
	    }
	    return pi.versionName;
	}
	public String getAppPackage(){
		PackageInfo pi = null;
	    try {
	       pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	orderController.handleException(e);
	    }
	    return pi.packageName;
	}
	/**
	 * Android calls onTerminate only in emulated processes, not on production devices; exitApp
	 * performs the same cancels before it ends the process.
	 */
	@Override
	public void onTerminate() {
        notificationManager.cancel(notificationId);
        notificationManager.cancelAll();
	}
   
	/**
	 * Reuses the one notification object and id, so each call replaces the previous text and time.
	 * Tapping it opens lunchActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops screens above an
	 * existing lunchActivity, and FLAG_UPDATE_CURRENT keeps a single PendingIntent for request
	 * code 0.
	 */
	public void showTrayNotification(String message){
        Context context = getApplicationContext();
        String contentTitle = getResources().getString(R.string.app_name2);
        Intent notificationIntent = new Intent(context, lunchActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
       
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.when = System.currentTimeMillis();
        notification.setLatestEventInfo(context, contentTitle, message, contentIntent);
        notificationManager.notify(notificationId, notification);
	}

   /**
    * Parses "#"-separated items, each split on ";": four fields give a tariff from the first three
    * (name, id, description), two give an option priced "0 " plus currency, three give an option
    * with its own price; other lengths leave that index empty. "A;1;d;x#B;7;100" yields
    * tarifNames[0] "A" and optionNames[1] "B" priced "100".
    */
   public void loadOptionList(String arrString){
		lunchScreen.setPreference("list_options", arrString);
		String[] items = arrString.split("#");
		DBAdapter dbHelper = getDbHelper();
		// Clears every settings row except city, phone, smsphone and point, so the tarif and
		// option rows saved below replace the previous list instead of adding to it.
		dbHelper.deleteSettings("name <> 'city' and name <> 'phone' and name <>'smsphone' and name <>'point'");
			
		// Both sets of arrays are sized to the total item count and indexed by item position, so a
		// tariff at i leaves optionNames[i] null and optionIds[i] 0, and an option leaves the
		// tariff slots empty the same way.
		tarifNames = new String[items.length];
		tarifIds = new int[items.length];
		tarifDescriptions =  new String[items.length];
		
		optionNames = new String[items.length];
		optionIds = new int[items.length]; 
		optionPrices =  new String[items.length];

		tarifStates = new String[items.length];
		optionStates = new String[items.length];
			
		// four fields describe a tariff, two or three fields an option
		for(int i=0; i<items.length; i++){
			String[] state_options = items[i].split(";");
			if(state_options.length == 4){
				tarifNames[i] = state_options[0];
				tarifIds[i] = Integer.parseInt(state_options[1]);
				tarifDescriptions[i] = state_options[2];
				saveSetting("tarif",state_options[0],state_options[1],state_options[2]);
				tarifStates[i] = getOptionState(tarifIds[i]);
			}else if(state_options.length == 2){
				optionNames[i] = state_options[0];
				optionIds[i] = Integer.parseInt(state_options[1]);
				optionPrices[i] = "0 " + currency;
				saveSetting("option",state_options[0],state_options[1],optionPrices[i]);
				optionStates[i] = getTarifState(optionIds[i]);
			}
			else if(state_options.length == 3) {
				optionNames[i] = state_options[0];
				optionIds[i] = Integer.parseInt(state_options[1]);
				optionPrices[i] = state_options[2];
				saveSetting("option",state_options[0],state_options[1],optionPrices[i]);
				optionStates[i] = getTarifState(optionIds[i]);
			}
		}
		// loadCityOptions first rebuilds selectedOptions from the database; for two or more items
		// buildSelectedOptions then replaces it from optionStates.
		loadCityOptions();
		tarifsReady = true;
	  	if(items.length > 1){
    		buildSelectedOptions();
    		if(mainActivity != null){
    			// The refresh is posted to lunchScreen's handler only when mainActivity exists.
    			lunchScreen.handler.post(new OptionsUpdateRunnable(this));
    		} 
	  	}
		
    }
   /**
    * Any exception, for example a SecurityException when phone-state permission is missing, is
    * passed to handleException and an empty string is returned.
    */
   public  String getImei() {
       String imei;
       try{
    	   TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    	   imei = telManager.getDeviceId();
       } catch (Exception ex) {
    	   imei = "";
    	   orderController.handleException(ex);
       }
       return imei;
   }
   
/**
 * Counts non-empty streets over all 40 slots; it relies on initStreets having replaced the null
 * entries.
 */
public int countStreets(){
	int count = 0;
	for(int i=0; i<streetList.length; i++){
		if(!streetList[i].equals(""))
			count++;
	}
	return count;
}
/**
 * Builds a new notification on each call, so different ids show separate notices and a repeated id
 * replaces its earlier one. Unlike the tray notice it has neither FLAG_NO_CLEAR nor CLEAR_TOP, and
 * exceptions go to handleException.
 */
public void showNotificationById(String message, int id){
    try{
		Context context = getApplicationContext();
		String contentTitle = getResources().getString(R.string.app_name2);
		Notification notification = new Notification(R.drawable.taxi,message, System.currentTimeMillis());
		notification.setLatestEventInfo(this,contentTitle,message,
	        PendingIntent.getActivity(this, 0, new Intent(this, lunchActivity.class), PendingIntent.FLAG_UPDATE_CURRENT)
	    );
		notificationManager.notify(id, notification);
    } catch(Exception ex){
    	orderController.handleException(ex);
    }
    
}
	
}
