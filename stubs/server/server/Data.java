/*
 * Part of the stand-in for the taxi dispatcher (see Dispatcher): its data file (stubs/server/data.txt:
 * countries, regions, firms, tariffs, options, streets with houses, objects, cars, radio points) and
 * the address searches over it.
 */
package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;

public final class Data {
	public static final class Car {
		public final String id, city, model, number, driver;
		public double lat, lon;
		public boolean busy;

		Car(String[] f) {
			id = f[1]; city = f[2]; model = f[3]; number = f[4]; driver = f[5];
			lat = Double.parseDouble(f[6]);
			lon = Double.parseDouble(f[7]);
		}
	}

	record Street(String city, String id, String name, Map<String, double[]> houses) {
		Street(String city, String id, String name) { this(city, id, name, new LinkedHashMap<>()); }
	}

	private final Map<String, List<String[]>> rows = new HashMap<>();
	final List<Street> streets = new ArrayList<>();
	public final List<Car> cars = new ArrayList<>();

	Data(Path file) throws IOException {
		for (String line : Files.readAllLines(file)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split(";", -1);
			if (f[0].equals("street")) {
				Street s = new Street(f[1], f[2], f[3]);
				for (String h : f[4].isEmpty() ? new String[0] : f[4].split(" ")) {
					String[] v = h.split("[=,]");
					s.houses().put(v[0], new double[] { Double.parseDouble(v[1]), Double.parseDouble(v[2]) });
				}
				streets.add(s);
			} else if (f[0].equals("car"))
				cars.add(new Car(f));
			else
				rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
		}
	}

	List<String[]> rows(String kind) { return rows.getOrDefault(kind, List.of()); }

	String[] find(String kind, int column, String value) {
		for (String[] r : rows(kind))
			if (r[column].equalsIgnoreCase(value))
				return r;
		return null;
	}

	String regionCode(String city) {
		String[] r = find("region", 2, city);
		return r == null ? "" : r[3];
	}

	/** The service row of the contract (15 fields) for a "firm" line. */
	String firmRow(String[] f) {
		String[] r = find("region", 2, f[3]), c = find("country", 1, r[1]);
		return String.join(";", r[1], r[3], r[4], r[5], c[3], f[9], f[8], c[2], f[7], f[2], f[1], f[3], f[4], f[5], f[6]);
	}

	static String norm(String street) { return street.toLowerCase().replaceAll("\\(.*\\)", "").replace("улица", "").trim(); }

	Street street(String city, String name) {
		for (Street s : streets)
			if ((city.isEmpty() || s.city().equalsIgnoreCase(city)) && norm(s.name()).equals(norm(name)))
				return s;
		return null;
	}

	/** {lat, lon} of an object (by id_org) or of a house (the street's first house when the number is unknown). */
	double[] point(String city, String street, String house, String idOrg) {
		String[] o = find("object", 2, idOrg);
		if (o != null)
			return new double[] { Double.parseDouble(o[6]), Double.parseDouble(o[7]) };
		Street s = street(city, street);
		if (s == null)
			return null;
		double[] h = s.houses().get(house.trim());
		return h != null || s.houses().isEmpty() ? h : s.houses().values().iterator().next();
	}

	static String pt(double[] at) { return "(" + at[1] + "," + at[0] + ")"; }

	/** search2/search3 records "street;idorg;street2;city;region;idstreet;point" whose name holds text. */
	List<String> search(String city, String text) {
		String t = text.trim().toLowerCase(), code = regionCode(city);
		List<String> out = new ArrayList<>();
		for (Street s : streets)
			if (s.city().equalsIgnoreCase(city) && s.name().toLowerCase().contains(t))
				out.add(String.join(";", s.name(), "", s.name(), s.city(), code, s.id(), "get"));
		for (String[] o : rows("object"))
			if (o[1].equalsIgnoreCase(city) && o[3].toLowerCase().contains(t))
				out.add(String.join(";", o[3], o[2], o[4], o[1], code, "", pt(point("", "", "", o[2]))));
		return out;
	}

