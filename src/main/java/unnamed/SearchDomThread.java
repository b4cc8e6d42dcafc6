/*
 * Searches for houses on a given street and city over HTTP on its own thread and hands the list to
 * the DomActivity screen. The constructor starts the thread. run posts ShowSearchLoading and
 * stores the '#'-separated reply in app.menuNames. It then posts one of DismissSearchDialog,
 * ShowSearchResults or ShowSearchError, which read this object's fields.
 */
package unnamed;

import android.app.ProgressDialog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import telsanix.activity.DomActivity;
import telsanix.personal.myApp;

public final class SearchDomThread extends Thread {
	DomActivity activity;
	myApp app;
	boolean connectionFailed;	
	String street, city;
	ProgressDialog progressDialog;
		
	public SearchDomThread(myApp m, String street, String city) {
		app = m;
		connectionFailed = false;	
		this.activity = DomActivity.instance;
		this.street = street;
		this.city = city;
		start();
	}

	@Override
	public final void run() {
		if(activity != null){
			activity.handler.post(new ShowSearchLoading(this));							
		}
		 		
		// On failure the reply is empty, and "".split("#") gives one empty entry. So menuNames[0]
		// still exists and the error branch is taken.
		app.menuNames = searchDomAddresses(); 	
		
		int nL = app.menuNames.length;
		// A first entry of "nofing" only closes the waiting dialog; no list and no error are
		// shown.
		if(app.menuNames[0].equals("nofing")){
			if(activity != null){
				activity.handler.post(new DismissSearchDialog(this));				
			}		
		}else{
			if(!connectionFailed && !app.menuNames[0].equals("")){
				if(activity!= null){
					activity.handler.post(new ShowSearchResults(this));								
				}		
			}else{
				//Вывод сообщения об ошибке
				if(activity != null){
					activity.handler.post(new ShowSearchError(this));
				}				
			}
		}					    					    			
	}

	// Поиск дома по заданной улице
	private String[] searchDomAddresses(){
	    String responseString = "";
	    HttpURLConnection conn = null;
		try{
			
		URL url = new URL("http://"+app.serviceHost+"/clientService/searchDom.php?street="+URLEncoder.encode(street, "UTF-8")+"&mcity="+URLEncoder.encode(city, "UTF-8")+"&region="+URLEncoder.encode(app.regionCode, "UTF-8")+"&DB_PORT="+app.dbPort+"&DBNAME="+app.dbName+"&REMOTE_ADDR="+app.remoteAddr);
		
		conn = (HttpURLConnection) url.openConnection(); 				
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET"); 		
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.connect();
        Charset charset = Charset.forName("UTF8");
		
		String line;
	     InputStream is = new DataInputStream((InputStream)conn.getInputStream());
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
	    
	    while((line = reader.readLine()) != null){
	    	responseString += line;
	    }
	    reader.close();
	    is.close();
	    
		} 
		catch(Exception ex){
			System.out.println("Nay, did not work");
			// ShowSearchError reads this to choose the internet message over the not-found one.
			connectionFailed = true;
		} 		
		finally{
			if(conn != null)
				conn.disconnect();
		}
		// Lines are joined and then split on '#', so "1#2a#3" gives three entries.
		return responseString.split("#");
	}
}
