/*
 * Loads the whole web history from the database as one page of date sections for the history
 * chooser. PageLoader runs the lambda with viewModelScope. The query, time formatting and grouping
 * run on Dispatchers.IO. Each entry's formatTime is filled from TimeUtils.formatHm before
 * grouping.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.compose.composepaging.PageLoader
import com.ixmefen.browser.compose.composepaging.SectionData
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import com.ixmefen.browser.utils.TimeUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class ChooseHistoryWebViewModel @Inject constructor() : ViewModel() {
    /**
     * The page key is ignored, so every load reads all rows and returns the same full result.
     */
    val webHistoryList = PageLoader(viewModelScope) { _ ->
        val webHistoryMap = withContext(Dispatchers.IO) {
            val list = appDb.webHistoryDao.getAll().apply {
                forEach {
                    it.formatTime = TimeUtils.formatHm(it.time)
                }
            }
            val mList = ArrayList<SectionData<String, WebHistory>>()
            // Newest first, grouped by day
            val listMap = list.reversed().groupBy {
                // groupBy keeps keys in first-seen order, so sections and the items inside them
                // follow the reversed list order.
                val formatDateTime = TimeUtils.formatDateTime(it.time)
                formatDateTime
            }
            listMap.forEach { map ->
                mList.add(SectionData(map.key, map.value))
            }
            mList

        }
        // Returns every section as a single page.
        ComposePagingSource.Result.Page(webHistoryMap, false)
    }

}
