/*
 * Shows an anchored popup listing two shelf sort fields, each with a descending and an ascending
 * order key. The popup marks the field whose key matches the order type saved in
 * SettingManager.BookFilter. Clicking a row saves that field's other direction, tells the
 * OnShelfSortListener, and closes the popup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.drake.brv.utils.setup
import com.melmezo.core.utils.linear
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfSort
import com.ixmefen.browser.databinding.ShelfSortAttachViewLayoutBinding
import com.ixmefen.browser.utils.SettingManager

class ShelfSortAttachView constructor(
    context: Context,
    private val clickListener: OnShelfSortListener
) : AttachPopupView(context) {


    private lateinit var binding: ShelfSortAttachViewLayoutBinding

    override fun addInnerContent() {
        binding =  ShelfSortAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer,false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        val models = arrayListOf(
            ShelfSort(true, "默认", "last_time_desc","last_time_asc"),
            ShelfSort(true, "添加日期", "dateline_desc","dateline_asc")
        )
        // A saved order that matches neither key leaves every row unselected with ascend false.
        val bookShelfOrder = SettingManager.BookFilter.getOrderType()
        // Example: a saved "dateline_asc" gives the second row ascend=true and select=true, and
        // the first row false for both.
        models.forEach {
            it.ascend = it.asc == bookShelfOrder
            it.select = bookShelfOrder == it.asc || bookShelfOrder == it.desc
        }
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.linear().setup {
            addType<ShelfSort>(R.layout.adapter_shelf_sort_item)

            onClick(R.id.item) {
                val model = getModel<ShelfSort>()
                // Clicking toggles the sort direction of the chosen field
                val selected = if(model.ascend) model.desc else model.asc
                SettingManager.BookFilter.saveOrderType(selected)
                // Receives the row model as built in onCreate; the key saved just above is not
                // written back into it.
                clickListener.onSortClick(getModel<ShelfSort>())
               this@ShelfSortAttachView.dismiss()
            }

        }.models = models
    }

    // Defines a listener interface
    interface OnShelfSortListener {
        fun onSortClick(type: ShelfSort)
    }
}
