/*
 * Inserts the root domain of the dialog's current page URL into the black URL table; a null URL is
 * passed on as an empty string.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.utils.WebContentUtils

internal class BlackUrlInserter(
    private val dialog: SearchBookDialog,
) {
    fun insert() {
        appDb.blackUrlDao
            .insert(BlackUrl(WebContentUtils.getRootDomain(dialog.webBoolInfo.url ?: "")))
    }
}
