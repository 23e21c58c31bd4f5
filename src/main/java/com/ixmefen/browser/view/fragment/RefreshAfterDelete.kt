/*
 * Calls the fragment's refreshBooksAndNum after DeleteBooks finishes its local cleanup.
 */
package com.ixmefen.browser.view.fragment

import kotlinx.coroutines.CoroutineScope

class RefreshAfterDelete(private val fragment: ShelfFragment) {
    /**
     * The scope-and-Unit signature lets DeleteBooks pass this as its onSuccess block.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope, unit: Unit) {
        fragment.refreshBooksAndNum()
    }
}
