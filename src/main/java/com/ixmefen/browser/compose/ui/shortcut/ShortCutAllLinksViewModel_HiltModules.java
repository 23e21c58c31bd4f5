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
public final class ShortCutAllLinksViewModel_HiltModules {
  private ShortCutAllLinksViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here. The stored true is a marker, and the instance itself comes from
     * BindsModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        ShortCutAllLinksViewModel.class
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
        ShortCutAllLinksViewModel.class
    )
    public abstract ViewModel binds(ShortCutAllLinksViewModel vm);
  }
}
