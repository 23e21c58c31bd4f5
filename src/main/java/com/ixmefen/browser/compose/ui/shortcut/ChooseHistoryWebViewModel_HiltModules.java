/*
 * Connects ChooseHistoryWebViewModel to Hilt's view model lookup. BindsModule, in the view model
 * component, binds the class as a ViewModel in a map keyed by that class. KeyModule, in the
 * activity-retained component, contributes a true value under the same key to a key set. Both
 * modules carry LazyClassKey for the same class, and changing one without the other breaks the
 * match.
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

public final class ChooseHistoryWebViewModel_HiltModules {
  private ChooseHistoryWebViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChooseHistoryWebViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChooseHistoryWebViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChooseHistoryWebViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
