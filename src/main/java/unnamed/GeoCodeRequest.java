/*
 * Resolves a map point to an address on a background thread and writes it into the shared myApp
 * order state. run tries geocodeAddress first, then reverseGeocode. If both fail and the
 * allow_coord_order setting is "1", it uses the raw coordinates. The direction field sends the
 * result either to the from* fields ("otkuda") or to the list slots at currentIndex ("kuda").
 * Button runnables are posted as each case is chosen. If the activity exists, SetMapAddressText is
 * posted last, so it shows the final mapAddressText.
 */
package unnamed;

import telsanix.activity.MapMyLocationChangeActivity;
import telsanix.personal.R;
import telsanix.personal.myApp;

public final class GeoCodeRequest extends Thread {
	MapMyLocationChangeActivity activity;
	myApp app;
	String longitude, latitude;
	
	public GeoCodeRequest(myApp m, String latitude, String longitude) {
		this.app = m;
		activity = MapMyLocationChangeActivity.instance;
		this.latitude = latitude;
		this.longitude = longitude;
		start();
	}
	
	/**
	 * The input is expected as "region;city;street[;house]", and fewer than three fields changes
	 * nothing. For example, "R;C;Main St;12" gives house "12" and map text "Main St, 12".
	 * "R;C;Main St;" splits to only three fields because split drops the trailing empty one, so
	 * the house becomes "".
	 */
	private void applyGeocodeResult(String result){
		String []addr = result.split(";");
		if(addr.length >= 3){
			//Разблокируем кнопку оформления заказа, адрес найден
			if(activity != null){
				activity.handler.post(new EnableMapButtonOnResult(this));													
			}
			if(app.direction.equals("otkuda")){
				app.fromRegion = addr[0];
				app.fromCity = addr[1];
				app.fromStreet = addr[2];
				if(addr.length == 4){
					app.fromHouse = addr[3];
				}else{
					app.fromHouse = "";
				}
				app.fromOrgId = "";
				app.fromPointText = "("+longitude+","+ latitude+")";																							
			}else{
				if(app.direction.equals("kuda")){
					app.regionList[app.currentIndex] =addr[0];
					app.cityList[app.currentIndex] = addr[1];
					app.streetList[app.currentIndex] = addr[2];
					if(addr.length == 4){
						app.houseList[app.currentIndex] = addr[3];
					}
					else{
						app.houseList[app.currentIndex] = "";
					}
					app.orgIdList[app.currentIndex] = "";
					app.pointTextList[app.currentIndex] = "("+longitude+","+latitude+")";
				}
			}
			// With five or more fields, the house is cleared and the text is the street alone, the
			// same as with three fields.
			if(addr.length == 4){
				app.mapAddressText = addr[2] + ", " + addr[3];
			}
			else
			{
				app.mapAddressText = addr[2];
			}													
		}
	}
	
	@Override
	public final void run() {						
		boolean accur = false;
		
		String[]adresses;
		
		adresses = app.orderController.geocodeAddress(latitude, longitude);
		
		if(adresses.length > 0){
			// Only the first geocoding candidate is tried.
			if(!adresses[0].equals(";;;") && adresses[0].split(";").length >= 3){
				String reserveAddress = adresses[0];
				applyGeocodeResult(reserveAddress);
				accur = true;
			}
		}

		if(!accur){						
			//Запрашиваем обратное геокодирование
			String addr = app.orderController.reverseGeocode(longitude +","+ latitude);
			
			String []adresses2 = addr.split(";");
			if(adresses2.length >= 3){						
				applyGeocodeResult(addr);
			}else{
				if(app.lunchScreen.getSetting("allow_coord_order").equals("1")){						
					// Each coordinate is cut to at most nine characters, so "55.7558261" becomes
					// "55.755826". The pair is then stored in the street field as "lat;long".
					String savedLat = latitude.substring(0, Math.min(9, latitude.length()));
					String savedLong = longitude.substring(0, Math.min(9, longitude.length()));

					String reserveAddress = savedLat +";"+ savedLong;

					//Разблокируем кнопку оформления заказа с коррдинатами
					if(activity != null){
						activity.handler.post(new EnableMapButtonOnFallback(this));
					}

					if(app.direction.equals("otkuda")){
						app.fromRegion = "";
						app.fromCity = "";
						app.fromStreet = reserveAddress;
						app.fromHouse = "";
						app.fromOrgId = "";
						app.fromPointText = "("+longitude+","+latitude+")";																									
					}else{
						if(app.direction.equals("kuda")){
							app.regionList[app.currentIndex] = "";
							app.cityList[app.currentIndex] = "";
							app.streetList[app.currentIndex] = reserveAddress;
							app.houseList[app.currentIndex] = "";
							app.orgIdList[app.currentIndex] = "";
							app.pointTextList[app.currentIndex] = "("+longitude+","+latitude+")";									
						}
					}
					app.mapAddressText = reserveAddress;
				}else{		
					if(activity != null){
						activity.handler.post(new DisableMapButton(this));          
						String t =activity.getResources().getString(R.string.adress_not_set);
						app.mapAddressText = t;
					}							
				}
			}
		}
		if(activity != null){
			activity.handler.post(new SetMapAddressText(this));														
		}									
	}
}
