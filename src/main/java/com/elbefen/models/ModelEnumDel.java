package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Gateway enumadd / enumdel reply: result on success, text with the reason on refusal.
 */
@Root(strict = false)
public class ModelEnumDel {

    @Element(name = "result", required = false)
    private String result;

    @Element(name = "text", required = false)
    private String text;

    public String getResult() {
        return result;
    }

    public String getText() {
        return text;
    }
}
