/*
 * When photos are picked, it stores the first photo's URI as the dialog's cover and shows it in
 * the cover view with Glide. A cancel is ignored.
 */
package com.ixmefen.browser.view.dialog

import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.melmezo.core.utils.GlideUtils

import java.util.ArrayList

private class AddNewBookDialogSelectCallback2(private val dialog: AddNewBookDialog) :
    SelectCallback() {
    override fun onResult(photos: ArrayList<Photo?>, isOriginal: Boolean) {
        dialog.coverUri = photos[0]!!.uri
        GlideUtils.load(dialog.context, dialog.coverUri, dialog.binding.ivCover)
    }

    override fun onCancel() {

    }
}
