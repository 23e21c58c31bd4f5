/*
 * Creates AddShortCutManualViewModel from a SavedStateHandle. The factory keeps the provider and
 * resolves it inside get() on every call, then passes the handle to newInstance, which returns a
 * new view model each time.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddShortCutManualViewModel_Factory implements Factory<AddShortCutManualViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AddShortCutManualViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddShortCutManualViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static AddShortCutManualViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddShortCutManualViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * This is static, so a caller that already holds a handle can build the view model without a
   * factory or provider.
   */
  public static AddShortCutManualViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new AddShortCutManualViewModel(savedStateHandle);
  }
}
