/*
 * Builds EditShortcutStyleViewModel from a SavedStateHandle. The factory stores a provider,
 * resolves it each time get() runs, and passes the handle to newInstance, which calls the
 * constructor directly.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditShortcutStyleViewModel_Factory implements Factory<EditShortcutStyleViewModel> {
  /**
   * The provider is resolved per call, so every view model gets whatever handle the provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditShortcutStyleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditShortcutStyleViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static EditShortcutStyleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditShortcutStyleViewModel_Factory(savedStateHandleProvider);
  }

  public static EditShortcutStyleViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new EditShortcutStyleViewModel(savedStateHandle);
  }
}
