/*
 * Tests drive the address-picking screens end to end against the in-process dispatcher. Each test
 * writes a service and region into the "settings" preferences, starts the launcher form, and walks
 * from it into the search, house list, history, favourites or map screens. Every hand-over goes
 * through next, which builds the activity the previous screen started. Lists, toasts and dialogs
 * are checked only after waitFor has idled the main looper until background results land. Branches
 * are steered by writing straight to the app object (fromStreet, regionName, direction,
 * streetList) and to the "maptype" and "allow_coord_order" settings, so each write must come
 * before the click that reads it.
 */
package telsanix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telsanix.personal.R;
import telsanix.personal.myApp;

/** The address by search, houses, entrance, history and favourites, and the address on a map. */
public class AddressTest extends AppTestBase {

	/** The form of a "Такси Волга" (Самара) client, its start done; maptype as given. */
	private lunchActivity start(String mapType) {
		// The values are written with commit, which is synchronous, before the launcher is built,
		// so the form reads this service, region and map type during its own creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("slugbaname", "Такси Волга")
				.putString("slugbaid", "101").putString("regionname", "Самара").putString("maptype", mapType).commit();
		lunchActivity form = startApp();
		// The form is returned only once needsRestore is false, so callers never act on a form
		// that is still restoring.
		waitFor(() -> !form.needsRestore);
		return form;
	}

	/**
	 * Waits until the adapter exists and holds at least one row; an adapter that stays empty keeps
	 * it waiting until waitFor's time-out throws.
	 */
	private void waitForList(ListActivity screen) {
		waitFor(() -> screen.getListAdapter() != null && screen.getListAdapter().getCount() > 0);
	}

	/** Picks an item of the entrance dialog; the order form that comes back. */
	private lunchActivity entrance(Activity screen, int item) {
		// Clicks the latest alert dialog, so the entrance dialog must be the last one shown; item
		// is a position in its list, and the pick must start the order form or next throws.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return next(screen, lunchActivity.class);
	}

	/** The map of the "maptype" setting, as the address screen of the from (to) field opens it. */
	private <T extends Activity> T map(lunchActivity form, boolean from, Class<T> type) {
		// from selects the pickup field, otherwise the destination; both lead through
		// AdressActivityGoogle, whose point button opens the map class chosen by the maptype
		// setting, so type must match that setting.
		if (from)
			form.fromOnClick(null);
		else
			form.toOnClick(null);
		AdressActivityGoogle address = next(form, AdressActivityGoogle.class);
		address.pointOnClick(null);
		return next(address, type);
	}

	/**
	 * An empty maptype makes the point button open the OSM map, and the search screen is reached
	 * from that map's edit button; searchOnClick only starts the request, so callers still wait
	 * for its list or toast.
	 */
	private AdressActivity search(String text) {
		lunchActivity form = start("");
		MapMyLocationChangeActivityOSM map = map(form, true, MapMyLocationChangeActivityOSM.class);
		map.editOnClick(null);
		AdressActivity search = next(map, AdressActivity.class);
		((EditText) search.findViewById(R.id.searchEditText)).setText(text);
		search.searchOnClick(null);
		return search;
	}

