package com.ixmefen.browser.view.fragment;

/**
 * See {@link com.ixmefen.browser.view.fragment.ShortCutFragment}.
 */
public interface ShortCutFragment_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link ShortCutFragment}.
   */
  void injectShortCutFragment(ShortCutFragment shortCutFragment);
}
