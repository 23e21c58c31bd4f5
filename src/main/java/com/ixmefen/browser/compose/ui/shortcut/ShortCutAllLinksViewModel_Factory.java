/*
 * Creates the all-links ViewModel from a saved-state handle, its only dependency. get asks the
 * provider for a handle on every call and builds a new ViewModel each time, whereas newInstance
 * takes the handle directly for callers that already hold one.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortCutAllLinksViewModel_Factory implements Factory<ShortCutAllLinksViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ShortCutAllLinksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShortCutAllLinksViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  /**
   * Not cached; each call wraps the given provider in a new factory.
   */
  public static ShortCutAllLinksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShortCutAllLinksViewModel_Factory(savedStateHandleProvider);
  }

  public static ShortCutAllLinksViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ShortCutAllLinksViewModel(savedStateHandle);
  }
}
