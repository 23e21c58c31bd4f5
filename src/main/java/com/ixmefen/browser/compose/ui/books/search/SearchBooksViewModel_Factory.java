/*
 * Builds SearchBooksViewModel instances for the injector. get() pulls a SavedStateHandle from the
 * stored provider on each call and hands it to newInstance, so every call yields a new view model.
 */
package com.ixmefen.browser.compose.ui.books.search;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchBooksViewModel_Factory implements Factory<SearchBooksViewModel> {
  /**
   * The provider is kept unresolved, so the handle is fetched only when get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SearchBooksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SearchBooksViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static SearchBooksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SearchBooksViewModel_Factory(savedStateHandleProvider);
  }

  public static SearchBooksViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new SearchBooksViewModel(savedStateHandle);
  }
}
