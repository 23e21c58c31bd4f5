/*
 * Shows an anchored popup with five option rows. A click on any row goes to the one
 * View.OnClickListener passed in, and then the popup dismisses itself. Because one listener serves
 * all rows, the caller must tell them apart by the clicked view, such as its id.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.AttachPopupView
import com.ixmefen.browser.databinding.ShelfMoreAttachViewLayoutBinding

class ShelfMoreAttachView constructor(
    context: Context,
    private val clickListener: View.OnClickListener
) : AttachPopupView(context) {

    /**
     * Set in addInnerContent and only read in onCreate; being lateinit, reading it before
     * addInnerContent has run would throw.
     */
    private lateinit var binding: ShelfMoreAttachViewLayoutBinding

    override fun addInnerContent() {
        // Inflated with attachToParent false and then added by hand, so the popup container's
        // layout params still apply to the root.
        binding = ShelfMoreAttachViewLayoutBinding.inflate(LayoutInflater.from(context), attachPopupContainer,false)
        attachPopupContainer.addView(binding.root)
    }

    override fun onCreate() {
        super.onCreate()
        binding.llCodeImport.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }
        binding.llSetting.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }
        binding.llEdit.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }

        binding.llDownload.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }
        binding.llImport.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }
    }

}
