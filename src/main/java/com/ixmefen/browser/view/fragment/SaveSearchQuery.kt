package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.utils.SettingManager

/**
 * Stores the query in the search history together with the current search engine.
 */
internal suspend fun saveSearchQuery(q: String?) {
    // The query must not be null, because the !! operator throws NullPointerException before
    // anything is inserted. The one-element array is spread into the vararg insert.
    appDb.searchHistoryDao.insert(
        *arrayOf(
            SearchHistory(
                q!!,
                SettingManager.getSearchEngine()
            )
        )
    )
}
