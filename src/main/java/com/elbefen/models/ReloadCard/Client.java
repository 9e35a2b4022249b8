package com.elbefen.models.ReloadCard;

import org.simpleframework.xml.Root;

/**
 * The client element of the sbalance reply. Nothing in it is read.
 */
@Root(strict = false)
public class Client {
}
