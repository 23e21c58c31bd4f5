/*
 * Lays RecyclerView items out left to right and wraps to a new row when an item would pass the
 * right padding. With auto-measure on, onLayoutChildren places every item first, and
 * setMeasuredDimension then sizes the list around their bounds plus padding.
 */
package com.ixmefen.browser.view.widget

import android.graphics.Rect
import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class FlowLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Places all itemCount items in each pass, whether they are on screen or not.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) return // 预布局，跳过

        // Scrapping first lets getViewForPosition reuse the current views instead of stacking
        // duplicates.
        detachAndScrapAttachedViews(recycler) // 移除并回收所有 view

        if (itemCount <= 0) {
            return
        }
        var offsetX = paddingLeft // 起始x坐标
        var offsetY = paddingTop  // 起始y坐标
        var rowHeight = 0         // tallest item in the current row

        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)  // 获取一个 view
            addView(view)                              // 添加这个 view
            measureChildWithMargins(view, 0, 0)        // 测量这个 view

            // 计算这个 view 所占的实际宽高
            val params = view.layoutParams as RecyclerView.LayoutParams
            val width =
                getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val height =
                getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin

            Log.d("Debug", "view w: $width, h: $height")

            // 换行
            if (offsetX + width > this.width - paddingRight) {
                // Example: width 300, paddingRight 10, offsetX 250, item 50. 300 > 290, so the
                // item moves to x = paddingLeft and y grows by the previous row's tallest height.
                offsetX = paddingLeft  // 初始 x 坐标
                // The next row starts below the tallest item of the row just ended; an item wider
                // than the whole row still gets a row of its own and overflows.
                offsetY += rowHeight
                rowHeight = 0
            }

            // 对 view 进行布局
            layoutDecoratedWithMargins(
                view,
                offsetX,
                offsetY,
                offsetX + width,
                offsetY + height
            )

            Log.d("Debug", "offsetX: ${offsetX + width}, offsetY: $offsetY")

            offsetX += width
            rowHeight = maxOf(rowHeight, height)
        }

    }

    override fun setMeasuredDimension(childrenBounds: Rect?, wSpec: Int, hSpec: Int) {
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec)

        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        // childrenBounds is assumed non-null; it spans the placed items, so adding padding gives
        // the size the content wants.
        var mWidth: Int = childrenBounds!!.width() + horizontalPadding //recyclerview的宽度
        var mHeight: Int = childrenBounds!!.height() + verticalPadding //recyclerview的高度

        // chooseSize keeps an EXACTLY size, caps the wanted size at an AT_MOST size and otherwise
        // uses the wanted size, never going below the minimum; e.g. items 120 px tall with 8 px
        // padding top and bottom want 136, so AT_MOST 100 yields 100.
        mHeight = chooseSize(
            hSpec,
            mHeight,
            minimumHeight
        )

        mWidth = chooseSize(
            wSpec,
            mWidth,
            minimumWidth
        )

        setMeasuredDimension(mWidth, mHeight)
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

}
