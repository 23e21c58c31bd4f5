/*
 * Loads the chapter url chosen or typed in the web chapters dialog into the reader's web view,
 * inside fragment.execute. It stores the result on the fragment as bookResponse, then starts the
 * chapter jump and the getLastNextUrl call with a ChapterUrlListener built from the same text and
 * result.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseSourceWebChaptersEditListener(private val fragment: ReadFragment) :
    DialogAction.EditActionListener {
    override fun onClick(text: String?) {
        fragment.execute {
            val it = WebContentUtils.getWebContent(
                this,
                fragment.binding.flWebView,
                text ?: "",
                bookInfo = fragment.bookInfo,
                fragmentManager = fragment.childFragmentManager,
                errorCallback = {
                    fragment.listener?.chapterChange(fragment.currUrl, fragment.currTitle)
                    ToastUtils.showShort("加载失败：$text")
                }
            )
            fragment.bookResponse = it
            // This launch does not suspend, so jumpToChapter runs on the main dispatcher while
            // getLastNextUrl is already being called.
            fragment.lifecycleScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) { jumpToChapter(fragment, text) }
            fragment.viewModel.getLastNextUrl(
                fragment.binding.flWebView,
                text,
                fragment.links,
                ChapterUrlListener(text, it, fragment, this)
            )
        }
    }
}
