/*
 * Carries one upload entry keyed by a required uriString, with mutable size, failure and selection
 * fields; it extends BaseObservable for data binding.
 */
package com.ixmefen.browser.bean

import androidx.databinding.BaseObservable

data class UploadingBook(
    val uriString: String,
    val fileName: String? = null,
    var cover: String? = null,
    val fileType: String? = null,
    var failedMsg: String? = null,
    var from: String? = null,
    var size: Int = 0,
    var uploadSizePerS: Int = 0,
    var uploadSize: Int = 0,
    var failed: Boolean = false,
    var checked: Boolean = false,
    var visible: Boolean = false
): BaseObservable()
