package com.elbefen.models.AccountDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Gateway account reply. Unmapped elements are ignored.
 */
@Root(strict = false)
public class Account {

    @Element(name = "orderid", required = false)
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
