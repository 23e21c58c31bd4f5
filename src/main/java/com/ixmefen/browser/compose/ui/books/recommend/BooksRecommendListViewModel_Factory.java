/*
 * Constructs BooksRecommendListViewModel objects for Dagger from a SavedStateHandle. The factory
 * holds a Provider rather than a handle, and each get fetches a handle from it at that moment and
 * passes it through newInstance into the constructor.
 */
package com.ixmefen.browser.compose.ui.books.recommend;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BooksRecommendListViewModel_Factory implements Factory<BooksRecommendListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BooksRecommendListViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BooksRecommendListViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  // Returns a new factory per call, each tied to the Provider passed in.
  public static BooksRecommendListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BooksRecommendListViewModel_Factory(savedStateHandleProvider);
  }

  public static BooksRecommendListViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BooksRecommendListViewModel(savedStateHandle);
  }
}
