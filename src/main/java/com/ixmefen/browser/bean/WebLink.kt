/*
 * Holds one link with its source URLs and mutable flags, parcelable so it can be passed in Intents
 * or Bundles.
 */
package com.ixmefen.browser.bean

import android.os.Parcelable
import androidx.databinding.BaseObservable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel read and write code from the constructor properties.
 */
@Parcelize
data class WebLink(
    val link: String? = null,
    val name: String? = null,
    val originUrl: String? = null,
    val rootUrl: String? = null,
    val bookId: String? = null,
    var child: Boolean = true,
    var checked: Boolean = false,
    var enable: Boolean = true,
    var chapter: Boolean = false
) : BaseObservable(), Parcelable
