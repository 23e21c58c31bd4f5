// Stand-in for EasyPhotos (com.huantansheng.easyphotos): opens the system image picker from a
// headless fragment and hands the picked images (up to count) to the SelectCallback.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo

object EasyPhotos {
    /**
     * In both overloads isShowCamera, useWidth and imageEngine are ignored: the system picker
     * opens, with no camera entry such as EasyPhotos' own album can offer.
     */
    @JvmStatic
    fun createAlbum(activity: FragmentActivity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine?) =
        AlbumBuilder(activity.supportFragmentManager)

    @JvmStatic
    fun createAlbum(fragment: Fragment, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine?) =
        AlbumBuilder(fragment.childFragmentManager)

    class AlbumBuilder internal constructor(private val manager: FragmentManager) {
        private var count = 1
        private var authority: String? = null

        fun setCount(count: Int) = apply { this.count = count }
        fun setPuzzleMenu(show: Boolean) = this
        // The authority is kept but never read, since nothing is taken with the camera here;
        // EasyPhotos needs it for camera shots.
        fun setFileProviderAuthority(authority: String) = apply { this.authority = authority }

        fun start(callback: SelectCallback) {
            manager.beginTransaction().add(PickFragment(count, callback), "easy_photos_pick").commitAllowingStateLoss()
        }
    }

    class PickFragment() : Fragment() {
        private var count = 1
        private var callback: SelectCallback? = null

        internal constructor(count: Int, callback: SelectCallback) : this() {
            this.count = count
            this.callback = callback
        }

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val uris = buildList {
                data?.data?.let { add(it) }
                data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) add(clip.getItemAt(i).uri) }
            }.distinct().take(count)
            if (resultCode == Activity.RESULT_OK && uris.isNotEmpty()) {
                val resolver = requireContext().contentResolver
                callback?.onResult(ArrayList(uris.map { Photo(it, it.toString(), resolver.getType(it)) }), false)
            } else callback?.onCancel()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
