/*
 * When the edit dialog confirms a text, the listener loads that text into the fragment's web view
 * through WebContentUtils and stores the returned book response on ReadFragment. A main-thread
 * coroutine then copies the response's id, thumb and author into the shelf book and reports the
 * open to the fragment's listener. Separately, the view model resolves the previous and next
 * chapter URLs for the same text, and its callback saves them and updates the bottom menu.
 */
package com.ixmefen.browser.view.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.execute
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OpenIndexTextListener(private val readFragment: ReadFragment) :
    DialogAction.EditActionListener {
    override fun onClick(text: String?) {
        readFragment.execute {
            // A null text is passed as an empty string, both here and to the listener below.
            val bookResponse = WebContentUtils.getWebContent(
                this,
                readFragment.binding.flWebView,
                text ?: "",
                collectBook = readFragment.bookInfo,
                fragmentManager = readFragment.childFragmentManager
            )
            readFragment.bookResponse = bookResponse
            // This coroutine re-reads readFragment.bookResponse instead of the local value, so it
            // sees whatever is stored there when it runs.
            readFragment.lifecycleScope.launch(Dispatchers.Main) {
                val response = readFragment.bookResponse
                if (response != null) {
                    readFragment.shelfBook?.bookid = response.id
                    readFragment.shelfBook?.cover = response.thumb
                    readFragment.shelfBook?.author = response.author
                }
                // The book info is reported only when a response exists, so a failed load reaches
                // the listener as a null book.
                readFragment.listener?.onOpenBook(
                    if (response != null) readFragment.bookInfo else null,
                    text ?: ""
                )
            }
            readFragment.viewModel.getLastNextUrl(
                readFragment.binding.flWebView,
                text,
                readFragment.links,
                object : OnLastNextUrlListener {
                    override fun onLastNextUrl(lastUrl: String?, nextUrl: String?, hasUpdate: Boolean) {
                        // After each callback, the current URL and the last index URL both equal
                        // the entered text.
                        readFragment.currUrl = text
                        readFragment.lastIndexUrl = text
                        readFragment.lastChapterId = lastUrl
                        readFragment.nextChapterId = nextUrl
                        // Without a book response, the settings and add icons are hidden, and
                        // nothing in this callback shows them again.
                        if (bookResponse == null) {
                            readFragment.binding.bottomMenus.menuSet.visibility = View.GONE
                            readFragment.binding.bottomMenus.ivMenuAdd.visibility = View.GONE
                        }
                        if (hasUpdate) {
                            readFragment.binding.bottomMenus.ivDetailsUpdate.visibility = View.VISIBLE
                        } else {
                            readFragment.binding.bottomMenus.ivDetailsUpdate.visibility = View.GONE
                        }
                    }
                }
            )
        }
    }
}
