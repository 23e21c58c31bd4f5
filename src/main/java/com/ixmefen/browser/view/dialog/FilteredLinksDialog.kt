/*
 * Lists filtered web links in a bottom dialog, drawing each WebLink with one row layout, and
 * closes when the close icon is tapped.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.DialogFilteredLinksBinding

class FilteredLinksDialog :
    BaseBindingBottomDialogFragment<DialogFilteredLinksBinding>(R.layout.dialog_filtered_links) {

    companion object {
        fun newInstance(links: ArrayList<WebLink>): FilteredLinksDialog {
            val fragment = FilteredLinksDialog()
            fragment.links = links
            return fragment
        }
    }

    override fun initView() {
    }

    /**
     * This is set only through newInstance, and initData reads it when it builds the list.
     */
    private var links: ArrayList<WebLink> by arg()

    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
        // Sets up a linear list with a single row type and hands it the links as its models.
        binding.recyclerView.linear().setup {
            addType<WebLink>(R.layout.adapter_filtered_link_item)
        }.models = links
    }

}
