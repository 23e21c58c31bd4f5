/*
 * Stores a read-mode history row built from a page URL and its root URL.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadModeHistory

//保存阅读模式记录
fun insertReadModeHistory(url: String, rootUrl: String) {
    appDb.readModeHistoryDao.insert(ReadModeHistory(url,rootUrl))
}
