package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Two map entries keyed by the view model's class make it available through Hilt.
 */
public final class ShortCutViewModel_HiltModules {
  private ShortCutViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here. The stored true is a marker, while the instance comes from
     * BindsModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        ShortCutViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the instance as a plain ViewModel under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        ShortCutViewModel.class
    )
    public abstract ViewModel binds(ShortCutViewModel vm);
  }
}
