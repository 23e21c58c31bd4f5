package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory

//保存网页阅读记录
fun WebViewActivity.saveWebHistory(title: String?) {
    if (!url.startsWith("content://")) {
        appDb.webHistoryDao.insert(WebHistory(url ?: "", title ?: "", rootUrl))
    }
}
