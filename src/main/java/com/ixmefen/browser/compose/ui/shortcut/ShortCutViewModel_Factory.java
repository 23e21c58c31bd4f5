/*
 * Builds the shortcut ViewModel from a context and the shortcut repository, with no saved-state
 * handle. get fetches both from their providers on every call, context first, and constructs a new
 * ViewModel. The argument order of newInstance must match the constructor, since it calls it
 * directly, and each create call yields a new, uncached factory.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import android.content.Context;

import com.ixmefen.browser.compose.data.repository.ShortcutRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortCutViewModel_Factory implements Factory<ShortCutViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ShortcutRepository> shortcutRepositoryProvider;

  public ShortCutViewModel_Factory(Provider<Context> contextProvider,
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.shortcutRepositoryProvider = shortcutRepositoryProvider;
  }

  @Override
  public ShortCutViewModel get() {
    return newInstance(contextProvider.get(), shortcutRepositoryProvider.get());
  }

  public static ShortCutViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    return new ShortCutViewModel_Factory(contextProvider, shortcutRepositoryProvider);
  }

  public static ShortCutViewModel newInstance(Context context,
      ShortcutRepository shortcutRepository) {
    return new ShortCutViewModel(context, shortcutRepository);
  }
}
