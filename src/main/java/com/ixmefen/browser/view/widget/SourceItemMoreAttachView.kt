/*
 * Shows an anchored popup with continue-reading, open-original-web and delete rows. Each row runs
 * its own DialogAction.ActionListener and then dismisses. Only the showContinue flag decides
 * whether the continue-reading row appears.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.SourceItemMoreAttachViewLayoutBinding

class SourceItemMoreAttachView constructor(
    context: Context,
    private val showContinue:Boolean,
    private val continueReadListener: DialogAction.ActionListener,
    private val originWebListener: DialogAction.ActionListener,
    private val deleteListener: DialogAction.ActionListener
) : AttachPopupView(context) {

    private lateinit var binding: SourceItemMoreAttachViewLayoutBinding

    override fun addInnerContent() {
        binding = SourceItemMoreAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer,false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        // Only visibility changes: the continue listener is still set, but a GONE row cannot be
        // tapped.
        if(showContinue){
            binding.llContinueRead.visibility = View.VISIBLE
        }else{
            binding.llContinueRead.visibility = View.GONE
        }
        binding.llContinueRead.setOnClickListener {
            continueReadListener.onClick()
            dismiss()
        }

        binding.llOriginWeb.setOnClickListener {
            originWebListener.onClick()
            dismiss()
        }

        binding.llDelete.setOnClickListener {
            deleteListener.onClick()
            dismiss()
        }
    }

}
