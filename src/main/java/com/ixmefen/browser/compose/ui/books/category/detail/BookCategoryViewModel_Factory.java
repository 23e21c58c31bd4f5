/*
 * Supplies BookCategoryViewModel objects to Dagger: get calls newInstance, which runs the
 * no-argument constructor, so every get yields a new ViewModel.
 */
package com.ixmefen.browser.compose.ui.books.category.detail;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookCategoryViewModel_Factory implements Factory<BookCategoryViewModel> {
  @Override
  public BookCategoryViewModel get() {
    return newInstance();
  }

  public static BookCategoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookCategoryViewModel newInstance() {
    return new BookCategoryViewModel();
  }

  // The JVM initializes this holder, and so builds the single shared factory, only when create
  // first reads INSTANCE.
  private static final class InstanceHolder {
    private static final BookCategoryViewModel_Factory INSTANCE = new BookCategoryViewModel_Factory();
  }
}
