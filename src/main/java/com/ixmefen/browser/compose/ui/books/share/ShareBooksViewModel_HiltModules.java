package com.ixmefen.browser.compose.ui.books.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShareBooksViewModel_HiltModules {
  private ShareBooksViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShareBooksViewModel.class)
    public abstract ViewModel binds(ShareBooksViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so no KeyModule instance is needed. The true value is unused beyond marking the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ShareBooksViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
