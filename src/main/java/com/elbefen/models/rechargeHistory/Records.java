package com.elbefen.models.rechargeHistory;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Records {

	/**
	 * Repeated record elements sit directly under records. With none present, the list stays null.
	 */
	@ElementList(inline = true, entry = "record", required = false)
	private ArrayList<Record> record;

	public ArrayList<Record> getRecord() {
		return record;
	}
}
