/*
 * Sets the given chapters as the recycler view's models, replacing whatever the list showed
 * before.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.models
import com.ixmefen.browser.bean.WebBookChapter

class SetChaptersModels(private val dialog: WebChaptersDialog, private val list: List<WebBookChapter>) :
    () -> Unit {
    override fun invoke() {
        dialog.binding.recyclerView.models = list
    }
}
