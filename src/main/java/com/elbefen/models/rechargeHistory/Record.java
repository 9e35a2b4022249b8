/*
 * Simple XML model of one record element: type, added and amount are kept as raw text, none is
 * parsed here, and each stays null when its element is missing.
 */
package com.elbefen.models.rechargeHistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One money transfer. type "card" marks a card payment reload.
 */
@Root(strict = false)
public class Record {

	@Element(name = "type", required = false)
	private String type;

	@Element(name = "added", required = false)
	private String added;

	@Element(name = "amount", required = false)
	private String amount;

	public String getType() {
		return type;
	}

	public String getAdded() {
		return added;
	}

	public String getAmount() {
		return amount;
	}
}
