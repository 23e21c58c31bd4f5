/*
 * Applies chapters delivered by the loading dialog to WebChaptersDialog on the main thread. It
 * sets currUrl to the book source's chapter URL, or an empty string when that is null. It then
 * shows the list ordered by chapter url text and calls getLink.
 */
package com.ixmefen.browser.view.dialog

import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.setModels
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.WebBookChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChaptersLoadedListener(
    private val dialog: WebChaptersDialog,
    private val pair: Pair<String, BookSource>
) : WebChaptersLoadingDialog.OnWebChaptersListener {

    override fun onWebChapters(list: ArrayList<WebBookChapter>, url: String, html: String) {
        dialog.lifecycleScope.launch(Dispatchers.Main) {
            dialog.apply {
                currUrl = pair.second.chapter_url ?: ""
                binding.recyclerView.setModels(list.sortedBy {
                    it.url
                })
                getLink()
            }

        }
    }
}
