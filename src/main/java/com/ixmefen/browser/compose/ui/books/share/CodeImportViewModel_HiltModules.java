/*
 * Registers CodeImportViewModel with Hilt's view model lookup through two nested modules.
 * BindsModule, installed in the view model component, contributes the instance under its class
 * key. KeyModule, installed in the activity-retained component, adds that key to the key set. The
 * keys in both modules have to name the same class, or the lookup and the set disagree.
 */
package com.ixmefen.browser.compose.ui.books.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CodeImportViewModel_HiltModules {
  private CodeImportViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CodeImportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CodeImportViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CodeImportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
