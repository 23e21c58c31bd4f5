/*
 * Single method a dependency component calls to fill a SearchBooksActivity's fields.
 */
package com.ixmefen.browser.view.activity;

public interface SearchBooksActivity_GeneratedInjector {
  void injectSearchBooksActivity(SearchBooksActivity searchBooksActivity);
}
