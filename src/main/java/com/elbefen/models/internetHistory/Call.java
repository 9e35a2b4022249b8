/*
 * Holds one internet history record read by Simple, with optional text fields such as calldate,
 * cost, rate, inb, outb, ipaddr and sessionid. ModelInternetHistory collects these records in its
 * inline call list. It is a separate class from the call record in the SMSCall package despite
 * sharing its simple name, so the import decides which one a caller gets.
 */
package com.elbefen.models.internetHistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple skip unknown child elements, so a record still parses when the source
 * sends fields not listed here.
 */
@Root(strict = false)
public class Call {
	@Element(name = "calldate", required = false)
	private String calldate;

	@Element(name = "cost", required = false)
	private String cost;

	@Element(name = "country", required = false)
	private String country;

	@Element(name = "curr", required = false)
	private String curr;

	@Element(name = "imsi", required = false)
	private String imsi;

	/**
	 * inb and outb are separate text values, so any total across them has to be computed by the
	 * caller after parsing each string.
	 */
	@Element(name = "inb", required = false)
	private String inb;

	@Element(name = "ipaddr", required = false)
	private String ipaddr;

	@Element(name = "onum", required = false)
	private String onum;

	@Element(name = "operator", required = false)
	private String operator;

	@Element(name = "opercode", required = false)
	private String opercode;

	@Element(name = "outb", required = false)
	private String outb;

	/**
	 * rate and cost are both kept as received, and nothing here derives one from the other.
	 */
	@Element(name = "rate", required = false)
	private String rate;

	@Element(name = "sessionid", required = false)
	private String sessionid;

	@Element(name = "tsimid", required = false)
	private String tsimid;

	/**
	 * Getters and setters pass values through unchanged and never validate, so a null from a
	 * missing element reaches callers as it is.
	 */
	public String getCalldate() {
		return calldate;
	}

	public void setCalldate(String calldate) {
		this.calldate = calldate;
	}

	public String getTsimid() {
		return tsimid;
	}

	public void setTsimid(String tsimid) {
		this.tsimid = tsimid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getOnum() {
		return onum;
	}

	public void setOnum(String onum) {
		this.onum = onum;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOpercode() {
		return opercode;
	}

	public void setOpercode(String opercode) {
		this.opercode = opercode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getInb() {
		return inb;
	}

	public void setInb(String inb) {
		this.inb = inb;
	}

	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getOutb() {
		return outb;
	}

	public void setOutb(String outb) {
		this.outb = outb;
	}

}
