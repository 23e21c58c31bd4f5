/*
 * Stores one reading-progress record through the app database's read-progress DAO when invoked.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.bean.db.appDb

class SaveReadProgressJob(private val readProgress: ReadProgress) {
    suspend operator fun invoke() {
        appDb.readProgressDao.insert(readProgress)
    }
}