	/** searchDom records "house;(lon,lat)", or "nofing". */
	String houses(String city, String street) {
		Street s = street(city, street);
		if (s == null)
			return "nofing";
		List<String> out = new ArrayList<>();
		s.houses().forEach((house, at) -> out.add(house + ";" + pt(at)));
		return String.join("#", out);
	}

	/** Addresses "region;city;street;house" within radius metres, nearest first, or ";;;". */
	String near(double[] at, double radius) {
		List<Object[]> found = new ArrayList<>();
		for (Street s : streets)
			s.houses().forEach((house, p) -> found.add(new Object[] { km(at, p),
					String.join(";", regionCode(s.city()), s.city(), s.name(), house) }));
		for (String[] o : rows("object"))
			found.add(new Object[] { km(at, point("", "", "", o[2])), String.join(";", regionCode(o[1]), o[1], o[4], o[5]) });
		found.removeIf(f -> !((double) f[0] * 1000 <= radius));
		found.sort((a, b) -> Double.compare((double) a[0], (double) b[0]));
		List<String> out = new ArrayList<>();
		found.forEach(f -> out.add((String) f[1]));
		return out.isEmpty() ? ";;;" : String.join("#", out);
	}

	/** The suggest-geo JSONP answer for part "city, text": streets tagged "street", objects "biz". */
	String suggest(String callback, String part) {
		int comma = part.indexOf(',');
		String city = comma < 0 ? "" : part.substring(0, comma).trim(), t = part.substring(comma + 1).trim().toLowerCase();
		String[] region = find("region", 2, city);
		List<String> out = new ArrayList<>();
		for (Street s : region == null ? List.<Street>of() : streets)
			if (s.city().equalsIgnoreCase(city) && s.name().toLowerCase().contains(t))
				out.add("{\"text\":\"" + region[1] + ", " + s.city() + ", " + s.name() + "\",\"tags\":[\"street\"]}");
		for (String[] o : region == null ? List.<String[]>of() : rows("object"))
			if (o[1].equalsIgnoreCase(city) && o[3].toLowerCase().contains(t))
				out.add("{\"text\":\"" + region[1] + ", " + o[1] + ", " + o[3] + "\",\"tags\":[\"biz\"]}");
		return callback + "({\"results\":[" + String.join(",", out) + "]})";
	}

	/** Yandex Locator answer: the mean of the known cells/wifi points of the posted json, or null when none is known. */
	String locate(String json) {
		double lat = 0, lon = 0, n = 0;
		boolean wifi = false;
		Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(json);
		while (m.find()) {
			String mac = value(m.group(), "mac");
			// A cell is found by cellid and lac alone, and a wifi point by its mac with ':' turned
			// into '-'; the countrycode and operatorid that a Yandex Locator request carries for
			// its cells play no part here.
			String[] r = mac != null ? find("wifi", 1, mac.replace(':', '-'))
					: find("cell", 1, value(m.group(), "cellid") + "/" + value(m.group(), "lac"));
			if (r != null) {
				lat += Double.parseDouble(r[2]);
				lon += Double.parseDouble(r[3]);
				n++;
				wifi |= mac != null;
			}
		}
		// The place is the plain mean of the matched points and the precision is fixed, 50 when
		// any wifi point matched and 500 otherwise, whereas the Yandex Locator works both out from
		// its own data; e.g. two known cells at latitudes 53.18 and 53.20 give 53.190000, type
		// gsm, precision 500.0.
		return n == 0 ? null : String.format(Locale.US, "{\"position\":{\"latitude\":%.6f,\"longitude\":%.6f,"
				+ "\"altitude\":0.0,\"precision\":%d.0,\"type\":\"%s\"}}", lat / n, lon / n, wifi ? 50 : 500, wifi ? "wifi" : "gsm");
	}

	private static String value(String object, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(object);
		return m.find() ? m.group(1).trim() : null;
	}

	/** Great-circle distance in km between {lat, lon} points. */
	static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}
}
