package com.ixmefen.browser.compose.ui.books.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShareBooksDetailViewModel_HiltModules {
  private ShareBooksDetailViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The entry is keyed by class, and a duplicate key for ShareBooksDetailViewModel in this map
     * makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ShareBooksDetailViewModel.class)
    public abstract ViewModel binds(ShareBooksDetailViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true. Only the key's presence matters, marking ShareBooksDetailViewModel as one the
     * map can supply.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ShareBooksDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
