/*
 * Creates CodeImportViewModel, which has no dependencies. create() hands out one shared factory
 * held in a holder class initialised on first use, and each get() builds a new view model through
 * newInstance.
 */
package com.ixmefen.browser.compose.ui.books.share;

import dagger.internal.Factory;

public final class CodeImportViewModel_Factory implements Factory<CodeImportViewModel> {
  @Override
  public CodeImportViewModel get() {
    return newInstance();
  }

  public static CodeImportViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CodeImportViewModel newInstance() {
    return new CodeImportViewModel();
  }

  private static final class InstanceHolder {
    private static final CodeImportViewModel_Factory INSTANCE = new CodeImportViewModel_Factory();
  }
}
