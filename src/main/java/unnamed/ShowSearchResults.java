/*
 * On a successful house search, closes the waiting dialog. It then passes the parsed '#' entries
 * in app.menuNames to the activity's showAddresses, with an empty second argument.
 */
package unnamed;

import android.util.Log;

final class ShowSearchResults implements Runnable {
	final SearchDomThread owner;
	
	 ShowSearchResults(SearchDomThread owner) {
		this.owner = owner;
	}
    public final void run() {
    	try{
			//Скрываем диалог ожидания, если он существует
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}									
			//Показываем данные форму со спиком найденных домов
			owner.activity.showAddresses(owner.app.menuNames, "");
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}       				
	}
}
