package com.ixmefen.browser;

/**
 * Id 0 (_all) stands for every variable at once; the others start at 1. The values match the
 * names in DataBinderMapperImpl's BR lookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int m = 1;

  public static final int v = 2;
}
