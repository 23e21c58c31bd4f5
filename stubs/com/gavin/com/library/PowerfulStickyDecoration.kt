// Stand-in for StickyDecoration (com.gavin.com.library): a RecyclerView item decoration that leaves
// room above the first item of each group (items whose group names match in a row) and draws the
// listener's group view there; when sticky, the current group's header also stays at the top.
package com.gavin.com.library

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.listener.PowerGroupListener

class PowerfulStickyDecoration private constructor(
    private val listener: PowerGroupListener,
    private val sticky: Boolean,
    private val groupHeight: Int,
    @ColorInt groupBackground: Int
) : RecyclerView.ItemDecoration() {

    private val backgroundPaint = Paint().apply { color = groupBackground }

    /** Group views by group name, so a header is inflated once. */
    private val groupViews = HashMap<String?, View>()

    private fun isFirstInGroup(position: Int): Boolean =
        position == 0 || listener.getGroupName(position) != listener.getGroupName(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) outRect.top = groupHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            var top = child.top - groupHeight
            if (sticky && i == 0) {
                // The first visible group keeps its header at the top until the next group's
                // header pushes it up.
                top = parent.paddingTop
                val next = parent.getChildAt(1)
                val nextPosition = next?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
                if (nextPosition != RecyclerView.NO_POSITION && isFirstInGroup(nextPosition)) {
                    top = minOf(top, next.top - 2 * groupHeight)
                }
            } else if (!isFirstInGroup(position)) {
                continue
            }
            drawGroup(c, position, left, top, right)
        }
    }

    private fun drawGroup(c: Canvas, position: Int, left: Int, top: Int, right: Int) {
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + groupHeight).toFloat(), backgroundPaint)
        val name = listener.getGroupName(position)
        val view = groupViews[name] ?: listener.getGroupView(position)?.also { groupViews[name] = it } ?: return
        view.measure(
            View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, right - left, groupHeight)
        c.save()
        c.translate(left.toFloat(), top.toFloat())
        view.draw(c)
        c.restore()
    }

    class Builder private constructor(private val listener: PowerGroupListener) {
        private var sticky = true
        private var groupHeight = 0
        private var groupBackground = 0

        fun setSticky(sticky: Boolean): Builder = apply { this.sticky = sticky }

        fun setGroupHeight(groupHeight: Int): Builder = apply { this.groupHeight = groupHeight }

        fun setGroupBackground(@ColorInt background: Int): Builder = apply { groupBackground = background }

        fun build(): PowerfulStickyDecoration =
            PowerfulStickyDecoration(listener, sticky, groupHeight, groupBackground)

        companion object {
            @JvmStatic
            fun init(listener: PowerGroupListener): Builder = Builder(listener)
        }
    }
}
