/*
 * Runs a bottom bar for automatic page-turn playback in the reader. initView attaches the bar,
 * which is inflated once, to the container and parks it below the bottom edge. show and hide slide
 * it in and out with 200 ms translationY animations, and the showing flag makes a repeated call do
 * nothing. The speed buttons only report clicks to PlayListener, and the caller writes the result
 * back through playSpeed, whose setter updates the label and buttons. initView must run before
 * show, and before playSpeed is set while showing, because the text views are lateinit.
 */
package com.android.read.reader.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.read.R
import com.android.read.utils.CommUtils
import com.gyf.immersionbar.ImmersionBar

class ReadPlayController(var context: Context?, val baseController: ReadController) : IReadController, View.OnClickListener {
    private val playView: View = View.inflate(context, R.layout.layout_read_play, null)
    private var showing = false
    /**
     * Bar height in pixels (102 dp). It is both the negative bottom margin that hides the bar and
     * the distance it slides up.
     */
    private var playBarHeight: Float = 0f
    private lateinit var speedView: TextView
    private lateinit var speedUpBtn: TextView
    private lateinit var speedDownBtn: TextView
    private lateinit var stopPlayBtn: TextView
    var listener: PlayListener? = null
    override fun initView(container: RelativeLayout) {
        // Clears any previous children, so the container holds only this bar.
        container.removeAllViews()
        playBarHeight = CommUtils.dpToPx(102f)

        speedView = playView.findViewById(R.id.read_play_speed)
        speedDownBtn = playView.findViewById(R.id.read_play_speed_down)
        speedUpBtn = playView.findViewById(R.id.read_play_speed_up)

        stopPlayBtn = playView.findViewById(R.id.read_play_stop)
        speedView.text = "翻页速度：$playSpeed"
        // Speed stays within 1..40 only because the buttons are disabled at the limits. The setter
        // itself accepts any value.
        speedUpBtn.isEnabled = playSpeed < 40
        speedDownBtn.isEnabled = playSpeed > 1

        playView.setOnClickListener(this)
        speedDownBtn.setOnClickListener(this)
        speedUpBtn.setOnClickListener(this)
        stopPlayBtn.setOnClickListener(this)

        // Start hidden below the bottom edge of the container
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // A margin equal to the bar height puts the whole bar just below the container's bottom
        // edge.
        layoutParams.bottomMargin = -playBarHeight.toInt()
        playView.layoutParams = layoutParams
        container.addView(playView)
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun show(afterShowAction: (() -> Unit)?) {
        if (showing) {
            return
        }
        // The context must be an Activity, and still set. After destroy nulls it, this cast
        // throws.
        val activity: Activity = context as Activity
        val navigationBarHeight = if (ImmersionBar.hasNavigationBar(activity)) {
            ImmersionBar.getNavigationBarHeight(activity)
        } else {
            0
        }
        // The bar also rises past the navigation bar when there is one. For example, a 306 px bar
        // plus a 126 px navigation bar ends at translationY -432.
        val translationY = ObjectAnimator.ofFloat(playView, "translationY", 0f, (-(playBarHeight + navigationBarHeight)))
        translationY.duration = 200
        translationY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                afterShowAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        translationY.start()

        // Set when the animation starts, not when it ends, so a second show during the slide
        // returns at once.
        showing = true
    }

    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!showing) {
            return
        }

        val activity: Activity = context as Activity
        val navigationBarHeight = if (ImmersionBar.hasNavigationBar(activity)) {
            ImmersionBar.getNavigationBarHeight(activity)
        } else {
            0
        }

        // Ends at +100 rather than 0, so the bar goes past its hidden resting position.
        val translationY = ObjectAnimator.ofFloat(playView, "translationY", -(playBarHeight + navigationBarHeight), 100f)
        translationY.duration = 200
        translationY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The base controller's current controller is cleared only after the slide-out
                // finishes.
                baseController.currentController = null
                afterHideAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        translationY.start()
        showing = false
    }

    var playSpeed = 1
        set(value) {
            field = value
            // While hidden, only the value is stored. initView reads it again the next time it
            // runs.
            if (showing) {
                speedView.text = "翻页速度：$value"
                speedUpBtn.isEnabled = value < 40
                speedDownBtn.isEnabled = value > 1
            }
        }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A click does not change playSpeed here. The new value has to come back through the
            // setter.
            R.id.read_play_speed_up -> {
                listener?.onSpeedUp()
            }
            R.id.read_play_speed_down -> {
                listener?.onSpeedDown()
            }
            R.id.read_play_stop -> {
                // If the bar is already hidden, hide returns early and neither callback runs.
                hide {
                    baseController.listener?.onHide()
                    listener?.onPlayStopped()
                }
            }
        }
    }

    override fun destroy() {
        // After this call, show or hide would fail on the Activity cast.
        listener = null
        context = null
    }

    interface PlayListener {
        fun onSpeedUp()
        fun onSpeedDown()
        fun onPlayStopped()
    }
}
