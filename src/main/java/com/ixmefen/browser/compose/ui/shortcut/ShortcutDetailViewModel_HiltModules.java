/*
 * Registers the shortcut detail ViewModel with Hilt. The activity-retained KeyModule adds its
 * class to the key set of ViewModels Hilt may create, and the ViewModel-scoped BindsModule maps
 * that same class key to the injected detail ViewModel.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShortcutDetailViewModel_HiltModules {
  private ShortcutDetailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        ShortcutDetailViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Abstract because it holds only a binds declaration, which Dagger implements from the parameter
   * type.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        ShortcutDetailViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(ShortcutDetailViewModel vm);
  }
}
