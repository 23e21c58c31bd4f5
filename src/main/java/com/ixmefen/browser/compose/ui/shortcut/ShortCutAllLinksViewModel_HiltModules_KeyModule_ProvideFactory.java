/*
 * Dagger factory backing the all-links key-set entry: get boxes the constant true from KeyModule
 * via provide, and create always returns the same instance, built once through the holder-class
 * idiom the first time create runs.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class ShortCutAllLinksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShortCutAllLinksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShortCutAllLinksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShortCutAllLinksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShortCutAllLinksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
