package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.BooksChaptersActivity}.
 */
public interface BooksChaptersActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link BooksChaptersActivity}.
   */
  void injectBooksChaptersActivity(BooksChaptersActivity booksChaptersActivity);
}
