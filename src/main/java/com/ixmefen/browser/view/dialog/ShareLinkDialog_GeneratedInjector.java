/*
 * Single method a dependency component calls to fill a ShareLinkDialog's fields.
 */
package com.ixmefen.browser.view.dialog;

public interface ShareLinkDialog_GeneratedInjector {
  void injectShareLinkDialog(ShareLinkDialog shareLinkDialog);
}
