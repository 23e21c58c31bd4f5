/*
 * Dagger factory for BooksCategoryListViewModel. Each get pulls a SavedStateHandle from the stored
 * provider and constructs a new ViewModel with it through newInstance. Unlike the dependency-free
 * factories, create does not return a shared singleton; every call wraps the given provider in a
 * new factory.
 */
package com.ixmefen.browser.compose.ui.books.category;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksCategoryListViewModel_Factory implements Factory<BooksCategoryListViewModel> {
  // Read on each get rather than at construction, so the handle is looked up when the ViewModel is
  // created.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BooksCategoryListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BooksCategoryListViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static BooksCategoryListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BooksCategoryListViewModel_Factory(savedStateHandleProvider);
  }

  public static BooksCategoryListViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BooksCategoryListViewModel(savedStateHandle);
  }
}
