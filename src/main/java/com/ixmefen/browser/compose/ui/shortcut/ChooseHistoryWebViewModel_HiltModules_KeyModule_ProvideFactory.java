/*
 * Provides the key-set value for ChooseHistoryWebViewModel as a Factory<Boolean>. create() returns
 * the single instance stored in InstanceHolder, created lazily the first time the holder is used,
 * and get() delegates to provide(), always returning true.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class ChooseHistoryWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseHistoryWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseHistoryWebViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChooseHistoryWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseHistoryWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
