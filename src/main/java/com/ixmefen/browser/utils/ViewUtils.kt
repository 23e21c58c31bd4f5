/*
 * Widens a child's touch area by a fixed pixel margin on every side. A view whose parent is not a
 * View is left unchanged.
 */
package com.ixmefen.browser.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtils {

    /**
     * 向四周扩大 view 的点击区域，交由父布局的 TouchDelegate 处理
     */
    fun expandClickArea(view: View, expand: Int) {
        val parent = view.parent as? View ?: return
        // Posted so that the hit rect, in the parent's coordinates, is read after layout has
        // placed the view.
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.left -= expand
            rect.top -= expand
            rect.right += expand
            rect.bottom += expand
            // A parent holds a single TouchDelegate, so a later call for a sibling replaces this
            // one.
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
