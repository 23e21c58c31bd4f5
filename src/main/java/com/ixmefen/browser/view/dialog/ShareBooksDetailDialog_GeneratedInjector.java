/*
 * Single method a dependency component calls to fill a ShareBooksDetailDialog's fields.
 */
package com.ixmefen.browser.view.dialog;

public interface ShareBooksDetailDialog_GeneratedInjector {
  void injectShareBooksDetailDialog(ShareBooksDetailDialog shareBooksDetailDialog);
}
