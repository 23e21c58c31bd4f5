/*
 * Builds BooksChaptersViewModel objects for Dagger from a SavedStateHandle: the factory keeps a
 * Provider, and each get pulls a handle from it and hands it through newInstance to the
 * constructor.
 */
package com.ixmefen.browser.compose.ui.books.detail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BooksChaptersViewModel_Factory implements Factory<BooksChaptersViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BooksChaptersViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BooksChaptersViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  // Unlike the factories without dependencies, this returns a new factory on every call rather
  // than a shared one.
  public static BooksChaptersViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BooksChaptersViewModel_Factory(savedStateHandleProvider);
  }

  public static BooksChaptersViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BooksChaptersViewModel(savedStateHandle);
  }
}
