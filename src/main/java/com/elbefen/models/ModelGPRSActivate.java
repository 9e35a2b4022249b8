package com.elbefen.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Gateway discount reply. result is present only when the package was activated.
 */
@Root(strict = false)
public class ModelGPRSActivate {

    @Element(name = "result", required = false)
    private String result;

    public String getResult() {
        return result;
    }
}
