/*
 * Gets the owner from the producer and casts it; a non-ViewModelStoreOwner result throws
 * ClassCastException.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: () -> Any) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
