package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChooseHistoryWebViewModel_HiltModules {
  /**
   * This class only groups the two modules below and is never instantiated.
   */
  private ChooseHistoryWebViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A duplicate key for ChooseHistoryWebViewModel in this map would make Dagger fail graph
     * validation.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChooseHistoryWebViewModel.class)
    public abstract ViewModel binds(ChooseHistoryWebViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChooseHistoryWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
