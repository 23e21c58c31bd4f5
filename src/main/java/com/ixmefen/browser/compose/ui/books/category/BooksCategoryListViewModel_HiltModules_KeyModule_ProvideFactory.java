/*
 * Dagger factory for the key-set entry of BooksCategoryListViewModel. get boxes the boolean from
 * provide, and provide forwards to KeyModule.provide. The class holds no fields, so create returns
 * the single instance that InstanceHolder creates on first access.
 */
package com.ixmefen.browser.compose.ui.books.category;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BooksCategoryListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BooksCategoryListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BooksCategoryListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BooksCategoryListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BooksCategoryListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
