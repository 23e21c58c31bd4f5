/*
 * Creates BooksDetailViewModel objects for Dagger from a SavedStateHandle: the stored Provider is
 * asked for a handle on each get, and newInstance passes that handle to the constructor.
 */
package com.ixmefen.browser.compose.ui.books.detail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BooksDetailViewModel_Factory implements Factory<BooksDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BooksDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BooksDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  // Wraps the constructor, so each call yields a separate factory bound to the given Provider.
  public static BooksDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BooksDetailViewModel_Factory(savedStateHandleProvider);
  }

  public static BooksDetailViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BooksDetailViewModel(savedStateHandle);
  }
}
