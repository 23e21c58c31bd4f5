/*
 * Shows an anchored popup with one row that opens the original web page. A tap calls the given
 * DialogAction.ActionListener and then dismisses the popup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.WebChapterItemMoreAttachViewLayoutBinding

class WebChapterItemMoreAttachView constructor(
    context: Context,
    private val originWebListener: DialogAction.ActionListener
) : AttachPopupView(context) {

    /**
     * Set in addInnerContent before onCreate reads it; lateinit throws if that order is broken.
     */
    private lateinit var binding: WebChapterItemMoreAttachViewLayoutBinding

    override fun addInnerContent() {
        binding = WebChapterItemMoreAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer,false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()

        // The listener runs before dismiss(), so it fires while the popup is still showing.
        binding.llOriginWeb.setOnClickListener {
            originWebListener.onClick()
            dismiss()
        }
    }

}
