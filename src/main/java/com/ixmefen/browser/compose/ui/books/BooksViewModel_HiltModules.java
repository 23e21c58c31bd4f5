package com.ixmefen.browser.compose.ui.books;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This is only a holder for the two modules, so the constructor is private.
 */
public final class BooksViewModel_HiltModules {
  private BooksViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key for BooksViewModel carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BooksViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This puts the injected ViewModel into the map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BooksViewModel.class)
    public abstract ViewModel binds(BooksViewModel vm);
  }
}
