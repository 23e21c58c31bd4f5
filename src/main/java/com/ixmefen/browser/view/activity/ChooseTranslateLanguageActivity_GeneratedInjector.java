/*
 * Single method a dependency component calls to fill a ChooseTranslateLanguageActivity's fields.
 */
package com.ixmefen.browser.view.activity;

public interface ChooseTranslateLanguageActivity_GeneratedInjector {
  void injectChooseTranslateLanguageActivity(ChooseTranslateLanguageActivity chooseTranslateLanguageActivity);
}
