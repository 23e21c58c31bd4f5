/*
 * Supplies BooksRecommendViewModel objects to Dagger: get calls newInstance, which uses the
 * no-argument constructor, so every get makes a new ViewModel.
 */
package com.ixmefen.browser.compose.ui.books.recommend;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BooksRecommendViewModel_Factory implements Factory<BooksRecommendViewModel> {
  @Override
  public BooksRecommendViewModel get() {
    return newInstance();
  }

  public static BooksRecommendViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BooksRecommendViewModel newInstance() {
    return new BooksRecommendViewModel();
  }

  // Built on create's first read, after which create always hands back this one factory.
  private static final class InstanceHolder {
    private static final BooksRecommendViewModel_Factory INSTANCE = new BooksRecommendViewModel_Factory();
  }
}
