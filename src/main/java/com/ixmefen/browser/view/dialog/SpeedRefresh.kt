/*
 * When invoked, this suspend function object notifies the choose-source list adapter that the item
 * at the stored index changed; the scope goes unused.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import kotlinx.coroutines.CoroutineScope

internal class SpeedRefresh(private val chooseSourceDialog: ChooseSourceDialog , private val index: Int): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chooseSourceDialog.binding.recyclerView.bindingAdapter.notifyItemChanged(index)

    }

}
