/*
 * Registers BooksRecommendListViewModel with Hilt by two Dagger modules that use its class as map
 * key. BindsModule, in the ViewModel component, contributes the ViewModel under HiltViewModelMap.
 * KeyModule, in the activity-retained component, contributes true under HiltViewModelMap.KeySet.
 */
package com.ixmefen.browser.compose.ui.books.recommend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BooksRecommendListViewModel_HiltModules {
  private BooksRecommendListViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BooksRecommendListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BooksRecommendListViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BooksRecommendListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
