package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.MainActivity}.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link MainActivity}.
   */
  void injectMainActivity(MainActivity mainActivity);
}
