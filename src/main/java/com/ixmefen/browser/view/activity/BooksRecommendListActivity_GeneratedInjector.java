package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.BooksRecommendListActivity}.
 */
public interface BooksRecommendListActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link BooksRecommendListActivity}.
   */
  void injectBooksRecommendListActivity(
      BooksRecommendListActivity booksRecommendListActivity);
}
