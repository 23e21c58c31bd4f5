/*
 * Dagger factory backing the key-set entry of AiSearchResultViewModel. get boxes the result of
 * provide, which simply forwards to KeyModule.provide. Because nothing is stored, create returns
 * one shared instance, built lazily in InstanceHolder on first use.
 */
package com.ixmefen.browser.compose.ui.books.ai;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiSearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiSearchResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiSearchResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AiSearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiSearchResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