	/**
	 * The phone is saved in the app and given the same code on the dispatcher, so this client
	 * counts as registered when the price is requested below.
	 */
	@Test
	public void streetThenHouseThenEntranceGiveThePickup() {
		((myApp) RuntimeEnvironment.getApplication()).saveSetting("phone", "Самара", PHONE, "1234");
		server.client(PHONE).code = "1234";
		AdressActivity search = search("ленингр");
		waitForList(search);
		shadowOf(search.getListView()).performItemClick(0);
		DomActivity houses = next(search, DomActivity.class);
		waitForList(houses);
		// The house list is filled in the background; row 3 is house 5, and its click opens the
		// entrance dialog whose item 7 leads to the form showing street, house and entrance.
		assertEquals("5", houses.getListAdapter().getItem(3));
		shadowOf(houses.getListView()).performItemClick(3);
		lunchActivity form = entrance(houses, 7);
		assertEquals("Ленинградская д. 5, 3", text(form, R.id.fromTextView));
		// fromPointText lists longitude before latitude, the reverse of the GeoPoint and the
		// server's places order used elsewhere in these tests.
		assertEquals("(50.096,53.1901)", form.app.fromPointText);

		// a saved address picked after it is priced at its own street and house, not at that point
		// (a Yandex map type: its geocoder fails here at once, Android's waits out its time-out)
		form.putSetting("maptype", form.app.mapTypeNames[4]);
		// The history row is inserted straight into the app's store and the history screen is
		// built without an intent; its row 0 is then handed to a new order form.
		form.app.insertHistory("Галактионовская", "46", "63", "Самара", "1", "", "Галактионовская, 46, 1", "", "");
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		shadowOf(history.getListView()).performItemClick(0);
		lunchActivity again = next(history, lunchActivity.class);
		assertEquals("Галактионовская д. 46, 1", text(again, R.id.fromTextView));
		again.findViewById(R.id.buttonPrice).performClick();
		// The price text ends with the currency only once the dispatcher has replied. The server's
		// first place is then compared as latitude, longitude to within 1e-9, which shows the
		// street's own position was sent rather than the point from the earlier pick.
		waitFor(() -> text(again, R.id.priceTextView).endsWith(again.app.currency));
		assertArrayEquals(new double[] { 53.1931, 50.0924 }, server.order(Integer.parseInt(again.app.orderId)).places.get(0).at, 1e-9);

		// a street whose houses the dispatcher does not know: no empty house is listed, the screen says so
		again.app.fromStreet = "Садовая";
		Robolectric.buildActivity(DomActivity.class).setup();
		waitFor(() -> latestMessage().equals(string(R.string.mes_not_adress)));
	}

	@Test
	public void plusOpensTheAddressOfTheNextDropOff() {
		lunchActivity form = start("");
		form.app.streetList[0] = "Ленинская";
		form.addToOnClick(null);
		assertEquals(1, form.app.currentIndex);
		assertEquals("kuda", form.app.direction);
		next(form, AdressActivityGoogle.class);
	}

