/*
 * Dagger factory for AiSearchResultViewModel. get reads a SavedStateHandle from the stored
 * provider at that moment and passes it to newInstance, so each ViewModel gets its own handle.
 * create builds a new factory around the given provider on every call instead of sharing one
 * instance.
 */
package com.ixmefen.browser.compose.ui.books.ai;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiSearchResultViewModel_Factory implements Factory<AiSearchResultViewModel> {
  // Queried once per get call, not at construction, so the handle is resolved only when a
  // ViewModel is built.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AiSearchResultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AiSearchResultViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static AiSearchResultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AiSearchResultViewModel_Factory(savedStateHandleProvider);
  }

  public static AiSearchResultViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new AiSearchResultViewModel(savedStateHandle);
  }
}
