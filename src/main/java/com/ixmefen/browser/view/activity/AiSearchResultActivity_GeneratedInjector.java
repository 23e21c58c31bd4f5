/*
 * Single method a dependency component calls to fill an AiSearchResultActivity's fields.
 */
package com.ixmefen.browser.view.activity;

public interface AiSearchResultActivity_GeneratedInjector {
  void injectAiSearchResultActivity(AiSearchResultActivity aiSearchResultActivity);
}
