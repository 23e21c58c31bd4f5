package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melmezo.core.utils.GlideUtils
import com.ixmefen.browser.databinding.BookCoverLayoutBinding

/**
 * Book cover: the cover image, with the name, source and type drawn over it (they stay readable
 * when no image loads).
 */
class BookCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = BookCoverLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun initView(name: String?, from: String?, cover: String?, type: String?) {
        binding.tvName.text = name ?: ""
        binding.tvFrom.text = from ?: ""
        binding.tvType.text = type ?: ""
        GlideUtils.load(context, cover, binding.ivCover)
    }
}
