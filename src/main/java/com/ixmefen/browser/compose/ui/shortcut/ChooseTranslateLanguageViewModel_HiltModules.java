package com.ixmefen.browser.compose.ui.shortcut;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChooseTranslateLanguageViewModel_HiltModules {
  private ChooseTranslateLanguageViewModel_HiltModules() {
  }

  // Binds the view model into the ViewModel map keyed by its class.
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding under ViewModel lets one map serve all view models. The class key distinguishes
     * entries, and a duplicate key fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChooseTranslateLanguageViewModel.class)
    public abstract ViewModel binds(ChooseTranslateLanguageViewModel viewModel);
  }

  // Registers the view model's class key in the key map.
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here, and true is a fixed placeholder.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChooseTranslateLanguageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
