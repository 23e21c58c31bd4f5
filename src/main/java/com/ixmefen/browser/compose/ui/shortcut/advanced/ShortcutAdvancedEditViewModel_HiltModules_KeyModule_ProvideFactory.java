/*
 * Supplies the KeyModule boolean as an injectable factory. The factory holds no state, so create
 * always returns one shared instance, built when the nested holder class is first loaded. get just
 * boxes the result of provide.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced;

import dagger.internal.Factory;

public final class ShortcutAdvancedEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShortcutAdvancedEditViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShortcutAdvancedEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShortcutAdvancedEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShortcutAdvancedEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
