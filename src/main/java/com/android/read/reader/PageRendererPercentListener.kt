/*
 * Implements PageRenderer.OpenBookListener with start, success and failure callbacks that do
 * nothing.
 */
package com.android.read.reader

/**
 * 打开书籍的空实现监听器，不处理任何回调
 */
class PageRendererPercentListener internal constructor() :
    PageRenderer.OpenBookListener {

    override fun onStart() {

    }

    override fun onSuccess() {

    }

    override fun onFailed(msg: String) {

    }
}
