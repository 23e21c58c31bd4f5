package com.ixmefen.browser.view.fragment

import android.view.View
import com.melmezo.core.base.BaseBindingFragment
import com.ixmefen.browser.databinding.FragmentShelfBinding

/**
 * Binding class FragmentShelfBinding is generated from the fragment_shelf layout.
 */
class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    companion object

}
