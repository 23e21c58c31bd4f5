/*
 * Presents BooksRankViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean: get
 * and the static provide both call it, and get boxes the true it returns.
 */
package com.ixmefen.browser.compose.ui.books.rank;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksRankViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BooksRankViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BooksRankViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class, and with it the shared INSTANCE, is set up only when create first runs.
  private static final class InstanceHolder {
    private static final BooksRankViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BooksRankViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