	@Test
	public void searchBranchesHistoryAndFavourites() {
		AdressActivity search = search("Несуществующая");
		waitFor(() -> string(R.string.mes_not_find).equals(ShadowToast.getTextOfLatestToast()));

		// Port 1 has nothing listening, so the repeated search fails with the connection-error
		// dialog. The port is set back at once, since every later request in this test reads the
		// same property.
		System.setProperty("http.proxyPort", "1");
		search.searchOnClick(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& string(R.string.error_connection).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		// with no city set the (Google) search finds nothing and says so, it lists no empty entry
		int toasts = ShadowToast.shownToastCount();
		// maptype is written through lunchScreen, the form that holds the settings; both it and
		// regionName are restored after the wait so the object search below runs with the default
		// map type and the city.
		search.app.lunchScreen.putSetting("maptype", "Google");
		search.app.regionName = "";
		search.searchOnClick(null);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		search.app.regionName = "Самара";
		search.app.lunchScreen.putSetting("maptype", "");

		// an object needs no house: the pickup asks for its entrance at once
		((EditText) search.findViewById(R.id.searchEditText)).setText("вокзал");
		search.searchOnClick(null);
		waitForList(search);
		shadowOf(search.getListView()).performItemClick(0);
		// Picking an object sets fromOrgId at once and opens the entrance dialog with no house
		// list; item 4 gives the entrance stored in fromEntrance.
		assertEquals("501", search.app.fromOrgId);
		lunchActivity form = entrance(search, 4);
		assertEquals("Центральный вход", form.app.fromEntrance);

		// the details screen keeps that pickup as a favourite, the favourites give it back
		myApp app = search.app;
		form.fromOnClick(null);
		AdressActivityGoogle address = next(form, AdressActivityGoogle.class);
		address.detailOnClick(null);
		DetailAdressActivity details = next(address, DetailAdressActivity.class);
		((EditText) details.findViewById(R.id.commentEditText)).setText("У входа");
		details.favoriteOnClick(null);
		// fromOrgId is cleared before the favourites open, so the asserts below prove the value
		// came back from the stored favourite and not from the earlier pick.
		app.fromOrgId = "";
		address.favoriteOnClick(null);
		FavoriteActivity favourites = next(address, FavoriteActivity.class);
		shadowOf(favourites.getListView()).performItemClick(0);
		assertEquals("501", app.fromOrgId);
		assertEquals("У входа", app.fromComment);
		assertEquals("Ж/д вокзал, Центральный вход", text(next(favourites, lunchActivity.class), R.id.fromTextView));

		app.insertHistory("Ленинская", "9", "63", "Самара", "", "", "Ленинская, 9", "2", "");
		// direction is set to "kuda" on the app before the history screen is built, so the picked
		// entry fills the destination field instead of the pickup.
		app.direction = "kuda";
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		shadowOf(history.getListView()).performItemClick(0);
		assertEquals("Ленинская д. 9", text(next(history, lunchActivity.class), R.id.toTextView));
	}

	/** The address screen: the city's streets filtered as typed, the client's address history, deleting from it. */
	@Test
	public void addressScreenFiltersTheStreetsAndListsTheHistory() {
		// This setting is present before the form starts, as in every test here that presses the
		// order button.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("najimalok", "najimalok").commit();
		((myApp) RuntimeEnvironment.getApplication()).saveSetting("phone", "Самара", PHONE, "1234");
		server.client(PHONE).code = "1234";
		lunchActivity form = start("");
		form.app.setFromAddress("Ленинградская", "1", "2");
		form.app.setToAddress("Ленинская", "9", "");
		form.findViewById(R.id.buttonOrder).performClick();
		// The order has gone through once the reply has left a non-empty "approw" setting.
		waitFor(() -> !form.getSetting("approw").equals(""));
		form.app.serviceHost = ""; // as in a new start: the service is applied and its addresses loaded again
		lunchActivity again = start("");
		again.fromOnClick(null);
		AdressActivityGoogle address = next(again, AdressActivityGoogle.class);
		ListView list = (ListView) address.findViewById(R.id.AdresslistView);
		((EditText) address.findViewById(R.id.autoCompleteTextViewSearch)).setText("ленингр");
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		next(address, DomActivity.class);

		// Clearing the filter shows two rows, the pickup and the destination of the order just
		// sent.
		address.discardOnClick(null);
		assertEquals(2, list.getCount());
		// The list is measured and laid out by hand so that getChildAt returns a row view; the
		// row's context menu then appears as an alert dialog whose item 0 deletes the address.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "Адрес удален из базы данных".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
		// The delete also removes the street from the stored "adress_history" setting, not only
		// from the list.
		assertFalse(again.getSetting("adress_history").contains("Ленинская"));
		shadowOf(list).performItemClick(0);
		// The one row left is the pickup, and picking it brings its saved entrance back with it.
		assertEquals("Ленинградская д. 1, 2", text(next(address, lunchActivity.class), R.id.fromTextView));
	}

	@Test
	public void mapTapGivesTheAddressAndReadyLeadsOn() {
		lunchActivity form = start("");
		// A scan result is registered before the map opens, so find-me below has a wifi network to
		// locate by when there is no fix.
		ScanResult wifi = new ScanResult();
		wifi.BSSID = "00-11-22-33-44-66";
		shadowOf((WifiManager) form.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(wifi));
		MapMyLocationChangeActivityOSM osm = map(form, true, MapMyLocationChangeActivityOSM.class);
		// no address there: the service allows an order to the coordinates, or else none
		osm.singleTapConfirmedHelper(new GeoPoint(53.0, 50.0));
		// A point with no address is shown as longitude;latitude, and ordering stays enabled until
		// allow_coord_order is set to "0", after which the same tap shows the not-set text and
		// disables the button.
		waitFor(() -> text(osm, R.id.searchTextView).equals("50.0;53.0"));
		assertTrue(osm.orderButton.isEnabled());
		osm.singleTapConfirmedHelper(new GeoPoint(53.25, 50.25)); // a park: no street
		waitFor(() -> text(osm, R.id.searchTextView).equals("50.25;53.25"));
		form.putSetting("allow_coord_order", "0");
		osm.singleTapConfirmedHelper(new GeoPoint(53.0, 50.0));
		waitFor(() -> text(osm, R.id.searchTextView).equals(string(R.string.adress_not_set)));
		assertFalse(osm.orderButton.isEnabled());

		// find-me without a fix: the Locator finds the wifi network around, the map centres there
		osm.onClickFindMe(null);
		// The map is centred on the found position, checked to 0.0001 of latitude.
		waitFor(() -> text(osm, R.id.searchTextView).equals("Ленинская, 1"));
		assertEquals(53.193, osm.mapView.getMapCenter().getLatitude(), 0.0001);

		osm.singleTapConfirmedHelper(new GeoPoint(53.1880, 50.0931));
		waitFor(() -> text(osm, R.id.searchTextView).equals("Ленинградская, 1"));
		assertTrue(osm.orderButton.isEnabled());
		// Ready on a found address opens the entrance dialog; picking item 6 hands street, house
		// and entrance to the form.
		osm.buttonReadyOnClick(null);
		assertEquals("Ленинградская д. 1, 2", text(entrance(osm, 6), R.id.fromTextView));

		// the Yandex map starts where the form's position came from (the Locator) when there is no fix
		form.putSetting("maptype", form.app.mapTypeNames[4]);
		// setLocation gives the form a position while there is no fix; the Yandex map of the
		// destination field opens centred there, so a touch at the map's middle looks up that
		// position.
		Location located = new Location("my");
		located.setLatitude(53.1936);
		located.setLongitude(50.1032);
		form.setLocation(located);
		MapMyLocationChangeActivity yandex = map(form, false, MapMyLocationChangeActivity.class);
		View map = yandex.findViewById(R.id.map);
		// An ACTION_UP at the centre is the touch the map answers; the address lookup runs in the
		// background, hence the wait.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		waitFor(() -> text(yandex, R.id.searchTextView).equals("Ленинская, 4"));
		assertTrue(yandex.buttonMakeOrder.isEnabled());
		yandex.buttonReadyOnClick(null);
		assertEquals("Ленинская д. 4", text(next(yandex, lunchActivity.class), R.id.toTextView));
		// its satellite layer is shown and kept as a Yandex map type
		RoboMenu menu = new RoboMenu();
		// RoboMenu lets the options menu be built without a window; the item with id 222 in the
		// first submenu must carry the satellite title, and choosing it stores that title as
		// maptype.
		yandex.onCreateOptionsMenu(menu);
		MenuItem satellite = menu.getItem(0).getSubMenu().findItem(222);
		assertEquals(string(R.string.sputnik), satellite.getTitle().toString());
		yandex.onOptionsItemSelected(satellite);
		assertEquals(string(R.string.sputnik), form.getSetting("maptype"));

		// a street-type name without a house asks for the house
		yandex.app.streetList[0] = "Ленинский проспект";
		yandex.app.houseList[0] = "";
		yandex.buttonReadyOnClick(null);
		next(yandex, DomActivity.class);

		// no address there, or one without a street: the order goes to the coordinates, however short
		form.putSetting("allow_coord_order", "1");
		// setPositionNoAnimationTo moves the centre at once, so the next touch asks for that exact
		// point; only the end of the shown text, the longitude part, is checked.
		yandex.mapController.setPositionNoAnimationTo(new ru.yandex.yandexmapkit.utils.GeoPoint(53.4, 50.4));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		waitFor(() -> text(yandex, R.id.searchTextView).endsWith(";50.4"));
		yandex.mapController.setPositionNoAnimationTo(new ru.yandex.yandexmapkit.utils.GeoPoint(53.25, 50.25));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		waitFor(() -> text(yandex, R.id.searchTextView).endsWith(";50.25"));
	}
}
