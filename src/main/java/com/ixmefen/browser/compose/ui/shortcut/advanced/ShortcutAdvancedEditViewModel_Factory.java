/*
 * Builds ShortcutAdvancedEditViewModel instances for dependency injection. Each instance gets a
 * SavedStateHandle taken from the stored provider at the moment get is called. The static create
 * and newInstance methods do the same construction without needing an existing factory object.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutAdvancedEditViewModel_Factory implements Factory<ShortcutAdvancedEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ShortcutAdvancedEditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShortcutAdvancedEditViewModel get() {
    // Every call asks the provider again and returns a new view model, so this factory caches
    // nothing.
    return newInstance(savedStateHandleProvider.get());
  }

  public static ShortcutAdvancedEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShortcutAdvancedEditViewModel_Factory(savedStateHandleProvider);
  }

  public static ShortcutAdvancedEditViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ShortcutAdvancedEditViewModel(savedStateHandle);
  }
}
