/*
 * Dagger factory for ShortcutRepository. It takes no dependencies, so newInstance builds a fresh
 * repository on every get. create returns one shared factory, held lazily in InstanceHolder.
 */
package com.ixmefen.browser.compose.data.repository;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShortcutRepository_Factory implements Factory<ShortcutRepository> {
  @Override
  public ShortcutRepository get() {
    return newInstance();
  }

  public static ShortcutRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShortcutRepository newInstance() {
    return new ShortcutRepository();
  }

  private static final class InstanceHolder {
    private static final ShortcutRepository_Factory INSTANCE = new ShortcutRepository_Factory();
  }
}
