/*
 * Part of the stand-in for the taxi dispatcher (see Dispatcher): what it keeps per client phone (digits only).
 */
package server;

import java.util.ArrayList;
import java.util.List;

public final class Client {
	public final String phone;
	public String code;
	public int codeCount;
	public boolean blocked;
	/** Bonus movements: {data_time, comment, dvigenie, balans_bonus}. */
	public final List<String[]> bonus = new ArrayList<>();
	public int bonusBalance;
	/** Cards: {id, card_masked}; payment is the chosen card id, "" for cash. */
	public final List<String[]> cards = new ArrayList<>();
	public String payment = "";
	/** Invited friends' phones ("+7..."); referrer is the phone that invited this client. */
	public final List<String> invited = new ArrayList<>();
	public String referrer = "";
	/** Blacklisted drivers, by the id of their car. */
	public final List<String> blacklist = new ArrayList<>();
	/** Undelivered dispatcher messages, records "orderId;text;ask". */
	public final List<String> messages = new ArrayList<>();
	/** The id_adres of the addresses deleted from his address history (getAdresHistory). */
	public final List<String> deletedAddresses = new ArrayList<>();

	Client(String phone) {
		this.phone = phone;
	}
}
