/*
 * Produces CreateShortCutViewModel instances. get() resolves the stored SavedStateHandle provider
 * at call time and forwards the handle to newInstance, so every call creates a separate view
 * model.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateShortCutViewModel_Factory implements Factory<CreateShortCutViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateShortCutViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateShortCutViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  /**
   * This returns a new factory per call because it must capture the given provider; only the
   * no-argument factories share one instance.
   */
  public static CreateShortCutViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateShortCutViewModel_Factory(savedStateHandleProvider);
  }

  public static CreateShortCutViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new CreateShortCutViewModel(savedStateHandle);
  }
}
