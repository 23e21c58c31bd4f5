/*
 * Runs a text-to-speech control panel that sits at the bottom of the reader. The panel slides up
 * and down, and user actions on it go out through TtsListener. The view is inflated at
 * construction and bound in initView, which also fills the widgets from the current property
 * values. After that, the setters for ttsType, speed, voicer, timer and paused push their new
 * values into the widgets, but only while the panel is showing. Because of this, initView must run
 * before any of those setters is called while isShowing is true. hide and hide2 run the same
 * slide-out, but only hide clears baseController.currentController.
 */
package com.android.read.reader.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.android.read.R
import com.android.read.utils.CommUtils
import com.gyf.immersionbar.ImmersionBar

class ReadTtsController3(
    var context: Context?,
    val baseController: ReadController
) : IReadController, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * This flag flips as soon as an animation starts, not when it ends. Both the guards in show
     * and hide and the widget updates in the setters depend on it.
     */
    private var isShowing = false
    var listener: TtsListener? = null
    /**
     * The view is inflated without a parent; initView is what attaches it to the container.
     */
    private val ttsView: View = View.inflate(context, R.layout.layout_read_tts, null)
    /**
     * Holds 220dp converted to pixels. It serves both as the negative bottom margin that parks the
     * panel off screen and as the distance the panel slides.
     */
    private var ttsBarHeight = 0f
    private var ttsTypeBtn: RadioGroup? = null
    private var ttsSpeedBar: SeekBar? = null
    private var ttsVoicerName: TextView? = null
    private var ttsTimeText: TextView? = null
    private var ttsTimeBar: SeekBar? = null
    private var ttsPauseBtn: TextView? = null
    private var ttsExitBtn: TextView? = null
    private var bdTtsRadioBtn: RadioButton? = null
    /**
     * This flag is read only in initView, so it must be set through hideBdTts before initView for
     * it to have any effect.
     */
    private var hideBdTTs = true
    fun hideBdTts(hideBdTTs: Boolean) {
        this.hideBdTTs = hideBdTTs
    }

    var ttsType = 3
        set(value) {
            field = value
            if (isShowing) {
                // The checked-change listener is detached while the button is selected from code,
                // so the new selection does not call back into onALITtsSelected or the other
                // handlers. For example, setting ttsType = 2 checks the Baidu button without
                // firing onBDTtsSelected.
                ttsTypeBtn!!.setOnCheckedChangeListener(null)
                when (value) {
                    1, 2 -> {
                        ttsTypeBtn!!.check(R.id.read_tts_baidu)
                    }
                    5 -> {
                        ttsTypeBtn!!.check(R.id.read_tts_ali)
                    }
                    6 -> {
                        ttsTypeBtn!!.check(R.id.read_tts_local)
                    }
                    else -> {
                        ttsTypeBtn!!.check(R.id.read_tts_ali)
                    }
                }
                ttsTypeBtn!!.setOnCheckedChangeListener(this@ReadTtsController3)
            }
        }
    private var rgSpeed: RadioGroup? = null
    /**
     * The seek bar takes this value directly as its progress, while initView maps it onto one of
     * the preset speed buttons.
     */
    var speed = 0
        set(value) {
            field = value
            if (isShowing) {
                ttsSpeedBar!!.progress = value
            }
        }
    var voicer: String? = ""
        set(value) {
            field = value
            if (isShowing) {
                ttsVoicerName!!.text = value
            }
        }
    /**
     * The value is in minutes. If it is set to 0 or below while the panel is showing, the panel
     * hides and onTtsStopped fires once the slide-out ends, for example when a countdown reaches
     * zero.
     */
    var timer = 0
        set(value) {
            field = value
            if (isShowing) {
                ttsTimeText!!.text = value.toString() + "分钟"
                ttsTimeBar!!.progress = value
                if (value <= 0) {
                    hide {
                        listener?.onTtsStopped()
                    }
                }
            }
        }
    /**
     * A null value is treated the same as false, so the button shows the pause label.
     */
    var paused: Boolean? = false
        set(value) {
            field = value
            if (isShowing) {
                ttsPauseBtn!!.text = if (value == true) "继续" else "暂停"
            }
        }

    override fun initView(container: RelativeLayout) {
        // The container is cleared first, so this panel ends up as its only child.
        container.removeAllViews()
        ttsBarHeight = CommUtils.dpToPxInt(220f).toFloat()
        ttsTypeBtn = ttsView.findViewById(R.id.read_tts_type)
        ttsSpeedBar = ttsView.findViewById(R.id.read_tts_speed_bar)
        ttsVoicerName = ttsView.findViewById(R.id.read_tts_voicer_name)
        ttsTimeText = ttsView.findViewById(R.id.read_tts_time_value)
        ttsTimeBar = ttsView.findViewById(R.id.read_tts_time_bar)
        ttsPauseBtn = ttsView.findViewById(R.id.read_tts_pause)
        ttsExitBtn = ttsView.findViewById(R.id.read_tts_exit)
        bdTtsRadioBtn = ttsView.findViewById(R.id.read_tts_baidu)
        rgSpeed = ttsView.findViewById(R.id.rgSpeed)
        if (hideBdTTs) {
            bdTtsRadioBtn!!.visibility = View.GONE
        } else {
            bdTtsRadioBtn!!.visibility = View.VISIBLE
        }
        ttsView.setOnClickListener(this)
        ttsVoicerName!!.setOnClickListener(this)
        ttsPauseBtn!!.setOnClickListener(this)
        ttsExitBtn!!.setOnClickListener(this)
        ttsSpeedBar!!.setOnSeekBarChangeListener(this)
        ttsTimeBar!!.setOnSeekBarChangeListener(this)
        ttsTypeBtn!!.setOnCheckedChangeListener(null)
        // Unlike the ttsType setter, this step changes the selection only for 6 and 5; any other
        // type keeps whatever the layout itself checks.
        if (ttsType == 6) {
            ttsTypeBtn!!.check(R.id.read_tts_local)
        } else if (ttsType == 5) {
            ttsTypeBtn!!.check(R.id.read_tts_ali)
        }
        ttsTypeBtn!!.setOnCheckedChangeListener(this)
        //设置选中
        if (speed <= 25) {
            rgSpeed!!.check(R.id.readSpeed05)
        } else if (speed <= 38) {
            rgSpeed!!.check(R.id.readSpeed075)
        } else if (speed <= 50) {
            rgSpeed!!.check(R.id.readSpeed1)
        } else if (speed <= 62) {
            rgSpeed!!.check(R.id.readSpeed125)
        } else if (speed <= 75) {
            rgSpeed!!.check(R.id.readSpeed15)
        } else if (speed <= 100) {
            rgSpeed!!.check(R.id.readSpeed2)
        }
        // Each preset sends a fixed progress value, with 50 standing for 1x and 100 for 2x, which
        // matches the bucket bounds used above.
        rgSpeed!!.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.readSpeed05) {
                //设置0.5
                listener?.onSetSpeed(25)
            } else if (checkedId == R.id.readSpeed075) {
                //设置0.75
                listener?.onSetSpeed(38)
            } else if (checkedId == R.id.readSpeed1) {
                //设置1
                listener?.onSetSpeed(50)
            } else if (checkedId == R.id.readSpeed125) {
                //设置1.25
                listener?.onSetSpeed(62)
            } else if (checkedId == R.id.readSpeed15) {
                //设置1.5
                listener?.onSetSpeed(75)
            } else if (checkedId == R.id.readSpeed2) {
                //设置2
                listener?.onSetSpeed(100)
            }
        }
        ttsSpeedBar!!.progress = speed
        ttsVoicerName!!.text = voicer
        ttsTimeText!!.text = timer.toString() + "分钟"
        ttsTimeBar!!.progress = timer
        ttsPauseBtn!!.text = if (paused == true) "继续" else "暂停"
        val params =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // The negative bottom margin parks the panel just below the container's bottom edge, so it
        // starts hidden until show moves it up.
        params.bottomMargin = -ttsBarHeight.toInt()
        ttsView.layoutParams = params
        container.addView(ttsView)
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun show(afterShowAction: (() -> Unit)?) {
        if (isShowing) {
            return
        }
        // The cast needs context to be a non-null Activity, so show and hide must not run after
        // destroy.
        val rootView = context as Activity
        var navigationHeight = 0
        if (ImmersionBar.hasNavigationBar(rootView)) {
            navigationHeight = ImmersionBar.getNavigationBarHeight(rootView)
        }
        // The panel slides up by its own height plus the navigation bar height, which lifts it
        // clear of the bar. For example, a 660px panel with a 48px bar ends at -708.
        val animator =
            ObjectAnimator.ofFloat(ttsView, "translationY", 0f, -(ttsBarHeight + navigationHeight))
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                afterShowAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // The flag is set before the 200ms animation finishes, so a second call during the slide
        // returns early.
        isShowing = true
    }

    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!isShowing) {
            return
        }
        val rootView = context as Activity
        var navigationHeight = 0
        if (ImmersionBar.hasNavigationBar(rootView)) {
            navigationHeight = ImmersionBar.getNavigationBarHeight(rootView)
        }
        // The panel slides from its shown offset to 100px below its parked position, which takes
        // it fully off screen.
        val animator =
            ObjectAnimator.ofFloat(ttsView, "translationY", -(ttsBarHeight + navigationHeight), 100f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // This clears the base controller's active-panel reference only after the
                // animation ends, then runs the caller's action.
                baseController.currentController = null
                afterHideAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        isShowing = false
    }

    /**
     * This does the same slide-out as hide, but it leaves baseController.currentController
     * untouched and only runs the given action.
     */
    fun hide2(afterHideAction: (() -> Unit)?) {
        if (!isShowing) {
            return
        }
        val rootView = context as Activity
        var navigationHeight = 0
        if (ImmersionBar.hasNavigationBar(rootView)) {
            navigationHeight = ImmersionBar.getNavigationBarHeight(rootView)
        }
        val animator =
            ObjectAnimator.ofFloat(ttsView, "translationY", -(ttsBarHeight + navigationHeight), 100f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                afterHideAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        isShowing = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.read_tts_voicer_name -> {
                listener?.onChooseVoicer()
            }
            R.id.read_tts_pause -> {
                listener?.onPauseClick()
            }
            R.id.read_tts_exit -> {
                // The exit button first hides the panel, then tells the base controller's listener
                // and reports that TTS has stopped, both after the animation.
                hide {
                    baseController.listener?.onHide()
                    listener?.onTtsStopped()
                }
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.read_tts_ali) {
            listener?.onALITtsSelected()
        } else if (checkedId == R.id.read_tts_baidu) {
            listener?.onBDTtsSelected()
        } else if (checkedId == R.id.read_tts_local) {
            listener?.onLocalTtsSelected()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Both seek bars report only when a drag ends, not on every progress change. The time label is
     * updated here because the timer setter is not called on this path.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (seekBar?.id) {
            R.id.read_tts_speed_bar -> {
                listener?.onSetSpeed(seekBar!!.progress)
            }
            R.id.read_tts_time_bar -> {
                ttsTimeText!!.text = seekBar!!.progress.toString() + "分钟"
                listener?.onSetTimer(seekBar.progress)
            }
        }
    }

    /**
     * These are the callbacks the panel sends out; every user action on it is reported through
     * this interface.
     */
    interface TtsListener {
        fun onALITtsSelected()
        fun onLocalTtsSelected()
        fun onBDTtsSelected()
        fun onXFTtsSelected()
        fun onChooseVoicer()
        fun onPauseClick()
        fun onTtsStopped()
        fun onSetSpeed(speed: Int)
        fun onSetTimer(timer: Int)
    }

    /**
     * Clearing context means any later show or hide fails at the Activity cast.
     */
    override fun destroy() {
        listener = null
        context = null
    }
}
