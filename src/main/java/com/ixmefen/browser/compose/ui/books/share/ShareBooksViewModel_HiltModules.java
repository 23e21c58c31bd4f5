/*
 * Wires ShareBooksViewModel into Hilt's view model map with two modules in different components.
 * BindsModule, in the view model component, binds the concrete class as a ViewModel under its
 * class key. KeyModule, in the activity-retained component, marks that key in a boolean key set.
 * Renaming or moving the view model requires both LazyClassKey annotations to stay on the same
 * class.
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

public final class ShareBooksViewModel_HiltModules {
  private ShareBooksViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShareBooksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShareBooksViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShareBooksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
