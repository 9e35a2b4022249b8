/*
 * Simple XML model of a money transfer answer: the optional records child becomes a Records
 * holder, and stays null when absent.
 */
package com.elbefen.models.rechargeHistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Money_transfer {

	@Element(name = "records", required = false)
	private Records records;

	public Records getRecords() {
		return records;
	}
}
