package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.ShortcutDetailActivity}.
 */
public interface ShortcutDetailActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link ShortcutDetailActivity}.
   */
  void injectShortcutDetailActivity(
      ShortcutDetailActivity shortcutDetailActivity);
}
