/*
 * A popup attached to an anchor view with one delete item; tapping it runs the given action and
 * then closes the popup. addInnerContent inflates the layout, and it must run before onCreate
 * reads the binding.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.DeleteAttachLayoutBinding

class DeleteAttachView(context: Context, val deleteListener: DialogAction.ActionListener) : AttachPopupView(context) {

    private lateinit var binding: DeleteAttachLayoutBinding

    override fun addInnerContent() {
        binding = DeleteAttachLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        binding.llDelete.setOnClickListener {
            deleteListener.onClick()
            dismiss()
        }
    }
}
