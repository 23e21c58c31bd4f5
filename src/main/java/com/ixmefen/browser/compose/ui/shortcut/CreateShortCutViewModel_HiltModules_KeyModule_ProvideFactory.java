/*
 * Supplies CreateShortCutViewModel's key-set value as a shared Factory<Boolean>. create() hands
 * back the single instance from InstanceHolder, built when the holder is first accessed, and get()
 * forwards to provide(), which always yields true.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class CreateShortCutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateShortCutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateShortCutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreateShortCutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateShortCutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
