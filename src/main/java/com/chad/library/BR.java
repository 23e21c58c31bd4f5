/*
 * Holds three constant int ids, 0 through 2, one per field.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int m = 1;

  public static final int v = 2;
}
