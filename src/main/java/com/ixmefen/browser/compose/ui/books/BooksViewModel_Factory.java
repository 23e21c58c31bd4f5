/*
 * Dagger factory that constructs a new BooksViewModel on every get, with no injected arguments.
 * The factory itself is stateless, so create always returns the one instance held lazily in
 * InstanceHolder.
 */
package com.ixmefen.browser.compose.ui.books;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksViewModel_Factory implements Factory<BooksViewModel> {
  @Override
  public BooksViewModel get() {
    return newInstance();
  }

  public static BooksViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BooksViewModel newInstance() {
    return new BooksViewModel();
  }

  private static final class InstanceHolder {
    private static final BooksViewModel_Factory INSTANCE = new BooksViewModel_Factory();
  }
}
