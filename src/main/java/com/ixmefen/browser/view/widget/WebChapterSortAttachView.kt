/*
 * Shows a popup attached to an anchor view that lists four chapter sort orders and ticks the one
 * passed in. Tapping a row reports its sort value to the listener and closes the popup.
 * addInnerContent inflates the layout into the popup container and stores the binding, which
 * onCreate then reads to fill the list.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.drake.brv.utils.setup
import com.melmezo.core.utils.invisible
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebChapterSort
import com.ixmefen.browser.databinding.AdapterWebChapterSortItemBinding
import com.ixmefen.browser.databinding.WebChapterSortAttachLayoutBinding

class WebChapterSortAttachView(
    context: Context,
    private val sort: WebChapterSort,
    private val listener: OnSortChangeListener
) : AttachPopupView(context) {


    /**
     * Assigned in addInnerContent; because it is lateinit, reading it before that throws.
     */
    private lateinit var binding: WebChapterSortAttachLayoutBinding

    override fun addInnerContent() {
        binding =
            WebChapterSortAttachLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    /**
     * 弹出后数据加载
     */
    override fun onCreate() {
        super.onCreate()
        // Each pair holds a display label and the sort value it selects; the order they are added
        // is the order the rows appear.
        val data = ArrayList<Pair<String, WebChapterSort>>()
        data.add("链接正序" to WebChapterSort.LINK_ASC)
        data.add("链接倒叙" to WebChapterSort.LINK_DESC)
        data.add("标题正序" to WebChapterSort.TITLE_ASC)
        data.add("标题倒叙" to WebChapterSort.TITLE_DESC)
        binding.recyclerView.linear().setup {
            addType<Pair<String, WebChapterSort>>(R.layout.adapter_web_chapter_sort_item)
            onBind {
                val bean = getModel<Pair<String, WebChapterSort>>()
                val itemBinding = getBinding<AdapterWebChapterSortItemBinding>()
                itemBinding.textView.text = bean.first
                // Only the row whose value equals the sort passed to the constructor shows the
                // tick; every other row hides it.
                if (bean.second == sort) {
                    itemBinding.ivSelect.visible()
                } else {
                    itemBinding.ivSelect.invisible()
                }
            }
            onClick(R.id.item) {
                val bean = getModel<Pair<String, WebChapterSort>>()
                // The choice is reported even when it matches the current sort, and the popup is
                // then dismissed.
                listener.onSortChange(bean.second)
                dismiss()
            }
        }.setModels(data)
    }

    /**
     * 排序切换监听
     */
    interface OnSortChangeListener {
        fun onSortChange(sort: WebChapterSort)
    }
}
