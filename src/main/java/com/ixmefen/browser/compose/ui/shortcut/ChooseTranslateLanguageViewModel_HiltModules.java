/*
 * Registers ChooseTranslateLanguageViewModel with Hilt's view model lookup. BindsModule, in the
 * view model component, puts the injected view model into the ViewModel map under its class key.
 * KeyModule, in the activity-retained component, adds that key to a boolean key set. Both modules
 * key by the same class through LazyClassKey, which uses the class name, and they must stay in
 * step.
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

public final class ChooseTranslateLanguageViewModel_HiltModules {
  private ChooseTranslateLanguageViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChooseTranslateLanguageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChooseTranslateLanguageViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChooseTranslateLanguageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
