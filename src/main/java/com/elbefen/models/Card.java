/*
 * Holds one card record read from XML by the Simple XML framework, with every value kept as the
 * raw text of its element. Eight elements are mapped one-to-one onto string fields, and plain
 * getters and setters expose them. No value is parsed or checked, so callers convert balance or
 * flags themselves.
 */
package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the XML carry extra elements that have no matching field without failing the
 * read.
 */
@Root(strict = false)
public class Card {
    /**
     * No required attribute is given, so Simple XML treats this and each other element as
     * mandatory and deserialization fails if any of the eight is absent.
     */
    @Element(name = "aserviceid")
    private String aserviceid;

    /**
     * Kept as text, so formatting such as decimal separators survives exactly as sent.
     */
    @Element(name = "balance")
    private String balance;

    @Element(name = "blocked")
    private String blocked;

    @Element(name = "curr")
    private String curr;

    @Element(name = "inum")
    private String inum;

    @Element(name = "onum")
    private String onum;

    @Element(name = "prepayed")
    private String prepayed;

    @Element(name = "tsimid")
    private String tsimid;

    public String getAserviceid() {
        return aserviceid;
    }

    public void setAserviceid(String aserviceid) {
        this.aserviceid = aserviceid;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getInum() {
        return inum;
    }

    public void setInum(String inum) {
        this.inum = inum;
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

    public String getPrepayed() {
        return prepayed;
    }

    public void setPrepayed(String prepayed) {
        this.prepayed = prepayed;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getOnum() {
        return onum;
    }

    public void setOnum(String onum) {
        this.onum = onum;
    }
}
