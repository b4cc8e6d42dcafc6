/*
 * Hides the house search's waiting dialog and shows nothing else. SearchDomThread posts it when
 * the first reply entry is "nofing". Any exception is logged under the tag "toast".
 */
package unnamed;

import android.util.Log;

final class DismissSearchDialog implements Runnable {
	final SearchDomThread owner;
	
	DismissSearchDialog(SearchDomThread owner) {
		this.owner = owner;
	}
	
    public final void run() {
    	try{
			//Скрываем диалог ожидания, если он существует
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}   			
	}
}
