/*
 * Holds one sms record read from XML by Simple, with every child element optional and kept as
 * text; ModelSMSCall gathers these in its inline sms list. It shares anum, bnum, calldate, ccost,
 * curr, imsi, onum, rnum and tsimid with the call record in this package, and adds part and smst.
 */
package com.elbefen.models.SMSCall;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false Simple ignores children that have no field here, so an sms record that
 * carries call-only elements such as duration still parses.
 */
@Root(strict = false)
public class Sms {
	@Element(name = "anum", required = false)
	private String anum;

	@Element(name = "bnum", required = false)
	private String bnum;

	@Element(name = "calldate", required = false)
	private String calldate;

	@Element(name = "ccost", required = false)
	private String ccost;

	@Element(name = "curr", required = false)
	private String curr;

	@Element(name = "imsi", required = false)
	private String imsi;

	@Element(name = "onum", required = false)
	private String onum;

	/**
	 * part and smst are stored as raw strings with no interpretation, and a missing element leaves
	 * them null.
	 */
	@Element(name = "part", required = false)
	private String part;

	@Element(name = "rnum", required = false)
	private String rnum;

	@Element(name = "smst", required = false)
	private String smst;

	@Element(name = "tsimid", required = false)
	private String tsimid;

	/**
	 * The accessors only read or replace fields, with no validation or conversion, so a null from
	 * an absent element reaches callers unchanged.
	 */
	public String getCalldate() {
		return calldate;
	}

	public void setCalldate(String calldate) {
		this.calldate = calldate;
	}

	public String getCcost() {
		return ccost;
	}

	public void setCcost(String ccost) {
		this.ccost = ccost;
	}

	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}

	public String getTsimid() {
		return tsimid;
	}

	public void setTsimid(String tsimid) {
		this.tsimid = tsimid;
	}

	public String getSmst() {
		return smst;
	}

	public void setSmst(String smst) {
		this.smst = smst;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getOnum() {
		return onum;
	}

	public void setOnum(String onum) {
		this.onum = onum;
	}

	public String getBnum() {
		return bnum;
	}

	public void setBnum(String bnum) {
		this.bnum = bnum;
	}
}
