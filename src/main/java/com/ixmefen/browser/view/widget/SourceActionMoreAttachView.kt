/*
 * Shows an anchored popup with share, change-cover, edit and delete rows. Each row has its own
 * DialogAction.ActionListener. A click runs that row's listener with no arguments and then
 * dismisses the popup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.SourceActionMoreAttachViewLayoutBinding

class SourceActionMoreAttachView constructor(
    context: Context,
    val changeCoverListener: DialogAction.ActionListener,
    val editListener: DialogAction.ActionListener,
    val deleteListener: DialogAction.ActionListener,
    val llShareListener: DialogAction.ActionListener,
) : AttachPopupView(context) {

    /**
     * Assigned in addInnerContent; onCreate reads it, so it must run after that, or the lateinit
     * access throws.
     */
    private lateinit var binding: SourceActionMoreAttachViewLayoutBinding

    override fun addInnerContent() {
        binding = SourceActionMoreAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer,false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()


        // Every handler calls its listener before dismiss(), so the action starts while the popup
        // is still attached.
        binding.llShare.setOnClickListener {
            llShareListener.onClick()
            dismiss()
        }

        binding.llChangeCover.setOnClickListener {
            changeCoverListener.onClick()
            dismiss()
        }

        binding.llEdit.setOnClickListener {
            editListener.onClick()
            dismiss()
        }

        binding.llDelete.setOnClickListener {
            deleteListener.onClick()
            dismiss()
        }
    }

}
