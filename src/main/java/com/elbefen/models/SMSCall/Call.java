/*
 * Holds one call record read from XML by Simple, with one String field for each optional child
 * element. ModelSMSCall collects these records in its inline call list. Costs, durations and dates
 * all stay as unparsed text, so any arithmetic or date handling is up to the callers. Each
 * accessor only reads or replaces its field.
 */
package com.elbefen.models.SMSCall;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple skip any child element or attribute of a record that has no matching
 * field here, so extra data in the XML does not break parsing.
 */
@Root(strict = false)
public class Call {
	/**
	 * Every element is declared required = false, so a record missing any of them still
	 * deserializes with that field left null; callers must check for null before use.
	 */
	@Element(name = "adest", required = false)
	private String adest;

	@Element(name = "anum", required = false)
	private String anum;

	@Element(name = "bdest", required = false)
	private String bdest;

	@Element(name = "billsec", required = false)
	private String billsec;

	@Element(name = "bleg", required = false)
	private String bleg;

	@Element(name = "bnum", required = false)
	private String bnum;

	@Element(name = "calldate", required = false)
	private String calldate;

	/**
	 * Cost values are kept as the exact text from the XML, for example "0.25", so no rounding
	 * happens here and the decimal format is whatever the source sends.
	 */
	@Element(name = "ccost", required = false)
	private String ccost;

	@Element(name = "cdir", required = false)
	private String cdir;

	/**
	 * Field names with underscores, such as conn_cost and free_sec, match their XML element names
	 * exactly, and their getters and setters keep the underscore.
	 */
	@Element(name = "conn_cost", required = false)
	private String conn_cost;

	@Element(name = "curr", required = false)
	private String curr;

	/**
	 * duration and billsec are separate elements stored independently, and nothing here relates
	 * one to the other.
	 */
	@Element(name = "duration", required = false)
	private String duration;

	@Element(name = "free_sec", required = false)
	private String free_sec;

	@Element(name = "imsi", required = false)
	private String imsi;

	@Element(name = "mcost", required = false)
	private String mcost;

	@Element(name = "onum", required = false)
	private String onum;

	@Element(name = "rdest", required = false)
	private String rdest;

	@Element(name = "rnum", required = false)
	private String rnum;

	@Element(name = "tsimid", required = false)
	private String tsimid;

	@Element(name = "uniqueid", required = false)
	private String uniqueid;

	/**
	 * The accessors below are not in the same order as the fields, but Simple binds through the
	 * annotated fields, so their order has no effect on parsing.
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

	public String getFree_sec() {
		return free_sec;
	}

	public void setFree_sec(String free_sec) {
		this.free_sec = free_sec;
	}

	public String getBillsec() {
		return billsec;
	}

	public void setBillsec(String billsec) {
		this.billsec = billsec;
	}

	public String getMcost() {
		return mcost;
	}

	public void setMcost(String mcost) {
		this.mcost = mcost;
	}

	public String getTsimid() {
		return tsimid;
	}

	public void setTsimid(String tsimid) {
		this.tsimid = tsimid;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public String getOnum() {
		return onum;
	}

	public void setOnum(String onum) {
		this.onum = onum;
	}

	public String getAdest() {
		return adest;
	}

	public void setAdest(String adest) {
		this.adest = adest;
	}

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRdest() {
		return rdest;
	}

	public void setRdest(String rdest) {
		this.rdest = rdest;
	}

	public String getCdir() {
		return cdir;
	}

	public void setCdir(String cdir) {
		this.cdir = cdir;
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

	public String getConn_cost() {
		return conn_cost;
	}

	public void setConn_cost(String conn_cost) {
		this.conn_cost = conn_cost;
	}

	public String getBdest() {
		return bdest;
	}

	public void setBdest(String bdest) {
		this.bdest = bdest;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getBleg() {
		return bleg;
	}

	public void setBleg(String bleg) {
		this.bleg = bleg;
	}

	public String getBnum() {
		return bnum;
	}

	public void setBnum(String bnum) {
		this.bnum = bnum;
	}

}
