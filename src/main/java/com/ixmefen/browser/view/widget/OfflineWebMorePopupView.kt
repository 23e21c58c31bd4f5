/*
 * A popup attached to an anchor view with two actions, online and download; each tap runs its own
 * listener and then closes the popup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.OfflineWebMorePopupLayoutBinding

class OfflineWebMorePopupView(
    context: Context,
    private val onlineListener: DialogAction.ActionListener,
    private val downloadListener: DialogAction.ActionListener
) : AttachPopupView(context) {

    private lateinit var binding: OfflineWebMorePopupLayoutBinding

    override fun addInnerContent() {
        binding = OfflineWebMorePopupLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer, false)
        // Clears the container's background colour so the popup shows only what the inflated
        // layout draws.
        attachPopupContainer.setBackgroundColor(Color.TRANSPARENT)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        // The listener runs before dismiss, so it acts while the popup is still showing.
        binding.tvOnline.setOnClickListener {
            onlineListener.onClick()
            dismiss()
        }
        binding.tvDownload.setOnClickListener {
            downloadListener.onClick()
            dismiss()
        }
    }

}
