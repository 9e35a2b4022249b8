/*
 * Maps a national number list from XML through Simple XML: a few single string elements plus any
 * number of repeated secondary_enum elements gathered into a list. All elements are optional and
 * unknown elements are ignored.
 */
package com.elbefen.models;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModelNationalNumList {

    @Element(name = "inum", required = false)
    private String inum;

    @Element(name = "tsimid", required = false)
    private String tsimid;

    @Element(name = "onum", required = false)
    private String onum;

    @Element(name = "primary_enum", required = false)
    private String primary_enum;

    /**
     * inline = true means each secondary_enum element sits directly under the root with no
     * wrapping list element. Three such tags produce a three-item list in document order.
     */
    @ElementList(entry = "secondary_enum", inline = true, required = false)
    private List<String> secondary_enum;

    public String getInum() {
        return inum;
    }

    public void setInum(String inum) {
        this.inum = inum;
    }

    public String getTsimid() {
        return tsimid;
    }

    public void setTsimid(String tsimid) {
        this.tsimid = tsimid;
    }

    public String getOnum() {
        return onum;
    }

    public void setOnum(String onum) {
        this.onum = onum;
    }

    public String getPrimary_enum() {
        return primary_enum;
    }

    public void setPrimary_enum(String primary_enum) {
        this.primary_enum = primary_enum;
    }

    /**
     * Returns null, not an empty list, when the XML has no secondary_enum elements, since the list
     * is optional.
     */
    public List<String> getSecondary_enum() {
        return secondary_enum;
    }

    public void setSecondary_enum(List<String> secondary_enum) {
        this.secondary_enum = secondary_enum;
    }
}
