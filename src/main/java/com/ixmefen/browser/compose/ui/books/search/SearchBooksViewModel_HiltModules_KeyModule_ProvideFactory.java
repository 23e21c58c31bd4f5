/*
 * Supplies the key module's boolean through one shared factory. create() returns an instance held
 * in a nested holder class that is built on first use. get() and provide() both delegate to
 * KeyModule.provide(), so each call yields true.
 */
package com.ixmefen.browser.compose.ui.books.search;

import dagger.internal.Factory;

public final class SearchBooksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchBooksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchBooksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SearchBooksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchBooksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
