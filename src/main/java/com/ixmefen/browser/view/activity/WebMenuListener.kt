/*
 * Maps menu actions onto the activity's web view: back and forward navigation, stop or reload,
 * user agent and image settings, read-mode entry points and shortcuts. Most setting changes write
 * to activity.binding.webView settings and then call reload, so the current page picks up the new
 * value. Listing links and adding to the shelf both require a logged-in user; otherwise they open
 * LoginActivity and stop. Both of these actions end by showing a dialog. Chosen links from that
 * dialog go to enterReadMode, and clicked links load in the web view.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.fragment.MenuFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringEscapeUtils

internal class WebMenuListener(private val activity: WebViewActivity) : MenuFragment.OnMenuClickListener {

    /**
     * Back walks the web view history first, and the activity is closed only when there is no
     * earlier page.
     */
    override fun onLastClick() {
        if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack()
        } else {
            activity.finish()
        }
    }

    override fun onNextClick() {
        if (activity.binding.webView.canGoForward()) {
            activity.binding.webView.goForward()
        }
    }

    /**
     * The same action stops loading while activity.isLoading is true and reloads otherwise.
     */
    override fun onRefresh() {
        if (activity.isLoading) activity.binding.webView.stopLoading()
        else activity.binding.webView.reload()
    }

    override fun showAllLinks() {
        // A user who is not logged in is sent to LoginActivity, and the page is never read.
        if (!UserDataHelper.getInstance().isLogin) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        // Reads the live document's inner HTML; a null or blank result shows no dialog.
        activity.binding.webView.evaluateJavascript("""document.getElementsByTagName('html')[0].innerHTML;""") { text ->
            text.takeIf { !it.isNullOrBlank() }?.let {
                activity.execute(activity) {
                    // unescapeJava turns escape sequences in the returned value back into
                    // characters, and then every newline is removed from the source.
                    val pageSource = StringEscapeUtils.unescapeJava(text)
                        .replace("\n", "")
                    // Creating and showing the dialog happens on Dispatchers.Main, because
                    // fragment transactions belong on the main thread.
                    withContext(Dispatchers.Main) {
                        WebLinksDialogFragment.newInstance(pageSource, activity.url).apply {
                            setListener {
                                this@WebMenuListener.activity.enterReadMode(links = it)
                            }
                            this@WebMenuListener.activity.showDialogFragment(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * PC mode sets a fixed desktop browser user agent string, and turning it off assigns an empty
     * string; the reload refetches the page under the new value.
     */
    override fun onPcMode(pcMode: Boolean) {
        if (pcMode) {
            activity.binding.webView.settings.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
        } else {
            activity.binding.webView.settings.userAgentString = ""
        }
        activity.binding.webView.reload()
    }

    /**
     * Network image blocking and automatic image loading are both set from the flag, and
     * setPicModel runs only when settingsExtension is non-null.
     */
    override fun onNoPictureMode(noPictureMode: Boolean) {
        activity.binding.webView.settings.blockNetworkImage = noPictureMode
        activity.binding.webView.settings.loadsImagesAutomatically = !noPictureMode
        activity.binding.webView.settingsExtension?.setPicModel(
            if (SettingManager.isNoPictureMode()) 2 else 1
        )
        activity.binding.webView.reload()
    }

    override fun pureReadMode(pureReadMode: Boolean) {
        // Copies url into currUrl before reloading; addToShortcut later reads currUrl.
        activity.currUrl = activity.url
        activity.binding.webView.reload()
    }

    override fun addToShelf() {
        if (!UserDataHelper.getInstance().isLogin) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        // The tag on ivAddSource picks the flow: a CheckWebBook tag passes its shelfBook to the
        // loading dialog, while any other tag, or null, passes null.
        activity.binding.ivAddSource.tag.let {
            if (it is CheckWebBook) {
                WebBookLoadingDialog.newInstance(
                    activity.url,
                    "",
                    it.shelfBook
                ).apply {
                    setLinksChooseListener { links ->
                        this@WebMenuListener.activity.enterReadMode(links = links)
                    }
                    // A clicked link reapplies the user agent through initUserAgent when PC mode
                    // is requested, the same way PageLinkClickListener does, and then loads the
                    // url.
                    setLinkClickListener { url, pcMode ->
                        if (pcMode) {
                            this@WebMenuListener.activity.initUserAgent(this@WebMenuListener.activity.binding.webView.settings, true)
                        }
                        this@WebMenuListener.activity.binding.webView.loadUrl(url)
                    }
                    this@WebMenuListener.activity.showDialogFragment(this)
                }
            } else {
                WebBookLoadingDialog.newInstance(
                    activity.url,
                    "",
                    null
                ).apply {
                    setLinkClickListener { url, pcMode ->
                        if (pcMode) {
                            this@WebMenuListener.activity.initUserAgent(this@WebMenuListener.activity.binding.webView.settings, true)
                        }
                        this@WebMenuListener.activity.binding.webView.loadUrl(url)
                    }
                    setLinksChooseListener { links ->
                        this@WebMenuListener.activity.enterReadMode(links = links)
                    }
                    this@WebMenuListener.activity.showDialogFragment(this)
                }
            }
        }
    }

    override fun addToShortcut() {
        // Opens the shortcut links screen with currUrl rather than url, so the screen gets
        // whatever value was last stored there.
        ShortcutAllLinksActivity.start(activity, activity.currUrl)
    }
}
