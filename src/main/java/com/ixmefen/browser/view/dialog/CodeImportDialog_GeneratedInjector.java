/*
 * Single method a dependency component calls to fill a CodeImportDialog's fields.
 */
package com.ixmefen.browser.view.dialog;

public interface CodeImportDialog_GeneratedInjector {
  void injectCodeImportDialog(CodeImportDialog codeImportDialog);
}
