/*
 * Binds a recharge history XML document with Simple, holding an optional nested money_transfer
 * object and a recharge_amount kept as text. With strict off, unknown elements are skipped, and if
 * either child is missing its field stays null.
 */
package com.elbefen.models.rechargeHistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModelRechargeHistory {

	/**
	 * money_transfer is bound as a whole nested object by its own class, so its inner fields come
	 * from that class's mapping.
	 */
	@Element(name = "money_transfer", required = false)
	private Money_transfer money_transfer;

	@Element(name = "recharge_amount", required = false)
	private String recharge_amount;

	public Money_transfer getMoney_transfer() {
		return money_transfer;
	}

	public void setMoney_transfer(Money_transfer money_transfer) {
		this.money_transfer = money_transfer;
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

}
