/*
 * Hooks ShareBooksDetailViewModel into Hilt's view model lookup. The abstract BindsModule, in the
 * view model component, maps its class key to the injected instance. KeyModule, in the
 * activity-retained component, puts the same class key into a key set. Both map entries use
 * LazyClassKey, which keys by the class's name, and the two keys must agree.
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

public final class ShareBooksDetailViewModel_HiltModules {
  private ShareBooksDetailViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShareBooksDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShareBooksDetailViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShareBooksDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
