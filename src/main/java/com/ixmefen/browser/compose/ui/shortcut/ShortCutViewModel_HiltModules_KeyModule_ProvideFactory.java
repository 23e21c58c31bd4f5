/*
 * Factory for the shortcut ViewModel's key-set entry: get returns the boxed result of provide,
 * which forwards to KeyModule, and create returns a single lazily built instance from the nested
 * holder.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class ShortCutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShortCutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShortCutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShortCutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShortCutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
