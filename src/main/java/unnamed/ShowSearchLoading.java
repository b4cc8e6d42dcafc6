/*
 * Opens the waiting dialog for SearchDomThread and stores it in owner.progressDialog, where the
 * later runnables find it to dismiss. owner.activity is not null-checked here because run posts
 * this only when it is set.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowSearchLoading implements Runnable {
	final SearchDomThread owner;
	
	ShowSearchLoading(SearchDomThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try{
			//Отображаем диалог ожидания со старутовым сообщением
			String message = owner.activity.getResources().getString(R.string.loading);
			owner.progressDialog = owner.activity.showProgress(message);		
		}catch (Exception e){    		
			Log.e("toast"," "+ e.getMessage());	    	
		}			
	}
}
