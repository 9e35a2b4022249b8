/*
 * Maps an XML document whose root element is sbalance onto a plain object with Simple XML
 * annotations. Every child element is optional, so an absent one leaves its field null. The client
 * and card children are nested objects bound by their own classes, while the other five values
 * stay as raw text for callers to parse.
 */
package com.elbefen.models.ReloadCard;

import com.elbefen.models.Card;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No strict = false is set here, so Simple's default strict mode applies: an sbalance element with
 * a child not mapped below makes deserialization fail.
 */
@Root(name = "sbalance")
public class ModelReloadCard {

	@Element(name = "aserviceid", required = false)
	private String aserviceid;
	@Element(name = "amount", required = false)
	private String amount;
	@Element(name = "inum", required = false)
	private String inum;
	@Element(name = "client", required = false)
	private Client client;
	@Element(name = "card", required = false)
	private Card card;
	@Element(name = "orderid", required = false)
	private String orderid;

	@Element(name = "onum", required = false)
	private String onum;

	public String getAserviceid() {
		return this.aserviceid;
	}

	public void setAserviceid(String aserviceid) {
		this.aserviceid = aserviceid;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInum() {
		return this.inum;
	}

	public void setInum(String inum) {
		this.inum = inum;
	}

	public Client getClient() {
		return this.client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Card getCard() {
		return this.card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public String getOrderid() {
		return this.orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOnum() {
		return onum;
	}

	public void setOnum(String onum) {
		this.onum = onum;
	}

	@Override
	public String toString() {
		// String concatenation prints a missing field as null, as in "ClassPojo [aserviceid =
		// null, amount = 10, ...]", and the nested client and card appear through their own
		// toString.
		return "ClassPojo [aserviceid = " + aserviceid + ", amount = " + amount + ", inum = " + inum + ", client = " + client + ", card = " + card + ", orderid = " + orderid + ", onum = "
				+ onum + "]";
	}
}
