/*
 * Loads a clicked link in the activity's web view. When PC mode is requested, it first reapplies
 * the user agent through initUserAgent with true.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.listener.WebBookLinkClickListener

internal class PageLinkClickListener(private val activity: WebViewActivity) : WebBookLinkClickListener {
    override fun onLinkClick(link: String?, pcMode: Boolean) {
        if (pcMode) {
            activity.initUserAgent(activity.binding.webView.settings, true)
        }
        activity.binding.webView.loadUrl(link)
    }
}
