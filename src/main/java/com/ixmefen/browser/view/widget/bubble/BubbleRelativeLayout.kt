/*
 * Paints a rounded box plus a triangular arrow behind its children, and keeps its padding in step
 * with the arrow so children stay clear of it. Setting bubbleType moves the arrow's padding to the
 * new side. positionType only affects onDraw, and setting it does not request a redraw by itself.
 */
package com.ixmefen.browser.view.widget.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout drawn as a speech bubble: a rounded box with a small arrow on the side given by
 * [bubbleType], placed along that side by [positionType] (values from [Constants]).
 */
class BubbleRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    @BubbleType
    var bubbleType: Int = Constants.TYPE_BUBBLE_BOTTOM
        set(value) {
            // The arrow's room moves from the old side to the new one.
            padArrowSide(field, -1)
            field = value
            padArrowSide(value, 1)
        }

    @PositionType
    var positionType: Int = Constants.TYPE_POSITION_CENTER

    private val density = resources.displayMetrics.density
    /**
     * The arrow's depth and half the width of its base, 8 dp each. At density 2 that is 16 px.
     */
    private val arrow = 8 * density
    private val radius = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CC000000") }
    private val path = Path()
    private val rect = RectF()

    init {
        // A ViewGroup skips onDraw by default; without this call no bubble would be painted.
        setWillNotDraw(false)
        // Adds the arrow room for the default bottom side. Any padding from XML is already applied
        // by the superclass constructor, so the arrow room is added to it.
        padArrowSide(bubbleType, 1)
    }

    /** Adds (sign 1) or takes back (sign -1) the arrow's room on the side that [type] names. */
    private fun padArrowSide(type: Int, sign: Int) {
        // The padding is truncated to whole pixels while drawing uses the float. Any type other
        // than left, top or right counts as bottom, the same as in onDraw.
        val a = sign * arrow.toInt()
        when (type) {
            Constants.TYPE_BUBBLE_LEFT -> setPadding(paddingLeft + a, paddingTop, paddingRight, paddingBottom)
            Constants.TYPE_BUBBLE_TOP -> setPadding(paddingLeft, paddingTop + a, paddingRight, paddingBottom)
            Constants.TYPE_BUBBLE_RIGHT -> setPadding(paddingLeft, paddingTop, paddingRight + a, paddingBottom)
            else -> setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + a)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The box shrinks by the arrow depth on the arrow's side, leaving that strip free for the
        // arrow to reach the edge.
        rect.set(0f, 0f, w, h)
        when (bubbleType) {
            Constants.TYPE_BUBBLE_LEFT -> rect.left += arrow
            Constants.TYPE_BUBBLE_TOP -> rect.top += arrow
            Constants.TYPE_BUBBLE_RIGHT -> rect.right -= arrow
            else -> rect.bottom -= arrow
        }
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val vertical = bubbleType == Constants.TYPE_BUBBLE_LEFT || bubbleType == Constants.TYPE_BUBBLE_RIGHT
        val length = if (vertical) rect.height() else rect.width()
        val start = if (vertical) rect.top else rect.left
        // Example: a bottom arrow in a view 200 px wide at density 2 (arrow 16, radius 12). Left
        // places the center at 0 + 12 + 16 = 28, right at 200 - 12 - 16 = 172, and the default at
        // 100. The arrow's base then spans center ± 16, which clears the rounded corner.
        val center = start + when (positionType) {
            Constants.TYPE_POSITION_LEFT -> radius + arrow
            Constants.TYPE_POSITION_RIGHT -> length - radius - arrow
            else -> length / 2
        }
        when (bubbleType) {
            Constants.TYPE_BUBBLE_LEFT -> {
                // On each side the tip touches the view's edge (0, w or h), and the base, 2 ×
                // arrow wide, sits on the box's edge.
                path.moveTo(rect.left, center - arrow); path.lineTo(0f, center); path.lineTo(rect.left, center + arrow)
            }
            Constants.TYPE_BUBBLE_TOP -> {
                path.moveTo(center - arrow, rect.top); path.lineTo(center, 0f); path.lineTo(center + arrow, rect.top)
            }
            Constants.TYPE_BUBBLE_RIGHT -> {
                path.moveTo(rect.right, center - arrow); path.lineTo(w, center); path.lineTo(rect.right, center + arrow)
            }
            else -> {
                path.moveTo(center - arrow, rect.bottom); path.lineTo(center, h); path.lineTo(center + arrow, rect.bottom)
            }
        }
        path.close()
        canvas.drawPath(path, paint)
        // The bubble is painted before the layout's own drawing, so it stays behind the children.
        super.onDraw(canvas)
    }
}
