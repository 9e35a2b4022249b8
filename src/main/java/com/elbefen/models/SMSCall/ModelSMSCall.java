/*
 * Maps a records root element that holds a mix of call and sms entries into two separate lists,
 * one for each record type, using Simple's inline lists.
 */
package com.elbefen.models.SMSCall;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "records")
public class ModelSMSCall {

	/**
	 * inline = true means the call entries sit directly under records with no wrapping element.
	 * When none are present the list stays null rather than empty, because required = false.
	 */
	@ElementList(inline = true, name = "call", required = false)
	private ArrayList<Call> call;

	@ElementList(inline = true, name = "sms", required = false)
	private ArrayList<Sms> sms;

	public ArrayList<Call> getCall() {
		return call;
	}

	public void setCall(ArrayList<Call> call) {
		this.call = call;
	}

	public ArrayList<Sms> getSms() {
		return sms;
	}

	public void setSms(ArrayList<Sms> sms) {
		this.sms = sms;
	}

}
