/*
 * Hilt registration for BooksCategoryViewModel. KeyModule, in the activity-retained component,
 * adds the class key to the set of known ViewModel keys. BindsModule, in ViewModelComponent, binds
 * the constructed ViewModel into the map under that same key. Keeping both keys identical is what
 * lets a key-set entry find its binding.
 */
package com.ixmefen.browser.compose.ui.books.category;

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

public final class BooksCategoryViewModel_HiltModules {
  private BooksCategoryViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BooksCategoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned true only marks presence. The class key attached to the entry is what
      // identifies the ViewModel.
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
    @LazyClassKey(BooksCategoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BooksCategoryViewModel vm);
  }
}
