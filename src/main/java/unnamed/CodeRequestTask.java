/*
 * Requests a password from the service over HTTP on its own thread and turns the reply into
 * updates on the authentication screen. The constructor starts the thread at once. run posts
 * ShowPasswordLoading, then blocks in requestPassword, then posts at most one result runnable
 * through activity.handler. Those runnables read this object's username, password,
 * connectionFailed and progressDialog fields. progressDialog is filled by the loading runnable
 * before the later ones dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import telsanix.activity.AuthenticationActivity;
import telsanix.personal.myApp;

public final class CodeRequestTask extends Thread {
	
	CharSequence username;
	String password;
	myApp app;
	boolean connectionFailed = false;
	ProgressDialog progressDialog = null;
	AuthenticationActivity activity;	
	
	Handler handler = new Handler();
		
	public CodeRequestTask(myApp m, CharSequence userName, String password) {
		this.app = m;
		this.username = userName;
		this.password = password;
		// This is read once, here. If it is null, every UI post below is skipped, but the request
		// and the settings writes still happen.
		this.activity = AuthenticationActivity.instance;		
		// start() comes last, so every field above is set before run begins.
		start();
	}
	
	@Override
	public final void run() {

		if(activity != null){
			activity.handler.post(new ShowPasswordLoading(this));		
		}				
		
		// This blocks until the reply arrives or the request fails. On failure the result is
		// whatever was read so far, normally empty, and connectionFailed is set.
		String reply = requestPassword();
		String []responseValues = reply.split(";");
		// A valid reply has two fields, such as "newPass;pokazivat". An empty reply or a single
		// field such as "estPass" goes to the error branch.
		if(responseValues.length == 2){
			String showMode = responseValues[1];
			//Если nepokazivat
			if(showMode.equals("nepokazivat")){
				app.lunchScreen.setSetting("pcode","set");
				app.lunchScreen.setSetting("phoneRef","set");
				app.lunchScreen.setSetting("pozRef","set");		
				
			}else{
				//если отображываем телефон руками сбрасываем настройки
			if(showMode.equals("pokazivat")){
				app.lunchScreen.setSetting("pcode","");
				app.lunchScreen.setSetting("phoneRef","");
				app.lunchScreen.setSetting("pozRef","");
			
				}
			}
		// Any first field other than the three below posts nothing.
		String pass = responseValues[0];
		if(pass.equals("estPass")){
			//Отображаем окно повторной отправки
			if(activity != null){
				activity.handler.post(new ShowPasswordSentScreen(this));
			}
		}else if(pass.equals("newPass")){
			//Показываем окно ввода пароля с уведомлением об отправке сообщения с паролем
			if(activity != null){
				activity.handler.post(new ShowNewPasswordScreen(this));
			}
		}else if(pass.equals("prevCount")){
			//Выводим сообщение об превышении лимита
			if(activity != null){
				activity.handler.post(new ShowPassLimitMessage(this));	
			}			
		}

		}else{
			//на экране выводим уведомление о том, что пароль еще не разослан
			if(activity != null){
				activity.handler.post(new ShowPasswordRequestError(this));			
			}						
		}
	}	
				
	private String requestPassword(){
	    String responseString = "";
		HttpURLConnection conn = null;
		try{
			//Reading service name
			String serviceName = app.lunchScreen.getSetting("slugbaname");
			//Building request to dispatcher
			URL url = new URL("http://"+ app.serviceHost +"/clientService/getPassword2.php?username="+URLEncoder.encode(username.toString())+"&password="+ URLEncoder.encode(password)+"&DB_PORT="+app.dbPort+"&DBNAME="+app.dbName+"&REMOTE_ADDR="+app.remoteAddr+"&slugba="+URLEncoder.encode(serviceName));
			
			conn = (HttpURLConnection) url.openConnection(); 
			// If this connect timeout of 15000 ms expires, it throws and is handled below as a
			// failed connection.
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET"); 				
			conn.connect();			
			String line;
			InputStream is = new DataInputStream((InputStream)conn.getInputStream());
			Charset charset = Charset.forName("UTF8");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
			
			// Lines are joined without separators, so the lines "newPass;" and "pokazivat" become
			// "newPass;pokazivat".
			while((line = reader.readLine()) != null){
				responseString += line;				
			}	
			reader.close();
			is.close();
		}
		catch(Exception ex){
			System.out.println("Nay, did not work");
			// ShowPasswordRequestError reads this to choose the connection message over the
			// generic one.
			connectionFailed = true;
		}
		finally{
			if(conn != null) conn.disconnect();
		} 		
		return responseString.trim();
	}
	
}
