/*
 * Wraps Glide image loading into ImageViews and View backgrounds, and saves a downloaded image
 * into the device's DCIM folder. Every loader except loadBackground first asks isDestroy whether
 * the context is null or is a finishing or destroyed Activity, and returns without a request if
 * so, so Glide.with is never reached with such a context. The ImageView variants differ only in
 * the model type passed to load and in the options chained before into: placeholders, disabled
 * caching, center crop with rounded corners, circle crop or blur. saveImage downloads through
 * Glide on the calling thread. Below API 29 it writes a file and sends a media scanner broadcast;
 * from API 29 on it writes through a pending MediaStore entry.
 */
package com.melmezo.core.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.util.XPopupUtils
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object GlideUtils {
    fun saveImage(context: Context, url: Any?) {
        try {
            // submit().get() blocks the calling thread until Glide has fetched the source into its
            // disk cache and returns that file; a failed download throws and ends in the catch
            // below.
            val file = Glide.with(context).downloadOnly().load(url).submit().get()
            if (file == null) {
                ToastUtils.showShort("保存失败")
                return
            }
            //生成路径
            val dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val appDir = File(dirName, context.packageName)
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            //文件名为时间
            val timeStamp = System.currentTimeMillis()
            // The name is the current time in milliseconds plus the type that
            // XPopupUtils.getImageType reports for the downloaded file, so two saves in the same
            // millisecond get the same name.
            val sourceFile = File(appDir, "$timeStamp.${XPopupUtils.getImageType(file)}")
            // Below API 29 the bytes go straight to the public DCIM path; from 29 on, sourceFile
            // is used only for its name and the bytes go through MediaStore.
            if (Build.VERSION.SDK_INT < 29) {
                // An existing file with the same name is replaced.
                if (sourceFile.exists()) {
                    sourceFile.delete()
                }
                sourceFile.createNewFile()
                val fis = file.inputStream()
                FileUtils.writeFileFromIS(sourceFile, fis)
                // The scan broadcast makes the new file visible to gallery apps without waiting
                // for a full media scan.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.parse("file://" + sourceFile.absolutePath)
                context.sendBroadcast(intent)
            } else {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, sourceFile.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                val external =
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else {
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI
                    }
                // RELATIVE_PATH puts the entry under DCIM/<package name>, the same folder the
                // pre-29 branch writes to.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/${context.packageName}")
                // IS_PENDING = 1 hides the entry from other apps while bytes are written; the
                // update at the end resets it to 0, and without that the image stays hidden.
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
                val uri = context.contentResolver.insert(external, values)
                if (uri == null) {
                    ToastUtils.showShort("保存失败")
                    return
                }
                val cr = context.contentResolver
                val outputStream = cr.openOutputStream(uri)
                // use closes the output stream even if the copy throws.
                outputStream.use {
                    val fis = file.inputStream()
                    FileUtils.writeFileFromIS(outputStream, fis)
                }
                // values is cleared so the final update changes only IS_PENDING and does not write
                // the name, type and path again.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                cr.update(uri, values, null, null)
            }
        } catch (e: Exception) {
            // Any exception from the download, the file work or MediaStore ends here with a toast
            // carrying its message; nothing is rethrown.
            ToastUtils.showShort("保存失败：${e.message}")
            return
        }
    }

    /**
     * Returns true for a null context or for an Activity that is finishing or destroyed; any other
     * non-null context, such as an application context, counts as alive.
     */
    private fun isDestroy(mActivity: Context?): Boolean {
        mActivity?.apply {
            if (mActivity is Activity && (mActivity.isFinishing || mActivity.isDestroyed)) {
                return true
            }
        } ?: run {
            return true
        }
        return false
    }

    fun loadNoCache(context: Context?, url: Any, imageView: ImageView?) {
        // isDestroy returns true for a null context, so the !! below runs only after context has
        // been checked.
        if (isDestroy(context) || imageView == null) return
        // Skips both disk and memory caches so the image is loaded anew each time, and dontAnimate
        // shows it without a transition.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()
        Glide.with(context!!).load(url).apply(options).into(imageView)
    }

    fun load(context: Context?, url: String?, imageView: ImageView?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(url).into(imageView)
    }

    fun load(context: Context?, any: Any?, imageView: ImageView?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(any).into(imageView)
    }
    fun load(context: Context?, uri: Uri?, imageView: ImageView?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(uri).into(imageView)
    }

    fun load(context: Context?, url: String?, imageView: ImageView?, placeHolder: Int) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(url).placeholder(placeHolder).into(imageView)
    }
    fun load(context: Context?, url: Any?, imageView: ImageView?, placeHolder: Drawable?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(url).placeholder(placeHolder).into(imageView)
    }

    fun load(context: Context?, resId: Int, imageView: ImageView?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(resId).into(imageView)
    }
    fun load(context: Context?, bitMap: Bitmap, imageView: ImageView?) {
        if (isDestroy(context) || imageView == null) return
        Glide.with(context!!).load(bitMap).into(imageView)
    }

    fun loadWithCorner(context: Context?, url: String?, imageView: ImageView, radius: Int, placeHolder: Int) {
        if (isDestroy(context)) return
        // MultiTransformation applies its parts in order: center crop first, then corners rounded
        // with radius passed through dp2Px, so the rounding fits the cropped bitmap.
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(radius.dp2Px(), 0))
        Glide.with(context!!).load(url).apply(RequestOptions.bitmapTransform(transformation)).placeholder(placeHolder)
            .into(imageView)
    }

    fun loadWithCorner(context: Context?, url: String?, imageView: ImageView, radius: Int) {
        if (isDestroy(context)) return
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(radius.dp2Px(), 0))
        Glide.with(context!!).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
    }
    fun loadWithCorner(context: Context?, url: Int?, imageView: ImageView, radius: Int) {
        if (isDestroy(context)) return
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(radius.dp2Px(), 0))
        Glide.with(context!!).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
    }

    fun loadWithCorner(
        context: Context?,
        uri: Any?,
        imageView: ImageView,
        radius: Int,
        placeHolder: Int
    ) {
        if (isDestroy(context)) return
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(radius.dp2Px(), 0))
        Glide.with(context!!).load(uri).apply(RequestOptions.bitmapTransform(transformation)).placeholder(placeHolder)
            .into(imageView)
    }
    fun loadWithCorner(
        context: Context?,
        uri: Any?,
        imageView: ImageView,
        radius: Int,
        placeHolder: Drawable?
    ) {
        if (isDestroy(context)) return
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(radius.dp2Px(), 0))
        Glide.with(context!!).load(uri).apply(RequestOptions.bitmapTransform(transformation)).placeholder(placeHolder)
            .into(imageView)
    }


    fun loadWithCircle(
        context: Context?,
        url: String?,
        target: ImageView,
        placeholder: Int
    ) {
        if (isDestroy(context)) return
        // The placeholder resource id is resolved to a Drawable through ContextCompat, and
        // circleCropTransform crops the loaded bitmap to a circle.
        Glide.with(context!!).load(url).placeholder(ContextCompat.getDrawable(context, placeholder))
            .apply(RequestOptions.circleCropTransform()).into(target)
    }

    fun loadWithCircle(context: Context?, url: Int?, target: ImageView) {
        if (isDestroy(context)) return
        Glide.with(context!!).load(url)
            .apply(RequestOptions.circleCropTransform()).into(target)
    }

    fun loadBlur(context: Context?, url: Any?, imageView: ImageView) {
        // The explicit null check smart-casts context to non-null, so no !! is needed below.
        if (context == null || isDestroy(context)) return
        val transformation = MultiTransformation<Bitmap>(BlurTransformation(15, 1))
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
    }

    fun loadBackground(view: View, background: Int) {
        // post runs the block later on the view's message queue, by which time a laid-out view has
        // its size; a view still at 0 width or height gets no background.
        view.post {
            val width = view.width
            val height = view.height
            if (width > 0 && height > 0) {
                Glide.with(view.context).asDrawable().load(background).dontAnimate()
                    .into(object : SimpleTarget<Drawable>(width, height) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            view.background = resource
                        }

                    })
            }
        }
    }
}
