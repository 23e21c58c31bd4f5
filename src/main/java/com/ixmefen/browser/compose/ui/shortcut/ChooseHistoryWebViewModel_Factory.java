/*
 * Supplies ChooseHistoryWebViewModel, which needs no constructor arguments. create() returns one
 * factory kept in InstanceHolder and built on first use, and get() calls newInstance so each
 * request yields a new view model.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import dagger.internal.Factory;

public final class ChooseHistoryWebViewModel_Factory implements Factory<ChooseHistoryWebViewModel> {
  @Override
  public ChooseHistoryWebViewModel get() {
    return newInstance();
  }

  public static ChooseHistoryWebViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChooseHistoryWebViewModel newInstance() {
    return new ChooseHistoryWebViewModel();
  }

  private static final class InstanceHolder {
    private static final ChooseHistoryWebViewModel_Factory INSTANCE = new ChooseHistoryWebViewModel_Factory();
  }
}
