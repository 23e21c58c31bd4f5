/*
 * Lists shelf folders in a popup attached to an anchor view and marks the saved choice. The layout
 * is inflated into the popup container first. onCreate then prepares the list and fills the
 * RecyclerView. Tapping a row saves it through SettingManager.BookFilter, notifies the listener
 * and closes the popup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.drake.brv.utils.setup
import com.melmezo.core.utils.linear
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.databinding.BookFolderAttachViewBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.ShelfFolderActivity

class BookFolderAttachView(
    context: Context,
    private val list: ArrayList<ShelfFolder>,
    private val listener: OnBookFolderChooseListener
): AttachPopupView(context) {

    private lateinit var binding: BookFolderAttachViewBinding

    override fun addInnerContent() {
        binding = BookFolderAttachViewBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        val bookFolder = SettingManager.BookFilter.getBookFolder()
        // This changes the caller's list: each onCreate inserts one more leading entry at index 0.
        list.add(0, ShelfFolder(0, null, "全部", 0, 0))
        list.forEach {
            it.select = false
        }
        // Only the first folder whose mc_id matches the saved one is marked; with no match, no row
        // is selected.
        list.find {
            it.mc_id == bookFolder.mc_id
        }?.let {
            it.select = true
        }
        binding.llManager.setOnClickListener {
            context.startActivity(Intent(context, ShelfFolderActivity::class.java))
            dismiss()
        }
        binding.recyclerView.linear().setup {
            addType<ShelfFolder>(R.layout.adapter_book_folder_item)
            onClick(R.id.item) {
                // Saving first means the listener already sees the new choice in SettingManager.
                SettingManager.BookFilter.saveBookFolder(getModel<ShelfFolder>())
                listener.onChooseBookFolder(getModel<ShelfFolder>())
                dismiss()
            }
        }.setModels(list)
    }

    interface OnBookFolderChooseListener {
        fun onChooseBookFolder(shelfFolder: ShelfFolder)
    }
}
