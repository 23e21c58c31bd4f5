/*
 * Produces ShareBooksDetailViewModel objects. Each get() asks the stored provider for a
 * SavedStateHandle and passes it to newInstance, which calls the constructor, so no instance is
 * cached or shared between calls.
 */
package com.ixmefen.browser.compose.ui.books.share;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareBooksDetailViewModel_Factory implements Factory<ShareBooksDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ShareBooksDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShareBooksDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  /**
   * Unlike the no-argument factories, this one is not shared: each create() returns a new factory
   * around the given provider.
   */
  public static ShareBooksDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShareBooksDetailViewModel_Factory(savedStateHandleProvider);
  }

  public static ShareBooksDetailViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ShareBooksDetailViewModel(savedStateHandle);
  }
}
