/*
 * Stores the chosen sort on the dialog, then re-sorts dialog.chapterList with sortChapters and
 * replaces the recycler view's models with the result.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setModels
import com.ixmefen.browser.bean.WebChapterSort
import com.ixmefen.browser.view.widget.WebChapterSortAttachView

class SortChangeListener (private val dialog: WebChaptersDialog) : WebChapterSortAttachView.OnSortChangeListener {

    override fun onSortChange(sort: WebChapterSort) {
        dialog.sort = sort
        dialog.binding.recyclerView.setModels(dialog.sortChapters(dialog.chapterList))
    }
}
