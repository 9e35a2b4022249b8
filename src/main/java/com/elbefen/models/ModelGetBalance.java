package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Gateway gbalance reply. Unmapped elements are ignored.
 */
@Root(strict = false)
public class ModelGetBalance {

    @Element(name = "card", required = false)
    private Card card;

    public Card getCard() {
        return card;
    }
}
