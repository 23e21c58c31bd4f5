/*
 * Non-cancelable spinner dialog that loads ic_loading_gif into its imageView through GlideUtils.
 * Its window wraps the content and adds no background dim. Back presses and outside touches cannot
 * close it, so only an explicit dismiss removes it.
 */
package com.melmezo.core.base

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.melmezo.core.R
import com.melmezo.core.utils.GlideUtils

class LoadingDialog(context: Context) : AppCompatDialog(context, R.style.LoadingDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_loading_view)
        val imageView = findViewById<ImageView>(R.id.imageView)
        GlideUtils.load(context, R.drawable.ic_loading_gif, imageView)
        // Window sizing and dimming are skipped if there is no window, while the image is still
        // loaded.
        val window = window ?: return
        window.setDimAmount(0f)
        val attr = window.attributes
        attr.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attr
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
