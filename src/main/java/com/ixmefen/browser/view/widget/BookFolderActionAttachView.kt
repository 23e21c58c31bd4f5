/*
 * addInnerContent inflates the menu into the attach container. onCreate then wires the pin, rename
 * and delete rows to the three callbacks passed in.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.BookFolderMenuLayoutBinding

/**
 * Popup on a shelf folder with pin, rename and delete. Each item runs its action, then closes.
 */
class BookFolderActionAttachView(
    context: Context,
    private val onTop: () -> Unit,
    private val onRename: () -> Unit,
    private val onDelete: () -> Unit,
) : AttachPopupView(context) {

    /**
     * Set in addInnerContent, which runs before onCreate reads it.
     */
    private lateinit var binding: BookFolderMenuLayoutBinding

    override fun addInnerContent() {
        binding = BookFolderMenuLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        binding.llTop.setOnClickListener {
            // Each callback runs before dismiss, so it runs while the popup is still on screen.
            onTop()
            dismiss()
        }
        binding.llRename.setOnClickListener {
            onRename()
            dismiss()
        }
        binding.llDelete.setOnClickListener {
            onDelete()
            dismiss()
        }
    }
}
