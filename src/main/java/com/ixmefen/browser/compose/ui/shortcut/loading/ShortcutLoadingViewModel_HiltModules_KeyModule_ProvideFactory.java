/*
 * Wraps KeyModule.provide as a stateless factory of Boolean. create hands back a single shared
 * instance, created lazily through the nested holder class, and get boxes the provided boolean.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading;

import dagger.internal.Factory;

public final class ShortcutLoadingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShortcutLoadingViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShortcutLoadingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShortcutLoadingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShortcutLoadingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
