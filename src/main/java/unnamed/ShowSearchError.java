/*
 * Closes the house search's waiting dialog and shows an error dialog that is always titled
 * error_connection. The body is mes_check_internet when the request threw. It is mes_not_adress
 * when a reply arrived but its first entry was empty.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowSearchError implements Runnable {
	final SearchDomThread owner;
	
	ShowSearchError(SearchDomThread owner) {
		this.owner = owner;
	}
	
    public final void run() {
    	try{
    		// Both branches dismiss the waiting dialog first, so it does not stay on top of the
    		// message.
    		if(owner.connectionFailed){
				//Скрываем диалог ожидания, если он существует
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}						
				//Вывод сообщения об ошибке
				String t = owner.activity.getResources().getString(R.string.error_connection);
				String m = owner.activity.getResources().getString(R.string.mes_check_internet);						
				owner.activity.showMessageDialog(t, m);									
			}else{
				//Скрываем диалог ожидания, если он существует
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}										
				String t = owner.activity.getResources().getString(R.string.error_connection);
				String m = owner.activity.getResources().getString(R.string.mes_not_adress);														
				owner.activity.showMessageDialog(t, m);															
			}
		}catch (Exception e){    		
			Log.e("toast"," "+ e.getMessage());	    	
		} 		
	}
}
