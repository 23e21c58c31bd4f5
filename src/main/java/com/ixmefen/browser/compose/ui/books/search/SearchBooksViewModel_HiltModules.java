/*
 * Holds two modules that make SearchBooksViewModel reachable through Hilt's view model lookup.
 * BindsModule, in the view model component, maps the class key to an instance built by the
 * injector. KeyModule, in the activity-retained component, adds the same key to a key set. Both
 * modules must use the same class key for the lookup to match.
 */
package com.ixmefen.browser.compose.ui.books.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchBooksViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two nested modules.
   */
  private SearchBooksViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchBooksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SearchBooksViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchBooksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
