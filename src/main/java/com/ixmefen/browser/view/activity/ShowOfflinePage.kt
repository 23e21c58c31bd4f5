/*
 * Hides ivHttps, shows the offline view and loads the given URI into the web view.
 */
package com.ixmefen.browser.view.activity

import android.net.Uri

import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible

//显示离线页面
fun WebViewActivity.showOfflinePage(loadUri: Uri) {
    binding.ivHttps.gone()
    binding.llOffline.visible()
    binding.webView.loadUrl(loadUri.toString())
}
