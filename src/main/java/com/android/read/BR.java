/*
 * Holds integer ids 0, 1 and 2 under the names _all, m and v.
 */
package com.android.read;

public class BR {
  public static final int _all = 0;

  public static final int m = 1;

  public static final int v = 2;
}
