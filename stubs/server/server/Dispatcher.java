/*
 * A stand-in for the taxi dispatcher. The real dispatcher (and the two plain-http Yandex services the app
 * calls) can't be had, so this small server answers in their place: own code on the JDK's
 * com.sun.net.httpserver, data from stubs/server/data.txt, real state in memory (phones and codes, orders
 * and their statuses, bonus movements, cards, reviews, blacklist, invited friends, messages, feedback, log).
 *
 * Start: java -cp <classes> server.Dispatcher <port>   (working directory: the project root)
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>).
 *
 * ===== CONTRACT =====
 * Hosts: /clientService/<name>.php and /updclient/<file> on api.server.example (myApp.serverHost) and on
 *   every service's dispatcher host (service row [12], which becomes app.serviceHost), all sharing one state;
 *   also on 127.0.0.1 / localhost. suggest-maps.yandex.ru and api.lbs.yandex.net as below. Else 404.
 * Requests: GET query and/or POST form (application/x-www-form-urlencoded, UTF-8); both are read. The values
 *   the app URL-encodes before its form does are decoded once more: jsonString, password, operPressOk, approw,
 *   mes, id, card_masked, event, id_order; search3's values twice (as YandexSuggestThread sends them).
 * Replies: text/plain UTF-8 unless said; records split by '#', fields by ';'. Trailing empty fields vanish
 *   in String.split(";"): callers check the length. Words: ok, error, norecord (nothing to list),
 *   nofing (a search found nothing), AuthError, orderExist, true/false (orders3).
 * Client: "phone" = the client's phone in any form (+79001234567 or digits); only its digits count.
 *   Endpoints marked (phone) need it (without it: "error"). The app's own callers of getBonusDvig and
 *   setClientPaymentMethod do not send it: OrderController.httpGet/httpPost add phone=<app.phone> (query for
 *   GET, form field for POST).
 *
 * Services
 *  getCountries.php               -> country names: "Россия#Казахстан"
 *  getRegions.php country         -> its region (city) names: "Самара#Тольятти#Сызрань" | norecord
 *  getFirms.php [region]          -> service rows of that region (of all regions without it) | norecord
 *    row: [0]country;[1]region code;[2]lat;[3]lon of the city centre;[4]currency;[5]price addition step;
 *    [6]registration compulsory 1/0;[7]country phone code;[8]e-mail;[9]name;[10]id;[11]city (= region name);
 *    [12]dispatcher host;[13]dispatcher phone;[14]SMS number (absent when none)
 *    e.g. "Россия;63;53.1959;50.1002;RUB;10;0;7;volga@taxi.example;Такси Волга;101;Самара;volga.taxi.example;+78462000001;+79270000001"
 *  getClientData.php slugbaid [phone] -> first record for myApp.setUserData(data[0..8]): [0]regionCode
 *    (the app sends it back as "region");[1]serviceName;[2]remoteAddr (REMOTE_ADDR);[3]dbName
 *    (DBNAME);[4]dbPort (DB_PORT);[5]sessionKey (phone digits, "0" without);[6]userEmail;[7]firmid;[8]maptype;
 *    then one "key;value" record per setting to store: compulsory_registration, nakrutka_increment,
 *    fix_or_regulyator, allow_coord_order, save_opt_forever (saveOptions: "1" keeps the chosen options after an order), payment_url_client, service_id, currency, email2, kod_strani
 *    (DBNAME, DB_PORT, maptype, fix_or_regulyator and allow_coord_order: the service's row of data.txt)
 *    | norecord for an unknown slugbaid
 *    e.g. "63;Такси Волга;volga.taxi.example;taxi101;3306;79001234567;volga@taxi.example;101;OSM#compulsory_registration;0#nakrutka_increment;10#..."
 *  getOptions.php [slugbaid]      -> for myApp.loadOptionList: tariffs "name;id;description;boarding price",
 *    options "name;id;price" ("name;id" when free):
 *    "Эконом;1;Посадка 100, далее 18 за км;100#Комфорт;2;Посадка 150, далее 25 за км;150#Детское кресло;11;100 руб.#Багаж;12#..."
 *  getVersion.php                 -> "<current version>;<apk name>": "1.0;telsanix.personal.apk" (app older: update)
 *  /updclient/<apk name>          -> the apk (application/vnd.android.package-archive) | 404 when no such file
 *    (with apkCut the connection drops halfway through it)
 *
 * Registration
 *  getPassword2.php username, password, slugba, DB_PORT, DBNAME, REMOTE_ADDR
 *    password "1": the client says he has a code; "call": code told by phone; anything else ("null"): by SMS.
 *    -> "estPass;pokazivat" password "1" and a code exists (nothing sent)
 *       "newPass;pokazivat" a new 4-digit code was sent: console line "SMS to +79001234567: код 1234" ("CALL ...")
 *       "prevCount;pokazivat" codeLimit (3) codes were sent to this phone already
 *       "error" a number of under 10 digits
 *
 * Orders
 *  createOrder6.php POST jsonString (OrderCreateThread's JSON), password, operPressOk, approw
 *    JSON read: phone, podezd, comment, tochki [{city, street, dom, id_org, textpoint "(lon,lat)"}] (pickup
 *    first), options (tariff and option ids), dt_predv, id_slugbi, nakrutka, phone2, fix_price,
 *    selected_payment_method_card_masked
 *    -> "error" no jsonString or unknown id_slugbi; "AuthError" password is not the code last sent to phone
 *    operPressOk not "true" (price request) -> "<price>;<price without addition>;<route km>;<region code>;
 *       <pickup street as found in the data>;<quote id>"  e.g. "262;262;4.3;63;Ленинградская;7"
 *       price = tariff boarding + per km * km (straight line * 1.3) + option prices + nakrutka; or fix_price
 *    operPressOk "true" -> "orderExist" (5 open orders) | "0;Вы заблокированы" | "0;Ошибка. Укажите адрес,
 *       откуда вас забрать." (no pickup street or point) | "<id>;Заказ создан." + pending messages "#orderId;text;ask"
 *  getOrders.php (phone)  -> current orders: open ones, and performed ones until orders3Ok | norecord
 *    row: [0]id;[1]time (dt_predv or creation "yyyy-MM-dd HH:mm");[2]status;[3]car "model № number" ("№" without);
 *    [4]km of the car on its way to the pickup ("0.0" else);[5]price;[6]pickup address;[7]drop-off address;
 *    [8]fixed price (0: none);[9]"1" price by tariff (show [5]) / "0" fixed (show [8]);[10]car lat;[11]car lon;
 *    [12]payment ("nal" or card);[13]final price once performed;[14]price addition (absent when 0)
 *    e.g. "7;2024-05-01 12:30;Машина в пути;Kia Rio белый № а123вс;1.4;262;Ленинградская д. 1, 2;Ленинская д. 9;0;1;53.201;50.11;nal"
 *    status: "Поиск машины" -> "Машина в пути" -> "Машина на месте" -> "Выполнен" (the strings
 *    command_status_car_in_way, command_status_car_in_place, command_performed, compared lower-cased);
 *    "Отменён". An order moves on one step every stepMillis (30 s; 0: only advance(id)); a free car is
 *    assigned at "Машина в пути"; at "Выполнен" 5% of the price is added to the bonus account.
 *  getHistory.php (phone) -> performed and cancelled orders, newest first | norecord. Row of 20 (OtzivActivity):
 *    [0]id;[1]status;[2]time;[3]car;[4]price;[5]review codes;[6]driver;[7]bonus added;[8]from street;[9]from house;
 *    [10]from entrance;[11]from city;[12]to city;[13]to street;[14]to house;[15]from id_org;[16]payment;
 *    [17]from address;[18]to address;[19]review comment
 *  getOrderStates.php [phone] [mcity] -> map markers, "(lon,lat);t" the cars of the client's open orders,
 *    "(lon,lat);f" the free cars (of mcity when given): "(50.11,53.201);t#(50.095,53.185);f" | norecord
 *  orders3Ok.php / orders3Cancel.php GET order, phone, reasson, tarif, DB_PORT, DBNAME, REMOTE_ADDR
 *    -> "true" + pending messages "#orderId;text;ask"... | "false" (not this client's order, or not open)
 *    Ok: the client says yes (to a message); on a performed order: seen, it leaves getOrders.
 *    Cancel: an open order becomes "Отменён" (reason kept).
 *  getMessages.php (phone) -> pending dispatcher messages, each given once: "orderId;text;ask" (ask 1: needs
 *    a yes, answered by orders3Ok of that order) | norecord
 *  setNakrutka.php id_order (order or quote id), summa (amount to add) -> "ok;nakrutka_ivr=<addition now>"
 *    ("ok;fix_price=<price now>" for a fixed price) | error (unknown, a car already sent, summa not above 0)
 *  getOrderPath.php POST id_order -> the route, "address;(lon,lat)" per point, pickup first:
 *    "Ленинградская д. 1, 2;(50.093,53.188)#Ленинская д. 9;(50.1056,53.1948)" | norecord
 *  sendLocation.php lat, lon, accuracy (phone) -> ok
 *
 * Review, blacklist, bonus
 *  addOtziv.php POST id_order, otziv (codes, e.g. "driver,price"), comment -> ok | error (not in the history)
 *  addDriverBlackList.php POST id_order -> ok (that order's driver is never sent to its client again) | error
 *  getBonusDvig.php (phone) -> JSON array | norecord
 *    [{"data_time":"2024-05-01 12:50","comment":"Начислено за заказ №7","dvigenie":"+13","balans_bonus":"13"}]
 *
 * Cards
 *  getCards.php (phone) -> JSON array, "[]" when none: [{"id":"1","card_masked":"427600******1234","selected":"true"}]
 *  setClientPaymentMethod.php POST id, card_masked, event (phone) -> ok | error
 *    event "set": pay with card id; "setall": pay cash; "del": delete card id (cash if it was chosen)
 *  payForm.php POST serviceId, currency, amount, orderid (an order id or the client's phone), description,
 *    rebillFlag, target -> text/html page; binds a new card to that client, or says why not
 *
 * Addresses
 *  search2.php GET, search3.php POST: searchText, mcity (city), region -> records whose name holds searchText
 *    (all of the city when empty: the "all_street" list) "street;idorg;street2;city;region;idstreet;point" | nofing
 *    point "get" for a street (its house gives it), "(lon,lat)" for an object (idorg set)
 *    e.g. "Ленинградская;;Ленинградская;Самара;63;1;get#Ж/д вокзал;501;Комсомольская;Самара;63;;(50.1225,53.1867)"
 *  searchDom.php street, mcity, region -> "house;(lon,lat)": "1;(50.093,53.188)#2;(50.094,53.1887)" | nofing
 *    (no such street) | "" (a street whose houses it does not know)
 *  getAdresHistory.php (phone) -> the client's address history ("adress_history"): the distinct addresses with a
 *    street of his orders, newest first, less the deleted ones; JSON array, "[]" when none:
 *    [{"id_org":"","id_adres":"1","region":"63","city":"Самара","street":"Ленинградская","dom":"1","podezd":"2"}]
 *  delAdresHistory.php id_adres (phone) -> ok (that address leaves his history) | error (not in it)
 *  geocode.php lat, lon, [radius metres, 300] -> "region;city;street;house" nearest first, e.g.
 *    "63;Самара;Ленинградская;1" | ";;;" (for findAddressesByCoords, reverseGeocode, geocodeAddress)
 *  suggest-maps.yandex.ru /suggest-geo callback, part ("city, text") -> text/javascript
 *    show_suggestion({"results":[{"text":"Россия, Самара, Ленинградская","tags":["street"]},{"text":"Россия, Самара, Ж/д вокзал","tags":["biz"]}]})
 *  api.lbs.yandex.net /geolocation POST json = a Yandex Locator request ({"gsm_cells":[{"cellid":10101,"lac":6300}],
 *    "wifi_networks":[{"mac":"00-11-22-33-44-55"}]}) -> application/json, mean of the known points:
 *    {"position":{"latitude":53.188100,"longitude":50.093100,"altitude":0.0,"precision":50.0,"type":"wifi"}} | norecord
 *
 * Friends
 *  getInvited.php (phone) -> friends this client invited: "+79001112233#+79005556677" | norecord
 *  inviteFriend.php friend (phone) -> "ok;Приглашение отправлено на +7..." (SMS console line) | "error;<why>"
 *  setRef.php ref1, ref2, ref3 (phone) -> the three parts joined are the inviting client's phone ("7", "900",
 *    "1234567"): "ok;Вас пригласил +7..." and this client joins his invited | "error;<why>"
 *
 * Feedback, log
 *  feedback.php email, email2, name, msg, cat, phone, os, slugba -> "" (empty: kept) | "Пустое сообщение"
 *  log.php POST mes -> ok (kept in log)
 *
 * Tests: new Dispatcher(0), start(), getPort(), stop(); lastCode(phone), sms, block(phone), version, apkName,
 * apk, apkCut, stepMillis, codeLimit, saveOptions, advance(id), order(id), orders(phone), client(phone), addBonus,
 * addCard, addMessage, feedback, log, requests ("host /path" of each request).
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Stream;

public final class Dispatcher {
	record Reply(String type, byte[] body) {
		Reply(String type, String body) { this(type, body.getBytes(UTF_8)); }
	}

	static final String TEXT = "text/plain; charset=utf-8";
	static final String PAY_URL = "http://api.server.example/clientService/payForm.php";

	public final Data data;
	public String version = "1.0", apkName = "telsanix.personal.apk";
	/**
	 * 8192 zero bytes, which is no package Android could install, unlike the update file a real
	 * dispatcher serves; tests can put their own bytes here.
	 */
	public byte[] apk = new byte[8192];
	public boolean apkCut;
	public long stepMillis = 30000;
	public int codeLimit = 3;
	public String saveOptions = "0";
	public final List<String> sms = new CopyOnWriteArrayList<>(), log = new CopyOnWriteArrayList<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Set<String> hosts = new HashSet<>(List.of("api.server.example", "127.0.0.1", "localhost"));
	private final Map<String, Client> clients = new HashMap<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	/** Every address of the orders' history, "city;street;house;entrance;id_org"; its id_adres is its place here + 1. */
	private final List<String> addresses = new ArrayList<>();
	private final Random random = new Random();
	private int nextId = 1, nextCard = 1;

	public Dispatcher(int port) throws IOException {
		data = new Data(Path.of("stubs/server/data.txt"));
		for (String[] f : data.rows("firm"))
			hosts.add(f[4]);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static void main(String[] args) throws IOException {
		Dispatcher d = new Dispatcher(Integer.parseInt(args[0]));
		d.start();
		System.out.println("Dispatcher on port " + d.getPort());
	}

	public void start() { server.start(); }
	public void stop() { server.stop(0); pool.shutdownNow(); }
	public int getPort() { return server.getAddress().getPort(); }

	// ---- state for tests

	public synchronized Client client(String phone) { return clients.computeIfAbsent(digits(phone), Client::new); }
	public synchronized String lastCode(String phone) { return client(phone).code; }
	public synchronized void block(String phone) { client(phone).blocked = true; }
	public synchronized Order order(int id) { return orders.get(id); }

	public synchronized List<Order> orders(String phone) {
		return orders.values().stream().filter(o -> !o.draft && o.phone.equals(digits(phone))).toList();
	}

	public synchronized void addBonus(String phone, int amount, String comment) {
		Client c = client(phone);
		c.bonusBalance += amount;
		c.bonus.add(new String[] { now(), comment, (amount > 0 ? "+" : "") + amount, "" + c.bonusBalance });
	}

	/** Binds a new card to the client; returns its mask. */
	public synchronized String addCard(String phone) {
		// The last four digits are random, so two cards can get the same mask; a real mask shows
		// the card's own digits.
		String mask = "427600******" + String.format("%04d", random.nextInt(10000));
		client(phone).cards.add(new String[] { "" + nextCard++, mask });
		return mask;
	}

	public synchronized void addMessage(int orderId, String text, boolean ask) {
		client(orders.get(orderId).phone).messages.add(orderId + ";" + clean(text) + ";" + (ask ? 1 : 0));
	}

	/** Moves an open order on one status step; false when it is not open or no car is free. */
	public synchronized boolean advance(int id) { return orders.containsKey(id) && advance(orders.get(id)); }

	private boolean advance(Order o) {
		if (!o.open())
			return false;
		double[] from = o.places.get(0).at;
		if (o.step == 0) {
			Client c = client(o.phone);
			for (Data.Car car : data.cars)
				if (!car.busy && car.city.equalsIgnoreCase(o.city) && !c.blacklist.contains(car.id)
						&& (o.car == null || from != null && Data.km(from, at(car)) < Data.km(from, at(o.car))))
					o.car = car;
			if (o.car == null)
				return false;
			o.car.busy = true;
		} else if (o.step == 1 && from != null) {
			// The car jumps straight to the pickup here, and on completion to the last point,
			// while a real car's reported position would follow it along the road.
			o.car.lat = from[0];
			o.car.lon = from[1];
		} else if (o.step == 2) {
			o.car.busy = false;
			double[] last = o.places.get(o.places.size() - 1).at;
			if (last != null) {
				o.car.lat = last[0];
				o.car.lon = last[1];
			}
			o.bonus = o.price() * 5 / 100;
			if (o.bonus > 0)
				addBonus(o.phone, o.bonus, "Начислено за заказ №" + o.id);
		}
		o.status = Order.STATUS[++o.step];
		o.changed = System.currentTimeMillis();
		return true;
	}

	private void tick() {
		long now = System.currentTimeMillis();
		// Orders move on a clock here rather than by drivers, and only as requests arrive: tick
		// runs inside each handled request, so without traffic nothing changes, and an order that
		// waited several periods still moves just one step per request, since advance resets its
		// changed time.
		orders.values().stream().filter(o -> stepMillis > 0 && o.open() && now - o.changed >= stepMillis).toList().forEach(this::advance);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		int code = 200;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Map<String, String> p = new HashMap<>();
			form(uri.getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			synchronized (this) {
				requests.add(host + " " + uri.getPath());
				tick();
				r = route(host.toLowerCase(Locale.ROOT), uri.getPath(), p);
			}
			if (r == null) {
				code = 404;
				r = new Reply(TEXT, "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			r = new Reply(TEXT, "" + e);
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		if (apkCut && r.body() == apk) {
			// Unlike a working update server, this sends half the file and then throws, so the
			// exchange never completes; the length 0 makes the JDK server send a chunked body, so
			// the app learns no size up front.
			ex.sendResponseHeaders(code, 0);
			ex.getResponseBody().write(apk, 0, apk.length / 2);
			ex.getResponseBody().flush();
			throw new IOException("connection dropped");
		}
		ex.sendResponseHeaders(code, r.body().length == 0 ? -1 : r.body().length);
		ex.getResponseBody().write(r.body());
		ex.close();
	}

	private Reply route(String host, String path, Map<String, String> p) {
		if (host.equals("suggest-maps.yandex.ru") && path.equals("/suggest-geo"))
			return new Reply("text/javascript; charset=utf-8",
					data.suggest(p.getOrDefault("callback", "show_suggestion"), p.getOrDefault("part", "")));
		if (host.equals("api.lbs.yandex.net") && path.equals("/geolocation")) {
			String json = data.locate(p.getOrDefault("json", ""));
			return json == null ? new Reply(TEXT, "norecord") : new Reply("application/json; charset=utf-8", json);
		}
		if (!hosts.contains(host))
			return null;
		if (path.startsWith("/updclient/"))
			return path.substring(11).equals(apkName) && apk != null
					? new Reply("application/vnd.android.package-archive", apk) : null;
		if (!path.startsWith("/clientService/") || !path.endsWith(".php"))
			return null;
		String s = service(path.substring(15, path.length() - 4), p);
		return s == null ? null : new Reply(s.startsWith("<html>") ? "text/html; charset=utf-8" : TEXT, s);
	}

	private static final Set<String> NEED_PHONE = Set.of("getOrders", "getHistory", "getMessages", "sendLocation",
			"getBonusDvig", "getCards", "setClientPaymentMethod", "getInvited", "inviteFriend", "setRef", "getAdresHistory",
			"delAdresHistory");
	/** Values the app URL-encodes before its form encoding does (search3's values: twice). */
	private static final Set<String> ENCODED = Set.of("jsonString", "password", "operPressOk", "approw", "mes", "id",
			"card_masked", "event", "id_order");

	private String service(String name, Map<String, String> p) {
		p.replaceAll((k, v) -> name.equals("search3") ? dec(dec(v)) : ENCODED.contains(k) ? dec(v) : v);
		String phone = digits(p.get("phone"));
		Client c = phone.isEmpty() ? null : client(phone);
		if (c == null && NEED_PHONE.contains(name))
			return "error";
		Order o = orders.get(num(p.get("id_order")));
		String city = p.getOrDefault("mcity", "");
		return switch (name) {
		case "getCountries" -> join(data.rows("country").stream().map(f -> f[1]).toList());
		case "getRegions" -> join(data.rows("region").stream().filter(f -> f[1].equalsIgnoreCase(p.get("country"))).map(f -> f[2]).toList());
		case "getFirms" -> join(data.rows("firm").stream().filter(f -> !p.containsKey("region") || f[3].equalsIgnoreCase(p.get("region")))
				.map(data::firmRow).toList());
		case "getClientData" -> clientData(data.find("firm", 1, p.getOrDefault("slugbaid", "")), phone);
		case "getOptions" -> join(Stream.concat(data.rows("tariff").stream().map(t -> String.join(";", t[2], t[1], t[3], t[4])),
				data.rows("option").stream().map(f -> f[2] + ";" + f[1] + (num(f[3]) > 0 ? ";" + f[3] + " руб." : ""))).toList());
		case "getVersion" -> version + ";" + apkName;
		case "getPassword2" -> code(digits(p.get("username")), p.getOrDefault("password", ""));
		case "createOrder6" -> createOrder(p);
		case "getOrders" -> join(orders(phone).stream().filter(x -> x.open() || x.step == 3 && !x.closed).map(Order::row).toList());
		case "getHistory" -> {
			List<String> rows = new ArrayList<>(orders(phone).stream().filter(x -> x.step == 3 || x.step < 0)
					.map(Order::historyRow).toList());
			Collections.reverse(rows);
			yield join(rows);
		}
		case "getOrderStates" -> join(data.cars.stream().map(car -> orders(phone).stream().anyMatch(x -> x.open() && x.car == car)
				? Data.pt(at(car)) + ";t" : !car.busy && (city.isEmpty() || car.city.equalsIgnoreCase(city)) ? Data.pt(at(car)) + ";f" : "")
				.filter(m -> !m.isEmpty()).toList());
		case "orders3Ok", "orders3Cancel" -> orders3(name.endsWith("Ok"), c, orders.get(num(p.get("order"))), p.getOrDefault("reasson", ""));
		case "getMessages" -> c.messages.isEmpty() ? "norecord" : messages(c).substring(1);
		case "setNakrutka" -> o == null || num(p.get("summa")) <= 0 || !(o.draft || o.open() && o.step == 0) ? "error"
				: o.fixed > 0 ? "ok;fix_price=" + (o.fixed += num(p.get("summa"))) : "ok;nakrutka_ivr=" + (o.markup += num(p.get("summa")));
		case "getOrderPath" -> o == null ? "norecord"
				: join(o.places.stream().map(pl -> pl.text() + ";" + (pl.at == null ? "" : Data.pt(pl.at))).toList());
		case "sendLocation" -> "ok";
		case "addOtziv" -> {
			if (o == null || o.draft || o.step >= 0 && o.step != 3)
				yield "error";
			o.review = clean(p.getOrDefault("otziv", ""));
			o.reviewComment = clean(p.getOrDefault("comment", ""));
			yield "ok";
		}
		case "addDriverBlackList" -> {
			if (o == null || o.car == null)
				yield "error";
			List<String> list = client(o.phone).blacklist;
			if (!list.contains(o.car.id))
				list.add(o.car.id);
			yield "ok";
		}
		case "getBonusDvig" -> c.bonus.isEmpty() ? "norecord" : "[" + String.join(",", c.bonus.stream().map(b -> "{\"data_time\":" + q(b[0])
				+ ",\"comment\":" + q(b[1]) + ",\"dvigenie\":" + q(b[2]) + ",\"balans_bonus\":" + q(b[3]) + "}").toList()) + "]";
		case "getCards" -> "[" + String.join(",", c.cards.stream().map(k -> "{\"id\":" + q(k[0]) + ",\"card_masked\":" + q(k[1])
				+ ",\"selected\":\"" + k[0].equals(c.payment) + "\"}").toList()) + "]";
		case "setClientPaymentMethod" -> payment(c, p.getOrDefault("id", ""), p.getOrDefault("event", ""));
		case "payForm" -> payForm(p);
		case "search2", "search3" -> {
			List<String> found = data.search(city, p.getOrDefault("searchText", ""));
			yield found.isEmpty() ? "nofing" : String.join("#", found);
		}
		case "searchDom" -> data.houses(city, p.getOrDefault("street", ""));
		case "getAdresHistory" -> addressHistory(c);
		case "delAdresHistory" -> {
			if (!addressHistory(c).contains("\"id_adres\":" + q(p.getOrDefault("id_adres", ""))))
				yield "error";
			c.deletedAddresses.add(p.get("id_adres"));
			yield "ok";
		}
		case "geocode" -> data.near(new double[] { dbl(p.get("lat")), dbl(p.get("lon")) },
				p.containsKey("radius") ? dbl(p.get("radius")) : 300);
		case "getInvited" -> join(c.invited);
		case "inviteFriend" -> invite(c, digits(p.get("friend")));
		case "setRef" -> referral(c, digits(p.get("ref1")) + digits(p.get("ref2")) + digits(p.get("ref3")));
		case "feedback" -> {
			if (p.getOrDefault("msg", "").isBlank())
				yield "Пустое сообщение";
			feedback.add(p);
			yield "";
		}
		case "log" -> {
			log.add(p.getOrDefault("mes", ""));
			System.out.println("LOG " + p.getOrDefault("mes", ""));
			yield "ok";
		}
		default -> null;
		};
	}

	private String clientData(String[] f, String phone) {
		if (f == null)
			return "norecord";
		String[] country = data.find("country", 1, data.find("region", 2, f[3])[1]);
		return String.join("#", String.join(";", data.regionCode(f[3]), f[2], f[4], f[10], f[11],
				phone.isEmpty() ? "0" : phone, f[7], f[1], f[12]), "compulsory_registration;" + f[8], "nakrutka_increment;" + f[9],
				"fix_or_regulyator;" + f[13], "allow_coord_order;" + f[14], "save_opt_forever;" + saveOptions, "payment_url_client;" + PAY_URL, "service_id;" + f[1],
				"currency;" + country[3], "email2;" + f[7], "kod_strani;" + country[2]);
	}

	private String code(String phone, String how) {
		if (phone.length() < 10)
			return "error";
		Client c = client(phone);
		if (how.equals("1") && c.code != null)
			return "estPass;pokazivat";
		if (c.codeCount >= codeLimit)
			return "prevCount;pokazivat";
		c.code = String.format("%04d", random.nextInt(10000));
		c.codeCount++;
		// No SMS or call goes out: the code is only printed and kept in sms, where tests read it.
		say((how.equals("call") ? "CALL to +" : "SMS to +") + phone + ": код " + c.code);
		return "newPass;pokazivat";
	}

	private String createOrder(Map<String, String> p) {
		String json = p.getOrDefault("jsonString", "");
		Map<String, String> j = fields(json);
		String[] firm = data.find("firm", 1, j.getOrDefault("id_slugbi", ""));
		if (json.isEmpty() || firm == null)
			return "error";
		Client c = digits(j.get("phone")).isEmpty() ? null : client(j.get("phone"));
		if (c == null || c.code == null || !c.code.equals(p.getOrDefault("password", "").trim()))
			return "AuthError";
		Order o = new Order(nextId, c.phone, firm[1], firm[3]);
		Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(json.substring(Math.max(0, json.indexOf("\"tochki\""))));
		while (m.find()) {
			Map<String, String> t = fields(m.group(1));
			Order.Place pl = new Order.Place(t.get("city"), t.get("street"), t.get("dom"), t.get("id_org"));
			pl.at = point(t.getOrDefault("textpoint", ""));
			pl.city = pl.city.isEmpty() ? o.city : pl.city;
			if (pl.at == null)
				pl.at = data.point(pl.city, pl.street, pl.house, pl.idOrg);
			if (o.places.isEmpty() || !pl.street.isEmpty() || pl.at != null)
				o.places.add(pl);
		}
		if (o.places.isEmpty())
			o.places.add(new Order.Place("", "", "", ""));
		Order.Place from = o.places.get(0);
		from.entrance = j.getOrDefault("podezd", "");
		o.comment = j.getOrDefault("comment", "");
		o.options = j.getOrDefault("options", "");
		o.time = j.getOrDefault("dt_predv", "").isBlank() ? now() : j.get("dt_predv");
		o.phone2 = j.getOrDefault("phone2", "");
		o.markup = num(j.get("nakrutka"));
		o.fixed = num(j.get("fix_price"));
		o.payment = j.getOrDefault("selected_payment_method_card_masked", "");
		o.payment = o.payment.isEmpty() ? "nal" : o.payment;
		price(o);
		if (!"true".equals(p.get("operPressOk"))) {
			o.draft = true;
			orders.put(nextId++, o);
			Data.Street s = data.street(o.city, from.street);
			return String.join(";", "" + o.price(), "" + (o.fixed > 0 ? o.fixed : o.base), String.format(Locale.US, "%.1f", o.km),
					data.regionCode(o.city), s == null ? "" : s.name(), "" + o.id);
		}
		if (c.blocked)
			return "0;Вы заблокированы";
		if (orders(c.phone).stream().filter(Order::open).count() >= 5)
			return "orderExist";
		if (from.street.isEmpty() && from.at == null)
			return "0;Ошибка. Укажите адрес, откуда вас забрать.";
		orders.put(nextId++, o);
		return o.id + ";Заказ создан." + messages(c);
	}

	/** Tariff (the first tariff id among the options, else the first tariff), route km and option prices. */
	private void price(Order o) {
		List<String> ids = Arrays.asList(o.options.split(","));
		String[] tariff = data.rows("tariff").stream().filter(t -> ids.contains(t[1])).findFirst().orElse(data.rows("tariff").get(0));
		o.tariff = tariff[2];
		double[] last = null;
		for (Order.Place pl : o.places) {
			if (last != null && pl.at != null)
				o.km += Data.km(last, pl.at) * 1.3;
			if (pl.at != null)
				last = pl.at;
		}
		o.base = num(tariff[4]) + (int) Math.round(num(tariff[5]) * o.km);
		for (String[] option : data.rows("option"))
			if (ids.contains(option[1]))
				o.base += num(option[3]);
	}

	private String orders3(boolean ok, Client c, Order o, String reason) {
		if (c == null || o == null || o.draft || !o.phone.equals(c.phone) || o.step < 0 || !ok && o.step == 3)
			return "false";
		if (!ok) {
			o.step = -1;
			o.status = Order.CANCELLED;
			o.reason = reason;
			if (o.car != null)
				o.car.busy = false;
		} else if (o.step == 3)
			o.closed = true;
		else
			o.confirmed = true;
		return "true" + messages(c);
	}

	/** The JSON of getAdresHistory; id_adres numbers each distinct address (city, street, house, entrance, id_org). */
	private String addressHistory(Client c) {
		List<String> rows = new ArrayList<>(), ids = new ArrayList<>();
		List<Order> list = new ArrayList<>(orders(c.phone));
		Collections.reverse(list);
		for (Order o : list)
			for (Order.Place pl : o.places) {
				String key = String.join(";", pl.city, pl.street, pl.house, pl.entrance, pl.idOrg);
				if (!addresses.contains(key))
					addresses.add(key);
				String id = "" + (addresses.indexOf(key) + 1);
				if (!pl.street.isEmpty() && !ids.contains(id) && !c.deletedAddresses.contains(id)) {
					ids.add(id);
					rows.add("{\"id_org\":" + q(pl.idOrg) + ",\"id_adres\":" + q(id) + ",\"region\":" + q(data.regionCode(pl.city))
							+ ",\"city\":" + q(pl.city) + ",\"street\":" + q(pl.street) + ",\"dom\":" + q(pl.house)
							+ ",\"podezd\":" + q(pl.entrance) + "}");
				}
			}
		return "[" + String.join(",", rows) + "]";
	}

	private String payment(Client c, String id, String event) {
		boolean known = c.cards.stream().anyMatch(k -> k[0].equals(id));
		if (event.equals("setall"))
			c.payment = "";
		else if (event.equals("set") && known)
			c.payment = id;
		else if (event.equals("del") && known) {
			c.cards.removeIf(k -> k[0].equals(id));
			if (c.payment.equals(id))
				c.payment = "";
		} else
			return "error";
		return "ok";
	}

	private String payForm(Map<String, String> p) {
		Order o = orders.get(num(p.get("orderid")));
		String phone = o != null ? o.phone : digits(p.get("orderid"));
		// Nothing is charged here: a card with a random mask is bound at once and the amount is
		// only echoed in the page, where a real card binding goes through a payment provider.
		String text = phone.length() < 10 ? "Ошибка: клиент не найден" : "Карта " + addCard(phone) + " привязана. Списано и возвращено "
				+ p.getOrDefault("amount", "") + " " + p.getOrDefault("currency", "") + ".";
		return "<html><head><meta charset=\"utf-8\"><title>Привязка карты</title></head><body><p>" + text + "</p></body></html>";
	}

	private String invite(Client c, String friend) {
		if (friend.length() < 10 || friend.equals(c.phone))
			return "error;Неверный номер друга";
		if (c.invited.contains("+" + friend))
			return "error;Этот друг уже приглашён";
		c.invited.add("+" + friend);
		// No SMS goes out: the invitation is only printed and kept in sms.
		say("SMS to +" + friend + ": +" + c.phone + " приглашает вас в такси");
		return "ok;Приглашение отправлено на +" + friend;
	}

	private String referral(Client c, String ref) {
		if (ref.equals(c.phone))
			return "error;Нельзя указать свой номер";
		if (!c.referrer.isEmpty())
			return "error;Пригласивший уже указан";
		if (!clients.containsKey(ref) || client(ref).code == null)
			return "error;Код не найден";
		c.referrer = ref;
		if (!client(ref).invited.contains("+" + c.phone))
			client(ref).invited.add("+" + c.phone);
		return "ok;Вас пригласил +" + ref;
	}

	// ---- helpers

	private void say(String line) { System.out.println(line); sms.add(line); }

	/** The client's pending messages as "#record..." (given once). */
	private static String messages(Client c) {
		String s = c.messages.isEmpty() ? "" : "#" + String.join("#", c.messages);
		c.messages.clear();
		return s;
	}

	private static String join(List<String> records) { return records.isEmpty() ? "norecord" : String.join("#", records); }

	/** "key":"value" pairs of the app's JSON (its values hold no quotes). */
	private static Map<String, String> fields(String json) {
		Map<String, String> out = new HashMap<>();
		Matcher m = Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(json);
		while (m.find())
			out.putIfAbsent(m.group(1), m.group(2));
		return out;
	}

	private static void form(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty())
			return;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String digits(String phone) { return phone == null ? "" : phone.replaceAll("\\D", ""); }

	/** "(lon,lat)" to {lat, lon}, or null. */
	private static double[] point(String text) {
		String[] v = text.replaceAll("[()\\s]", "").split(",");
		return v.length == 2 && !Double.isNaN(dbl(v[0])) && !Double.isNaN(dbl(v[1])) ? new double[] { dbl(v[1]), dbl(v[0]) } : null;
	}

	private static double[] at(Data.Car car) { return new double[] { car.lat, car.lon }; }

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static String clean(String s) { return s.replace(';', ',').replace('#', '№'); }
	private static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
	private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }
}
