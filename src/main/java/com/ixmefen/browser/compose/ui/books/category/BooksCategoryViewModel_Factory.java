/*
 * Dagger factory that creates a fresh BooksCategoryViewModel with no dependencies on each get,
 * through newInstance. The factory holds no state, so create returns one lazily created instance
 * from InstanceHolder.
 */
package com.ixmefen.browser.compose.ui.books.category;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksCategoryViewModel_Factory implements Factory<BooksCategoryViewModel> {
  @Override
  public BooksCategoryViewModel get() {
    return newInstance();
  }

  public static BooksCategoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BooksCategoryViewModel newInstance() {
    return new BooksCategoryViewModel();
  }

  private static final class InstanceHolder {
    private static final BooksCategoryViewModel_Factory INSTANCE = new BooksCategoryViewModel_Factory();
  }
}
