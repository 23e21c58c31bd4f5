/*
 * Builds the shortcut detail ViewModel from a saved-state handle and the shortcut repository. get
 * reads the handle provider before the repository provider on each call and returns a new
 * ViewModel every time. newInstance takes the values directly and must list them in the
 * constructor's order.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.SavedStateHandle;

import com.ixmefen.browser.compose.data.repository.ShortcutRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutDetailViewModel_Factory implements Factory<ShortcutDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ShortcutRepository> shortcutRepositoryProvider;

  public ShortcutDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.shortcutRepositoryProvider = shortcutRepositoryProvider;
  }

  @Override
  public ShortcutDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), shortcutRepositoryProvider.get());
  }

  /**
   * Returns a new factory on every call, holding the two providers for later get calls; no
   * instance is cached or shared.
   */
  public static ShortcutDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    return new ShortcutDetailViewModel_Factory(savedStateHandleProvider, shortcutRepositoryProvider);
  }

  public static ShortcutDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ShortcutRepository shortcutRepository) {
    return new ShortcutDetailViewModel(savedStateHandle, shortcutRepository);
  }
}
