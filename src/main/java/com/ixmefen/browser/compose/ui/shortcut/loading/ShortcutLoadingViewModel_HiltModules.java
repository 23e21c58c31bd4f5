/*
 * Registers ShortcutLoadingViewModel with Hilt under its class key in two maps. KeyModule,
 * installed in the activity-retained component, adds the class to the key set of Hilt view models.
 * BindsModule, installed in the view model component, binds the same key to the view model, so a
 * request by class resolves to it.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading;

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

/**
 * A class containing the Hilt modules for {@link ShortcutLoadingViewModel}.
 */
public final class ShortcutLoadingViewModel_HiltModules {
  private ShortcutLoadingViewModel_HiltModules() {}

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ShortcutLoadingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the entry under this class key matters; the true value holds no
      // information.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ShortcutLoadingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShortcutLoadingViewModel vm);
  }
}
