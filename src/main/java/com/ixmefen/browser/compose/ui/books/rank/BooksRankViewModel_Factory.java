/*
 * Supplies BooksRankViewModel objects to Dagger. Get goes through newInstance to the no-argument
 * constructor, so each call returns a fresh ViewModel, while create always returns the one shared
 * factory from the holder.
 */
package com.ixmefen.browser.compose.ui.books.rank;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BooksRankViewModel_Factory implements Factory<BooksRankViewModel> {
  @Override
  public BooksRankViewModel get() {
    return newInstance();
  }

  public static BooksRankViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BooksRankViewModel newInstance() {
    return new BooksRankViewModel();
  }

  private static final class InstanceHolder {
    private static final BooksRankViewModel_Factory INSTANCE = new BooksRankViewModel_Factory();
  }
}
