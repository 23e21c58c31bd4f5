/*
 * Builds the auto-translate setting ViewModel from a saved-state handle and a context. get reads
 * each provider once per call, so every call yields a new ViewModel from whatever the providers
 * return at that moment. newInstance lets callers skip the providers and pass the values directly,
 * in the constructor's order.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingAutoTranslateViewModel_Factory implements Factory<SettingAutoTranslateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  public SettingAutoTranslateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingAutoTranslateViewModel get() {
    return newInstance(savedStateHandleProvider.get(), contextProvider.get());
  }

  /**
   * Each call returns a fresh factory; nothing is cached here.
   */
  public static SettingAutoTranslateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider) {
    return new SettingAutoTranslateViewModel_Factory(savedStateHandleProvider, contextProvider);
  }

  public static SettingAutoTranslateViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context) {
    return new SettingAutoTranslateViewModel(savedStateHandle, context);
  }
}
