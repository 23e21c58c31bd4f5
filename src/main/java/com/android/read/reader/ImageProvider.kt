package com.android.read.reader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import androidx.collection.LruCache
import java.io.File
import kotlin.jvm.JvmStatic

/**
图片获取类，传进来什么图片就解析什么图片，不会主动去读文件夹
 */
object ImageProvider {

    private const val MEGABYTE: Int = 1024 * 1024

    /**
     * 内存中存放一定数量的bitmap，避免频繁从硬盘加载
     * todo 根据手机内存来限制
     */
    val bitmapLruCache: LruCache<String/*filePath*/, Bitmap> =
        object : LruCache<String, Bitmap>(getCacheSize()) {
            // The budget is counted in bytes, like getCacheSize(). 50 * 1024 * 1024 = 52,428,800
            // bytes holds about six 1080x1920 ARGB_8888 bitmaps at 8,294,400 bytes each.
            override fun sizeOf(key: String, value: Bitmap): Int {
                return value.byteCount
            }

            override fun entryRemoved(
                evicted: Boolean,
                key: String,
                oldValue: Bitmap,
                newValue: Bitmap?
            ) {
                // This runs on eviction, on remove() and on replacement by put(), so a bitmap
                // handed out earlier can later be recycled while a caller still holds it.
                oldValue.recycle()
            }
        }

    fun getCacheSize(): Int = 50 * MEGABYTE //50兆

    /**
     * 获取图片
     * @param path 图片文件的路径
     */
    @JvmStatic
    fun getImage(path: String?): Bitmap? {
        if (path.isNullOrBlank()) {
            return null
        }

        //bitmap可能被回收，拿出来之后需要检查
        getNotRecycled(path)?.let {
            return it
        }

        //解析创建，这里可能出现oom问题
        val bitmap = BitmapFactory.decodeFile(File(path).absolutePath) ?: return null
        // put() may evict and recycle older entries, and putting an existing path recycles the
        // bitmap it replaces. A bitmap larger than the whole cache would be evicted and recycled
        // at once, so it is returned without being kept.
        if (bitmap.byteCount <= bitmapLruCache.maxSize()) {
            bitmapLruCache.put(path, bitmap)
        }

        return bitmap
    }

    //bitmap可能被回收，拿出来之后需要检查
    private fun getNotRecycled(key: String): Bitmap? {
        val saved = bitmapLruCache[key] ?: return null

        if (saved.isRecycled) {
            bitmapLruCache.remove(key)

            return null
        } else {
            return saved
        }
    }

    /**
     * 获取图片的宽高
     */
    @JvmStatic
    fun getImageSize(path: String): Size {
        //获取宽高此时不需要解析到内存，所以单独解析下
        val inputStream = File(path)
        val options = BitmapFactory.Options()
        // Only the header is read, so no pixel memory is allocated; outWidth and outHeight are -1
        // if the file can't be decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(inputStream.absolutePath, options)
        return Size(
            options.outWidth,
            options.outHeight
        )
    }
}
