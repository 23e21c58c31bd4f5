/*
 * Exposes the constant true from ShareBooksDetailViewModel_HiltModules.KeyModule as a
 * Factory<Boolean>. create() always returns the one instance in InstanceHolder, built when that
 * holder is first touched, and get() forwards to provide().
 */
package com.ixmefen.browser.compose.ui.books.share;

import dagger.internal.Factory;

public final class ShareBooksDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShareBooksDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShareBooksDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShareBooksDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareBooksDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
