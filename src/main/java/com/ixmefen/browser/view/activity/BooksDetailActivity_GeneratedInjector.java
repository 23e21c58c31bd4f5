package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.BooksDetailActivity}.
 */
public interface BooksDetailActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link BooksDetailActivity}.
   */
  void injectBooksDetailActivity(BooksDetailActivity booksDetailActivity);
}
