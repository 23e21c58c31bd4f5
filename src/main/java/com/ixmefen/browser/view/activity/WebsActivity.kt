/*
 * Titles the toolbar and places a WebsFragment in flContainer, which supplies all of the screen's
 * content.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.FragmentUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityWebsBinding
import com.ixmefen.browser.view.fragment.WebsFragment

class WebsActivity : BaseBindingActivity<ActivityWebsBinding>(R.layout.activity_webs) {
    override fun initListener() {

    }

    override fun initData() {
        // Adds the fragment rather than replacing one.
        FragmentUtils.add(supportFragmentManager,WebsFragment(),R.id.flContainer)
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "浏览排行"
    }
}
