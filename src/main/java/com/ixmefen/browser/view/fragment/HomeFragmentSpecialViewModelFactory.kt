/*
 * A zero-argument function object that returns a ViewModelProvider.Factory each time it is
 * invoked. It pairs a fragment with a lazily resolved store owner, so it can be passed wherever a
 * factory producer is expected.
 */
package com.ixmefen.browser.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Uses the owner's default view-model factory when it has one, otherwise the fragment's.
class HomeFragmentSpecialViewModelFactory (private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value runs the lazy initializer on the first call, and later calls reuse the
        // same owner.
        val owner = ownerDelegate.value
        val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
        return factory
    }
}
