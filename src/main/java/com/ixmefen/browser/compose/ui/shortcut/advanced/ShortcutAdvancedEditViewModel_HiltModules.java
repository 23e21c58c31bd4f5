/*
 * Registers ShortcutAdvancedEditViewModel with Hilt through two map contributions keyed by its
 * class. KeyModule, in the activity-retained component, adds a boolean entry to the set of view
 * model keys. BindsModule, in the view model component, maps the same class key to the view model
 * itself, so Hilt can create it by class.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced;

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
 * A class containing the Hilt modules for {@link ShortcutAdvancedEditViewModel}.
 */
public final class ShortcutAdvancedEditViewModel_HiltModules {
  private ShortcutAdvancedEditViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShortcutAdvancedEditViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // What this contributes is the map entry under the class key; the constant true carries no
      // data of its own.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShortcutAdvancedEditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShortcutAdvancedEditViewModel vm);
  }
}
