/*
 * Turns BooksDetailViewModel_HiltModules.KeyModule.provide into a Dagger Factory of Boolean, with
 * get and the static provide both forwarding to that method and so always giving true.
 */
package com.ixmefen.browser.compose.ui.books.detail;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BooksDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BooksDetailViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized on first access by create, giving one shared factory.
  private static final class InstanceHolder {
    private static final BooksDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BooksDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
