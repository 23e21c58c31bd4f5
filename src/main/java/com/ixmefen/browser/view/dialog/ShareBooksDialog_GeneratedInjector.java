/*
 * Single method a dependency component calls to fill a ShareBooksDialog's fields.
 */
package com.ixmefen.browser.view.dialog;

public interface ShareBooksDialog_GeneratedInjector {
  void injectShareBooksDialog(ShareBooksDialog shareBooksDialog);
}
