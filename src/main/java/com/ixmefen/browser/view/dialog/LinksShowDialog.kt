/*
 * Shows a full-screen list of the book chapters passed to newInstance, with one row layout for
 * each WebBookChapter, and closes when the close icon is tapped.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.DialogLinksShowBinding

class LinksShowDialog :
    BaseBindingFullScreenDialogFragment<DialogLinksShowBinding>(R.layout.dialog_links_show) {

    companion object {
        fun newInstance(links: ArrayList<WebBookChapter>): LinksShowDialog {
            val fragment = LinksShowDialog()
            fragment.links = links
            return fragment
        }
    }

    override fun initView() {
    }

    /**
     * This is set only through newInstance and read once in initData.
     */
    private var links: ArrayList<WebBookChapter> by arg()

    override fun initData() {
        // Registers the chapter row layout and then assigns the chapters, so every model in the
        // list uses that layout.
        binding.recyclerView.linear().setup {
            addType<WebBookChapter>(R.layout.adapter_link_show_item)
        }.models = links
    }

    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
