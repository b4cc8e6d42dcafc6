/*
 * Downloads serverHost/updclient/<apkName> into an app file of the same name, then opens it with
 * the package installer. The steps are: connect once to read Content-Length; compare it with free
 * space on the data directory; open the stream; copy it in 1024-byte reads while posting progress;
 * dismiss; install. Every dialog and toast is posted through a Handler, because the work runs off
 * the UI thread.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import telsanix.personal.R;
import telsanix.personal.myApp;

public final class UpdateDownloadThread extends Thread {
	
	myApp app;
	/**
	 * new Handler() binds to the Looper of the thread running the constructor, so the object must
	 * be built on a thread that has one, such as the UI thread.
	 */
	private Handler handler = new Handler();
	ProgressDialog progressDialog;

	public UpdateDownloadThread(myApp m) {
		this.app = m;
		// start comes last, after app is set.
		start();
	}

	@Override
	public final void run() {
		String uri = "http://"+app.serverHost+"/updclient/";
		InputStream inputStream = null;
		FileOutputStream fos = null;
		URLConnection uConn = null;
		URL updateURL = null;
		boolean connectionSuccess = false;

		// With apkName still null, nothing is downloaded and no message is shown.
		if (uri != null && app.apkName != null) {
			try {				
				Log.v("DownloadUpdate","downloading data");
				updateURL = new URL(uri + app.apkName);
				uConn = updateURL.openConnection();
				// This connection serves only for the length; openStream below opens the URL a
				// second time for the content.
				uConn.connect();
				connectionSuccess = true;
			} catch (Exception ex) {
				Log.v("DownloadUpdate","exception in downloadData");
				ex.printStackTrace();
				handler.post(new ShowDownloadError(this, R.string.mes_check_internet));
			}
		}

		if(connectionSuccess){
			try{

				//Content-Length is the size of download file in bytes
				long lenghtOfFile = uConn.getContentLength();
				boolean isSpaceSufficient;

				//Check for enough space
				StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
				// The cast comes before the multiply, so it is done in long. For example, 4096 ×
				// 50000 gives 204,800,000 bytes without int overflow.
				long sdAvailSize = (long)stat.getBlockSize() * stat.getAvailableBlocks();

				// Free space must be strictly greater than the file length.
				if(sdAvailSize > lenghtOfFile){
					isSpaceSufficient = true;
				}else{
					handler.post(new LowSpaceToast(this));
					isSpaceSufficient = false;
				}
				if(isSpaceSufficient){
					Log.v("DownloadUpdate","lenghtOfFile = "+lenghtOfFile);
					
					inputStream = updateURL.openStream();
					//Creating progressDialog in MainThread
					handler.post(new ShowLoadingDialog(this));
					fos = app.getApplicationContext().openFileOutput(app.apkName, Context.MODE_WORLD_READABLE);
					int byteRead = 0;
					byte[] buffer = new byte[1024];
					int total = 0;
					while(true){
						byteRead = inputStream.read(buffer);
						if( byteRead == -1){
							break;
						}
						total += byteRead;
						// 100L keeps total*100 in long. For example, 4096 of 8192 bytes gives 50.
						int totalK = (int)(total*100L / lenghtOfFile);
						// One progress post is made per read, so there is up to one per 1024
						// bytes.
						handler.post(new UpdateProgressMessage(this, totalK));
						Log.v("DownloadUpdate","total = "+ totalK);
						fos.write(buffer,0, byteRead);
					}
					handler.post(new DismissProgressDialog(this));
					inputStream.close();					
					fos.close();										
					Log.v("DownloadUpdate","downloading finished");		

					//Starting installation proccess
					OrderController controller = app.orderController;
										
					try{
						// getFileStreamPath names the same file that openFileOutput wrote under
						// apkName.
						File file = controller.context.getFileStreamPath(controller.app.apkName);
						if (file != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							controller.app.lunchScreen.startActivity(intent);
						}
					}catch(Exception ex){
						// An installer start that fails is only reported, and no message is shown.
						controller.reportError(ex);
					}					
				}			
			}catch(FileNotFoundException e){
				e.printStackTrace();
				//Showing error message dialog
				handler.post(new ShowDownloadError(this, R.string.not_file));

			}catch(Exception ex){
				ex.printStackTrace();
				//the progress dialog is shown once the stream is open
				if(inputStream != null){
					handler.post(new DismissProgressDialog(this));
				}
				handler.post(new ShowDownloadError(this, R.string.mes_check_internet));
			}finally{
				// On the normal path both streams were already closed above, so this closes them a
				// second time.
				try{
					if(inputStream != null) inputStream.close();
					if(fos != null) fos.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}	
	}
}
