/*
 * Stores the root domain of the dialog's book URL as a new BlackUrl row.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.WebContentUtils

internal class AddNewBookDialogBlackUrlJob(private val dialog: AddNewBookDialog) {
    suspend operator fun invoke() {
        // A null URL becomes an empty string first.
        appDb.blackUrlDao.insert(BlackUrl(WebContentUtils.getRootDomain(dialog.webBookInfo.url?:""))
        )
    }
}
