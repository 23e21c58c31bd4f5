/*
 * Builds a bottom panel for adjusting text layout (indent, line spacing, paragraph spacing,
 * vertical margin and horizontal margin), slides it in and out, and reports each step to a
 * SpaceListener. initView must run first. It parks the inflated panel just below the container's
 * bottom edge. show and hide then move it with a translationY animation. The five property setters
 * keep the values and refresh their labels only while the panel is showing. onClick applies
 * bounded steps and forwards each accepted change with a numeric type code.
 */
package com.android.read.reader.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.read.R
import com.android.read.utils.CommUtils
import com.gyf.immersionbar.ImmersionBar
import java.text.DecimalFormat

/**
 * 排版控制器
 */
class ReadSpaceController(
        var context: Context?, val baseController: ReadController
) : IReadController, View.OnClickListener {

    private lateinit var indentText: TextView
    private lateinit var indentSubBtn: Button
    private lateinit var indentAddBtn: Button

    private lateinit var lineSpaceText: TextView
    private lateinit var lineSpaceSubBtn: Button
    private lateinit var lineSpaceAddBtn: Button

    private lateinit var paraSpaceText: TextView
    private lateinit var paraSpaceSubBtn: Button
    private lateinit var paraSpaceAddBtn: Button

    private lateinit var verticalSpaceText: TextView
    private lateinit var verticalSpaceSubBtn: Button
    private lateinit var verticalSpaceAddBtn: Button

    private lateinit var horizonSpaceText: TextView
    private lateinit var horizonSpaceSubBtn: Button
    private lateinit var horizonSpaceAddBtn: Button

    /**
     * Inflated once, when the controller is constructed, from the given context, and reused by
     * every initView call.
     */
    private val spaceView = View.inflate(context, R.layout.layout_read_space, null)
    var listener: SpaceListener? = null

    /**
     * Set as soon as an animation starts, not when it ends, so a repeated show or hide during the
     * 200 ms animation returns early.
     */
    private var showing: Boolean = false
    /**
     * Set to 250 dp in pixels by initView. It serves both as the negative bottom margin that hides
     * the panel and as the distance it slides.
     */
    private var spaceBarHeight = 0F

    /**
     * Clamped to 0..2: assigning 5 stores 2, and assigning -1 stores 0.
     */
    var indent: Int = 2
        set(value) {
            field = if (value < 0) {
                0
            } else if (value > 2) {
                2
            } else {
                value
            }
            if (showing) {
                indentText.text = indent.toString()
            }
        }

    /**
     * The float setters do not clamp. The min/max bounds are enforced only by the onClick checks.
     * Labels use one decimal place, so 1.5F shows as "1.5".
     */
    var lineSpace: Float = 1.5F
        set(value) {
            field = value
            if (showing)
                lineSpaceText.text = formatFloat(value, "0.0")
        }

    var paraSpace: Float = 1.5F
        set(value) {
            field = value
            if (showing)
                paraSpaceText.text = formatFloat(value, "0.0")
        }

    var verticalSpace: Float = 1.6F
        set(value) {
            field = value
            if (showing)
                verticalSpaceText.text = formatFloat(value, "0.0")
        }

    var horizonSpace: Float = 0.8F
        set(value) {
            field = value
            if (showing)
                horizonSpaceText.text = formatFloat(value, "0.0")
        }

    /**
     * Shared bounds for the four float settings. Indent uses its own 0..2 range.
     */
    private val min = 0.1F
    private val max = 4.9F

    /**
     * Type codes sent by onClick are 0 line space, 1 paragraph space, 2 vertical margin, 3
     * horizontal margin and 4 indent. The value is an Int for indent and a Float for the others.
     */
    interface SpaceListener {
        fun onValueChange(type: Int, value: Number)
    }

    /**
     * Builds a new DecimalFormat on every call with the default locale's symbols. Pattern "0.0"
     * keeps at least one integer digit and exactly one fraction digit, so 0.8F gives "0.8".
     */
    private fun formatFloat(float: Float, formatPattern: String): String {
        val df = DecimalFormat(formatPattern)
        return df.format(float)
    }

    override fun initView(container: RelativeLayout) {
        // Clearing the container first leaves this panel as its only child, even if initView runs
        // again.
        container.removeAllViews()
        spaceBarHeight = CommUtils.dpToPx(250F)

        indentText = spaceView.findViewById(R.id.indent_value)
        indentAddBtn = spaceView.findViewById(R.id.indent_btn_add)
        indentSubBtn = spaceView.findViewById(R.id.indent_btn_sub)

        lineSpaceText = spaceView.findViewById(R.id.space_line_value)
        lineSpaceSubBtn = spaceView.findViewById(R.id.space_line_btn_sub)
        lineSpaceAddBtn = spaceView.findViewById(R.id.space_line_btn_add)

        paraSpaceText = spaceView.findViewById(R.id.space_para_value)
        paraSpaceSubBtn = spaceView.findViewById(R.id.space_para_btn_sub)
        paraSpaceAddBtn = spaceView.findViewById(R.id.space_para_btn_add)

        verticalSpaceText = spaceView.findViewById(R.id.space_vertical_value)
        verticalSpaceSubBtn = spaceView.findViewById(R.id.space_vertical_btn_sub)
        verticalSpaceAddBtn = spaceView.findViewById(R.id.space_vertical_btn_add)

        horizonSpaceText = spaceView.findViewById(R.id.space_horizon_value)
        horizonSpaceSubBtn = spaceView.findViewById(R.id.space_horizon_btn_sub)
        horizonSpaceAddBtn = spaceView.findViewById(R.id.space_horizon_btn_add)

        // Registering the panel root lets it take taps on its background so they don't reach the
        // views beneath. onClick has no branch for ids it does not list.
        spaceView.setOnClickListener(this)
        indentSubBtn.setOnClickListener(this)
        indentAddBtn.setOnClickListener(this)
        lineSpaceSubBtn.setOnClickListener(this)
        lineSpaceAddBtn.setOnClickListener(this)
        paraSpaceSubBtn.setOnClickListener(this)
        paraSpaceAddBtn.setOnClickListener(this)
        verticalSpaceSubBtn.setOnClickListener(this)
        verticalSpaceAddBtn.setOnClickListener(this)
        horizonSpaceSubBtn.setOnClickListener(this)
        horizonSpaceAddBtn.setOnClickListener(this)

        // The setters skip label updates while hidden, so the labels are seeded here from the
        // current values.
        indentText.text = indent.toString()
        lineSpaceText.text = formatFloat(lineSpace, "0.0")
        paraSpaceText.text = formatFloat(paraSpace, "0.0")
        verticalSpaceText.text = formatFloat(verticalSpace, "0.0")
        horizonSpaceText.text = formatFloat(horizonSpace, "0.0")

        val settingParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // A negative bottom margin equal to the panel height pushes it 250 dp below the
        // container's bottom edge. translationY in show then brings it up into view.
        settingParams.bottomMargin = -spaceBarHeight.toInt()
        spaceView.layoutParams = settingParams
        container.addView(spaceView)
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun show(afterShowAction: (() -> Unit)?) {
        if (showing) {
            return
        }

        // Needs context to be an Activity. After destroy() sets it to null, this cast fails.
        val activity = context as Activity
        var navHeight = 0
        // Adding the navigation bar height lifts the panel above the bar. For example, 250 dp at
        // density 3 is 750 px; with a 126 px bar the target is -876 px.
        if (ImmersionBar.hasNavigationBar(activity)) {
            navHeight = ImmersionBar.getNavigationBarHeight(activity)
        }

        // Starts from 0, the parked position below the edge, and slides up by the full panel
        // height plus the bar.
        val animator = ObjectAnimator.ofFloat(spaceView, "translationY", 0F,
                -(spaceBarHeight + navHeight))
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                afterShowAction?.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        animator.start()

        showing = true
    }

    /**
     * Mirrors show by animating from the raised offset back to 0. When it finishes, it clears the
     * base controller's current controller before running the callback.
     */
    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!showing)
            return

        val activity = context as Activity
        var navHeight = 0
        if (ImmersionBar.hasNavigationBar(activity)) {
            navHeight = ImmersionBar.getNavigationBarHeight(activity)
        }

        val animator = ObjectAnimator.ofFloat(spaceView, "translationY",
                -(spaceBarHeight + navHeight), 0F)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Runs only at animation end, so the base controller still holds this panel as
                // current while it slides out.
                this@ReadSpaceController.baseController.currentController = null
                afterHideAction?.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        animator.start()

        showing = false
    }

    /**
     * Each branch checks the bound before stepping, so a refused tap changes nothing and does not
     * notify the listener. For example, indent at 2 plus a tap on add calls showMsgMax, while a
     * tap on sub stores 1 and sends (4, 1).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 缩进
            R.id.indent_btn_sub -> {
                // The setter would clamp anyway. Checking first lets the listener fire only on an
                // actual change.
                if (indent > 0) {
                    indent--
                    listener?.onValueChange(4, indent)
                } else {
                    showMsgMin(v)
                }
            }
            R.id.indent_btn_add -> {
                if (indent < 2) {
                    indent++
                    listener?.onValueChange(4, indent)
                } else {
                    showMsgMax(v)
                }
            }
            // 行间距
            R.id.space_line_btn_sub -> {
                // Steps are 0.1F. With lineSpace at 1.5, one tap on subtract stores about 1.4 and
                // sends type 0 with that value.
                if (lineSpace > min) {
                    lineSpace -= 0.1F
                    listener?.onValueChange(0, lineSpace)
                } else {
                    showMsgMin(v)
                }
            }
            R.id.space_line_btn_add -> {
                if (lineSpace < max) {
                    lineSpace += 0.1F
                    listener?.onValueChange(0, lineSpace)
                } else {
                    showMsgMax(v)
                }
            }
            // 段落距
            R.id.space_para_btn_sub -> {
                if (paraSpace > min) {
                    paraSpace -= 0.1F
                    listener?.onValueChange(1, paraSpace)
                } else {
                    showMsgMin(v)
                }
            }
            R.id.space_para_btn_add -> {
                if (paraSpace < max) {
                    paraSpace += 0.1F
                    listener?.onValueChange(1, paraSpace)
                } else {
                    showMsgMax(v)
                }
            }
            // 上下边距
            R.id.space_vertical_btn_sub -> {
                if (verticalSpace > min) {
                    verticalSpace -= 0.1F
                    listener?.onValueChange(2, verticalSpace)
                } else {
                    showMsgMin(v)
                }
            }
            R.id.space_vertical_btn_add -> {
                if (verticalSpace < max) {
                    verticalSpace += 0.1F
                    listener?.onValueChange(2, verticalSpace)
                } else {
                    showMsgMax(v)
                }
            }
            // 左右边距
            R.id.space_horizon_btn_sub -> {
                if (horizonSpace > min) {
                    horizonSpace -= 0.1F
                    listener?.onValueChange(3, horizonSpace)
                } else {
                    showMsgMin(v)
                }
            }
            R.id.space_horizon_btn_add -> {
                if (horizonSpace < max) {
                    horizonSpace += 0.1F
                    listener?.onValueChange(3, horizonSpace)
                } else {
                    showMsgMax(v)
                }
            }
        }
    }

    private fun showMsgMax(v: View?) {

    }

    private fun showMsgMin(v: View?) {

    }

    /**
     * Drops the context and listener references. show and hide need the context, so they should
     * not be called after this.
     */
    override fun destroy() {
        context = null
        listener = null
    }
}
