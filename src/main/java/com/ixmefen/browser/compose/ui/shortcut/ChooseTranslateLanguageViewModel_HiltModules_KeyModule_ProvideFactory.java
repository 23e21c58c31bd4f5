/*
 * Turns ChooseTranslateLanguageViewModel_HiltModules.KeyModule.provide() into a Factory<Boolean>.
 * create() returns the one instance held by the nested InstanceHolder, which the JVM initialises
 * on first access, and get() returns provide(), whose result is always true.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class ChooseTranslateLanguageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseTranslateLanguageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseTranslateLanguageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChooseTranslateLanguageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseTranslateLanguageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
