/*
 * Turns a list of chapters found on a web page into a chapter dialog, and loads the chapter URL
 * the user submits into the read fragment. The dialog is wired with three listeners before it is
 * shown. A submitted URL is fetched through the fragment's web view and stored as the fragment's
 * book response. The active reader view then jumps to that URL, and the previous and next URLs are
 * resolved so both neighbouring pages can be fetched ahead.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.android.read.utils.SettingManager
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds only the fragment reference, so every action reads and writes that fragment's state: its
 * web view, bookInfo, bookResponse and links.
 */
class WebChaptersListener(private val readFragment: ReadFragment) : WebChaptersLoadingDialog.OnWebChaptersListener {

    override fun onWebChapters(
        list: ArrayList<WebBookChapter>,
        url: String,
        html: String
    ) {
        // The bookid and sourceid arguments are null when the fragment has no shelf book. Two
        // arguments are passed as empty strings.
        val dialog = WebChaptersDialog.newInstance(
            html,
            list,
            readFragment.shelfBook?.bookid,
            readFragment.shelfBook?.sourceid,
            "",
            url,
            ""
        )
        dialog.setLinksChooseListener(WebChaptersLinksListener(readFragment))
        dialog.setLinkClickListener(WebChaptersTextListener(readFragment))
        // The submitted text may be null. It becomes "" for fetching and jumping, but is passed
        // unchanged to getLastNextUrl and stored unchanged as bookUrl.
        dialog.setListener(object : DialogAction.EditActionListener {
            override fun onClick(text: String?) {
                //获取webView上的章节
                readFragment.execute {
                    val response = WebContentUtils.getWebContent(
                        this,
                        readFragment.binding.flWebView,
                        text ?: "",
                        null,
                        readFragment.bookInfo,
                        readFragment.childFragmentManager
                    )
                    // The callback below fills in this same response object, so the fragment's
                    // stored reference shows those fields once the callback runs.
                    readFragment.bookResponse = response
                    // Reader views are only touched from a coroutine on the main dispatcher tied
                    // to the fragment's lifecycle.
                    readFragment.lifecycleScope.launch(Dispatchers.Main) {
                        // A flipStyle of 3 uses the scroll reader; any other value uses the paged
                        // readView. Both branches jump with 1 as the second argument.
                        when (SettingManager.getInstance().flipStyle) {
                            3 -> {
                                // lateinit views are skipped until they have been created
                                val scrollReadView = try {
                                    readFragment.scrollReadView
                                } catch (e: UninitializedPropertyAccessException) {
                                    null
                                }
                                if (scrollReadView != null)
                                    scrollReadView.jumpToChapter(text ?: "", 1)
                            }

                            else -> {
                                val readView = try {
                                    readFragment.readView
                                } catch (e: UninitializedPropertyAccessException) {
                                    null
                                }
                                if (readView != null)
                                    readView.jumpToChapter(text ?: "", 1)
                            }
                        }
                    }
                    //获取前一章与下一章
                    readFragment.viewModel.getLastNextUrl(
                        readFragment.binding.flWebView,
                        text,
                        readFragment.links,
                        object : OnLastNextUrlListener {
                            override fun onUrlListener(
                                lastUrl: String?,
                                nextUrl: String?
                            ) {
                                // The id is the 16-character MD5 form of the URL, so the same URL
                                // always yields the same bookid. A null text hashes "".
                                response.bookid = MD5Util.md5Encode16(text ?: "")
                                response.bookUrl = text
                                response.lastBookUrl = lastUrl
                                response.nextBookUrl = nextUrl
                                // The loading banner is updated only for a non-blank next URL that
                                // starts with "http". Prefetching below runs in every case.
                                if (!nextUrl.isNullOrBlank() && nextUrl.startsWith("http"))
                                    readFragment.lifecycleScope.launch(Dispatchers.Main) {
                                        readFragment.binding.tvLoadingContent.text =
                                            "正在加载" + nextUrl
                                        readFragment.showLoadingContent()
                                        readFragment.hideLoadingContent()
                                    }
                                // The next page is fetched before the previous one inside a single
                                // execute block. A null URL is passed as "", and both fetch
                                // results are left unused.
                                execute {
                                    WebContentUtils.getWebContent(
                                        this,
                                        readFragment.binding.flWebView,
                                        nextUrl ?: "",
                                        null,
                                        readFragment.bookInfo
                                    )
                                    WebContentUtils.getWebContent(
                                        this,
                                        readFragment.binding.flWebView,
                                        lastUrl ?: "",
                                        null,
                                        readFragment.bookInfo
                                    )
                                }
                            }
                        }
                    )
                }
            }
        })
        // The dialog is shown only after all four listeners are attached, so no user action can
        // reach it without a handler.
        readFragment.showDialogFragment(dialog)
    }
}
