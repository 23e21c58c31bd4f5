/*
 * Wraps AddShortCutManualViewModel_HiltModules.KeyModule.provide() in a Factory<Boolean>. A single
 * instance lives in a nested holder class that is initialised on the first create() call, and
 * get() and provide() both return the constant true.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class AddShortCutManualViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddShortCutManualViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddShortCutManualViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddShortCutManualViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddShortCutManualViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
