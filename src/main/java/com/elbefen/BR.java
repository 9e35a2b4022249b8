/*
 * Binding property ids; _all is 0, index 0 of the mapper's table.
 */
package com.elbefen;

public class BR {
  public static final int _all = 0;
}
