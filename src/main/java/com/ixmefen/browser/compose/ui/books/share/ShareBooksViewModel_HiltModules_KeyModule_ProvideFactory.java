/*
 * Gives the injector a shared Factory<Boolean> for ShareBooksViewModel's key-set entry. create()
 * returns the holder's single instance, initialised lazily on first access, and get() returns
 * provide(), which is always true.
 */
package com.ixmefen.browser.compose.ui.books.share;

import dagger.internal.Factory;

public final class ShareBooksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShareBooksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShareBooksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShareBooksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareBooksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
