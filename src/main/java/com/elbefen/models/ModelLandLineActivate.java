/*
 * Maps a landline activation XML response onto fields through Simple XML, with every element
 * optional. Plain string elements go to string fields. The enumadd and enumdel elements are parsed
 * as nested ModelEnumDel objects through that class's own mapping. Absent elements leave their
 * fields null, so callers must check before use.
 */
package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModelLandLineActivate {

    /**
     * Parsed as a nested element, not text; a missing enumadd tag leaves this null.
     */
    @Element(name = "enumadd",required = false)
    private ModelEnumDel enumadd;
    /**
     * The XML element is enum, a Java keyword, so it lands in ienum.
     */
    @Element(name = "enum",required = false)
    private String ienum;
    @Element(name = "inum",required = false)
    private String inum;
    @Element(name = "onum",required = false)
    private String onum;
    @Element(name = "text",required = false)
    private String text;
    @Element(name = "tsimid",required = false)
    private String tsimid;
    @Element(name = "type",required = false)
    private String type;
    /**
     * Uses the same ModelEnumDel type as enumadd, so added and removed entries share one
     * structure.
     */
    @Element(name = "enumdel",required = false)
    private ModelEnumDel enumdel;


    public ModelEnumDel getEnumadd() {
        return enumadd;
    }

    public ModelEnumDel getEnumdel() {
        return enumdel;
    }

    public void setEnumdel(ModelEnumDel enumdel) {
        this.enumdel = enumdel;
    }

    public void setEnumadd(ModelEnumDel enumadd) {
        this.enumadd = enumadd;
    }

    public String getTsimid() {
        return tsimid;
    }

    public void setTsimid(String tsimid) {
        this.tsimid = tsimid;
    }

    public String getInum() {
        return inum;
    }

    public void setInum(String inum) {
        this.inum = inum;
    }

    public String getOnum() {
        return onum;
    }

    public void setOnum(String onum) {
        this.onum = onum;
    }

    public String getIenum() {
        return ienum;
    }

    public void setIenum(String ienum) {
        this.ienum = ienum;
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
}
