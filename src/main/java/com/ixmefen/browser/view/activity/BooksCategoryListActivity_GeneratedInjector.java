package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.BooksCategoryListActivity}.
 */
public interface BooksCategoryListActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link BooksCategoryListActivity}.
   */
  void injectBooksCategoryListActivity(
      BooksCategoryListActivity booksCategoryListActivity);
}
