/*
 * Takes the dialog's web book URL, reduces it to its root domain and inserts that as a BlackUrl
 * row in appDb.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.utils.WebContentUtils

fun addBlackUrl(dialog: AddNewBookDialog){
    val url= WebContentUtils.getRootDomain(dialog.webBookInfo.url ?:"")
    val entity=BlackUrl(url)
    appDb.blackUrlDao.insert(entity)
}
