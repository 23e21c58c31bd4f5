/*
 * Shows DownloadFragment in a container so the user can pick a download. The picked value is
 * published through ChooseDownloadWebLiveData, and then the activity closes.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.FragmentUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityContainerBinding
import com.ixmefen.browser.livedata.ChooseDownloadWebLiveData
import com.ixmefen.browser.view.fragment.DownloadFragment

class DownloadActivity :
    BaseBindingActivity<ActivityContainerBinding>(R.layout.activity_container) {


    override fun initListener() {}

    override fun initView() {

    }

    override fun initData() {
        val fragment = DownloadFragment.newInstance(fromHome = false)
        fragment.setSelectDownloadUrlListener {
            ChooseDownloadWebLiveData.get().value = it
            finish()
        }
        // The fragment is added only after its listener is set, so it never shows without a
        // listener.
        FragmentUtils.add(supportFragmentManager, fragment, R.id.flContainer)
    }

}
