/*
 * Builds ShareBooksViewModel, which takes no arguments. The factory itself is a single shared
 * object from InstanceHolder, while each get() or newInstance() call creates a separate view
 * model.
 */
package com.ixmefen.browser.compose.ui.books.share;

import dagger.internal.Factory;

public final class ShareBooksViewModel_Factory implements Factory<ShareBooksViewModel> {
  @Override
  public ShareBooksViewModel get() {
    return newInstance();
  }

  public static ShareBooksViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareBooksViewModel newInstance() {
    return new ShareBooksViewModel();
  }

  private static final class InstanceHolder {
    private static final ShareBooksViewModel_Factory INSTANCE = new ShareBooksViewModel_Factory();
  }
}
