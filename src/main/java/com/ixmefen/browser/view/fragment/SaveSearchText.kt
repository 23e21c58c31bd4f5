package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.utils.SettingManager

/**
 * Stores the text in the search history together with the current search engine.
 */
internal suspend fun saveSearchText(text: String) {
    // The engine is read at call time, so the row records whichever engine is selected when the
    // text is saved.
    appDb.searchHistoryDao.insert(
        SearchHistory(
            text,
            SettingManager.getSearchEngine()
        )
    )
}
