/*
 * Dagger factory that supplies ShortcutListRepository by calling provideMySingleton on
 * ShortcutRepositoryModule's INSTANCE. get and the static method take the same path.
 * checkNotNullFromProvides throws if the module returns null. The factory holds no state, so
 * create hands out one shared instance.
 */
package com.ixmefen.browser.compose.data.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShortcutRepositoryModule_ProvideMySingletonFactory implements Factory<ShortcutListRepository> {
  @Override
  public ShortcutListRepository get() {
    return provideMySingleton();
  }

  public static ShortcutRepositoryModule_ProvideMySingletonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShortcutListRepository provideMySingleton() {
    return Preconditions.checkNotNullFromProvides(ShortcutRepositoryModule.INSTANCE.provideMySingleton());
  }

  // The holder class is initialised on the first create call. That creates INSTANCE once, and the
  // JVM's class-initialisation locking makes it thread-safe.
  private static final class InstanceHolder {
    private static final ShortcutRepositoryModule_ProvideMySingletonFactory INSTANCE = new ShortcutRepositoryModule_ProvideMySingletonFactory();
  }
}
