/*
 * Part of the stand-in for the taxi dispatcher (see Dispatcher): one order, or a price quote (draft).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Order {
	/** Status texts; step 0..3. A cancelled order has step -1. */
	public static final String[] STATUS = { "Поиск машины", "Машина в пути", "Машина на месте", "Выполнен" };
	public static final String CANCELLED = "Отменён";

	/** One address of the route: the pickup first, then the drop-offs. at = {lat, lon} or null. */
	public static final class Place {
		public String city, street, house, entrance = "", idOrg;
		public double[] at;

		Place(String city, String street, String house, String idOrg) {
			this.city = city == null ? "" : city;
			this.street = street == null ? "" : street;
			this.house = house == null ? "" : house;
			this.idOrg = idOrg == null ? "" : idOrg;
		}

		public String text() {
			String s = street + (house.isEmpty() ? "" : " д. " + house);
			return entrance.isEmpty() ? s : s + ", " + entrance;
		}
	}

	public final int id;
	public final String phone, firmId, city;
	public final List<Place> places = new ArrayList<>();
	public String time, tariff = "", options = "", payment = "nal", phone2 = "", comment = "";
	public String reason = "", review = "", reviewComment = "", status = STATUS[0];
	public int step, base, markup, fixed, bonus;
	public double km;
	public boolean draft, confirmed, closed;
	public Data.Car car;
	long changed = System.currentTimeMillis();

	Order(int id, String phone, String firmId, String city) {
		this.id = id;
		this.phone = phone;
		this.firmId = firmId;
		this.city = city;
	}

	public int price() { return fixed > 0 ? fixed : base + markup; }
	public boolean open() { return !draft && step >= 0 && step < 3; }

	/** Distance of the car on its way to the pickup, km, one decimal ("0.0" otherwise). */
	public String carKm() {
		double d = step != 1 || places.get(0).at == null ? 0 : Data.km(new double[] { car.lat, car.lon }, places.get(0).at);
		return String.format(Locale.US, "%.1f", d);
	}

	String carText() { return car == null ? "№" : car.model + " № " + car.number; }
	String to() { return places.size() > 1 ? places.get(places.size() - 1).text() : ""; }

	/** Current-order row, 15 fields (see the contract in Dispatcher). */
	String row() {
		return String.join(";", "" + id, time, status, carText(), carKm(), "" + price(), places.get(0).text(), to(),
				"" + fixed, fixed > 0 ? "0" : "1", car == null ? "" : "" + car.lat, car == null ? "" : "" + car.lon,
				payment, step == 3 ? "" + price() : "", markup > 0 ? "" + markup : "");
	}

	/** History row, 20 fields (see the contract in Dispatcher). */
	String historyRow() {
		Place from = places.get(0), last = places.size() > 1 ? places.get(places.size() - 1) : new Place("", "", "", "");
		return String.join(";", "" + id, status, time, car == null ? "" : carText(), "" + price(), review,
				car == null ? "" : car.driver, "" + bonus, from.street, from.house, from.entrance, from.city, last.city,
				last.street, last.house, from.idOrg, payment, from.text(), to(), reviewComment);
	}
}
