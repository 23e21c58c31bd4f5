/*
 * Makes AddShortCutManualViewModel available to Hilt's view model lookup. BindsModule, installed
 * in the view model component, exposes the injected view model as a ViewModel under its class key.
 * KeyModule, installed in the activity-retained component, adds that key to a map of booleans. The
 * two key annotations must name the same class for the entries to pair up.
 */
package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddShortCutManualViewModel_HiltModules {
  private AddShortCutManualViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddShortCutManualViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddShortCutManualViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddShortCutManualViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
