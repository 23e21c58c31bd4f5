// Stand-in for EasyPhotos (com.huantansheng.easyphotos): a picked photo; path is its content uri.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(@JvmField var uri: Uri, @JvmField var path: String, @JvmField var type: String?)
