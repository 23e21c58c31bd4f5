/*
 * Wraps the constant from CodeImportViewModel_HiltModules.KeyModule.provide() as a
 * Factory<Boolean>. create() returns one instance kept in a holder class created on first access,
 * and get() boxes the same true on each call.
 */
package com.ixmefen.browser.compose.ui.books.share;

import dagger.internal.Factory;

public final class CodeImportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CodeImportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CodeImportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CodeImportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CodeImportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
