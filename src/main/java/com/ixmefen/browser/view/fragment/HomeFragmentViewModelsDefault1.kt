package com.ixmefen.browser.view.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Default owner producer of the viewModels delegate: the fragment itself.
 */
class HomeFragmentViewModelsDefault1(private val fragment: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    /**
     * A Fragment is a ViewModelStoreOwner, so view models created through this producer are scoped
     * to the fragment itself.
     */
    override fun invoke(): Fragment = fragment
}
