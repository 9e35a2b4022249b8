/*
 * Maps an XML document of repeated call elements into one list of internet history records through
 * Simple; because strict is off, any other child elements are ignored.
 */
package com.elbefen.models.internetHistory;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModelInternetHistory {
	
	/**
	 * Stays null, not empty, when no call elements are present.
	 */
	@ElementList(inline = true, name = "call", required = false)
	private ArrayList<Call> call;

	public ArrayList<Call> getCall() {
		return call;
	}

	public void setCall(ArrayList<Call> call) {
		this.call = call;
	}

}
