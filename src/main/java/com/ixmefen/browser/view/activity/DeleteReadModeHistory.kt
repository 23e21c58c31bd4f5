/*
 * Removes the read-mode history row built from a page URL and its root URL.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadModeHistory

//移除阅读模式的历史记录
fun deleteReadModeHistory(url: String, rootUrl: String) {
    appDb.readModeHistoryDao.delete(ReadModeHistory(url,rootUrl))
}
