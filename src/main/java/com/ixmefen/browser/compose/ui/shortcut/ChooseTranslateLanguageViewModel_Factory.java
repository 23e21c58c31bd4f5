/*
 * Builds ChooseTranslateLanguageViewModel from two dependencies, a Context and a SavedStateHandle.
 * The factory keeps a provider for each and resolves both inside get(), passing them to
 * newInstance in that order. Each get() therefore builds a new view model with freshly requested
 * dependencies.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseTranslateLanguageViewModel_Factory implements Factory<ChooseTranslateLanguageViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Both providers stay unresolved until get() runs. create() wraps this constructor and returns a
   * new factory each time.
   */
  public ChooseTranslateLanguageViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChooseTranslateLanguageViewModel get() {
    // The argument order follows newInstance's signature: context first, then the handle.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get());
  }

  public static ChooseTranslateLanguageViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChooseTranslateLanguageViewModel_Factory(contextProvider, savedStateHandleProvider);
  }

  public static ChooseTranslateLanguageViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle) {
    return new ChooseTranslateLanguageViewModel(context, savedStateHandle);
  }
}
