// Stand-in for XPopup (com.lxj.xpopup): image loading for the image viewer, and the image type
// read from a file's header.
package com.lxj.xpopup.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)
}

class SmartGlideImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).into(imageView)
    }
}

object XPopupUtils {
    /** "jpeg", "png", "gif", "webp" or "bmp" from the magic bytes; "jpeg" when unknown. */
    @JvmStatic
    fun getImageType(file: File): String {
        val head = ByteArray(12)
        val n = runCatching { file.inputStream().use { it.read(head) } }.getOrDefault(0)
        fun at(i: Int) = head[i].toInt() and 0xFF
        return when {
            n >= 3 && at(0) == 0x47 && at(1) == 0x49 && at(2) == 0x46 -> "gif"
            n >= 4 && at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> "png"
            n >= 12 && String(head, 0, 4) == "RIFF" && String(head, 8, 4) == "WEBP" -> "webp"
            n >= 2 && at(0) == 0x42 && at(1) == 0x4D -> "bmp"
            else -> "jpeg"
        }
    }
}
