/*
 * Shows the shelf screen by adding a ShelfFragment into flContainer when initData runs. The
 * listener and view hooks are empty, so all content comes from the fragment.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.FragmentUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityShelfBinding
import com.ixmefen.browser.view.fragment.ShelfFragment

class ShelfActivity :
    BaseBindingActivity<ActivityShelfBinding>(R.layout.activity_shelf) {


    override fun initListener() {

    }

    override fun initView() {

    }

    override fun initData() {
        FragmentUtils.add(supportFragmentManager, ShelfFragment(), R.id.flContainer)
    }
}
