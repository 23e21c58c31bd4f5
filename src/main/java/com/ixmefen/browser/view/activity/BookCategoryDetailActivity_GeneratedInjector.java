package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.BookCategoryDetailActivity}.
 */
public interface BookCategoryDetailActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link BookCategoryDetailActivity}.
   */
  void injectBookCategoryDetailActivity(
      BookCategoryDetailActivity bookCategoryDetailActivity);
}
