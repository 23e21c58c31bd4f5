package com.ixmefen.browser.view.activity;

/**
 * See {@link com.ixmefen.browser.view.activity.ShortcutAllLinksActivity}.
 */
public interface ShortcutAllLinksActivity_GeneratedInjector {
  /**
   * Injects the injected fields in the given {@link ShortcutAllLinksActivity}.
   */
  void injectShortcutAllLinksActivity(
      ShortcutAllLinksActivity shortcutAllLinksActivity);
}
