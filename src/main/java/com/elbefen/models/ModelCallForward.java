/*
 * Maps a call-forwarding XML record onto string fields through Simple XML. Every element is
 * optional, so a response that omits some of them still deserializes, and the matching fields stay
 * null. The enum element is stored in enumi. Two accessor pairs, getEnumi/setEnumi and
 * getEnum/setEnum, read and write that same field.
 */
package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModelCallForward {
    /**
     * required = false on each element means a missing tag leaves its field null instead of
     * aborting the read.
     */
    @Element(name = "added",required = false)
    private String added;

    /**
     * enum is a Java keyword, so the XML name is given explicitly and the field carries a
     * different name.
     */
    @Element(name = "enum",required = false)
    private String enumi;

    @Element(name = "inum",required = false)
    private String inum;

    @Element(name = "onum",required = false)
    private String onum;

    @Element(name = "redirect",required = false)
    private String redirect;

    @Element(name = "text",required = false)
    private String text;

    @Element(name = "tsimid",required = false)
    private String tsimid;

    @Element(name = "type",required = false)
    private String type;

   /**
    * Same field as getEnum below; changing either setter changes what both getters return.
    */
   public String getEnumi() {
        return enumi;
    }

    public void setEnumi(String enumi) {
        this.enumi = enumi;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInum() {
        return inum;
    }

    public void setInum(String inum) {
        this.inum = inum;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getTsimid() {
        return tsimid;
    }

    public void setTsimid(String tsimid) {
        this.tsimid = tsimid;
    }

    /**
     * Alias of getEnumi, so code using either name sees one value.
     */
    public String getEnum() {
        return enumi;
    }

    public void setEnum(String enumi) {
        this.enumi = enumi;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getOnum() {
        return onum;
    }

    public void setOnum(String onum) {
        this.onum = onum;
    }

}
