/*
 * Creates the community shortcut ViewModel, whose only dependency is the shortcut repository. get
 * draws the repository from its provider on each call and passes it to newInstance, which simply
 * calls the constructor. create builds a new factory each time rather than sharing one.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import com.ixmefen.browser.compose.data.repository.ShortcutRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutCommunityViewModel_Factory implements Factory<ShortcutCommunityViewModel> {
  private final Provider<ShortcutRepository> shortcutRepositoryProvider;

  public ShortcutCommunityViewModel_Factory(
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    this.shortcutRepositoryProvider = shortcutRepositoryProvider;
  }

  @Override
  public ShortcutCommunityViewModel get() {
    return newInstance(shortcutRepositoryProvider.get());
  }

  public static ShortcutCommunityViewModel_Factory create(
      Provider<ShortcutRepository> shortcutRepositoryProvider) {
    return new ShortcutCommunityViewModel_Factory(shortcutRepositoryProvider);
  }

  public static ShortcutCommunityViewModel newInstance(ShortcutRepository shortcutRepository) {
    return new ShortcutCommunityViewModel(shortcutRepository);
  }
}
