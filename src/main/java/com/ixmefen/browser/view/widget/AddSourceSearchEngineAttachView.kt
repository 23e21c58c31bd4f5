/*
 * addInnerContent inflates the layout into the attach container. onCreate, which runs after it,
 * fills a vertical list with the engine entries. Each row shows the first two parts of its Triple,
 * the label and the icon. A row tap sends the third part, the query prefix, to the listener.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.drake.brv.utils.setup
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.linear
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.AddSourceSearchEngineAttachViewLayoutBinding
import com.ixmefen.browser.databinding.AddSourceSearchEngineItemBinding

/**
 * Popup listing the search engines to look for a new book source with. A pick hands the engine's
 * query prefix to the listener, then closes.
 */
class AddSourceSearchEngineAttachView(
    context: Context,
    private val listener: DialogAction.EditActionListener,
) : AttachPopupView(context) {

    /**
     * Assigned in addInnerContent. onCreate reads it, so inflation must happen first or the
     * lateinit access throws.
     */
    private lateinit var binding: AddSourceSearchEngineAttachViewLayoutBinding

    /** Label, icon and query prefix of each engine. */
    private val engines = listOf(
        Triple("百度搜索", R.mipmap.ic_baidu, "https://m.baidu.com/s?wd="),
        Triple("搜狗搜索", R.mipmap.ic_sougou, "http://www.sogou.com/web?query="),
        Triple("360搜索", R.mipmap.ic_360_search, "https://www.so.com/s?q="),
        Triple("神马搜索", R.mipmap.ic_shenma_search, "https://m.sm.cn/s?q="),
    )

    override fun addInnerContent() {
        // Inflated without attaching and then added by hand, so the container decides where the
        // view goes.
        binding = AddSourceSearchEngineAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        binding.recyclerView.linear().setup {
            // Only models of this exact Triple type get this row layout, so the engines list and
            // this registration must agree.
            addType<Triple<String, Int, String>>(R.layout.add_source_search_engine_item)
            onBind {
                val model = getModel<Triple<String, Int, String>>()
                val vb = getBinding<AddSourceSearchEngineItemBinding>()
                vb.textView.text = model.first
                vb.imageView.setImageResource(model.second)
            }
            onClick(R.id.item) {
                // The listener runs before dismiss, while the popup is still showing.
                listener.onClick(getModel<Triple<String, Int, String>>().third)
                dismiss()
            }
        }.models = engines
    }
}
