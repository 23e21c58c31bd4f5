/*
 * Creates ShortcutLoadingViewModel instances for injection, passing each one a SavedStateHandle
 * fetched from the stored provider when get runs. create wraps a provider in a new factory, and
 * newInstance builds the view model directly from a given handle.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutLoadingViewModel_Factory implements Factory<ShortcutLoadingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ShortcutLoadingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShortcutLoadingViewModel get() {
    // The handle is looked up again on each call and a new view model is returned; nothing is
    // cached.
    return newInstance(savedStateHandleProvider.get());
  }

  public static ShortcutLoadingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShortcutLoadingViewModel_Factory(savedStateHandleProvider);
  }

  public static ShortcutLoadingViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ShortcutLoadingViewModel(savedStateHandle);
  }
}
