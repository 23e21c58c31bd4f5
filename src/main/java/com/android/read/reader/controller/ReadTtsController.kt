/*
 * Builds and drives the bottom text-to-speech panel of the reader: the panel view is inflated
 * once, and initView places it at the bottom of a container and sends button and speed-chip taps
 * to a TtsListener. The timer, paused and voicer setters keep their labels in step, but paused and
 * voicer only do so while the panel is showing. initView reads speed, voicer, timer and paused
 * when it runs, so set them first. show and hide slide the panel in and out; hide also clears
 * baseController.currentController once its animation ends.
 */
package com.android.read.reader.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import com.android.read.R
import com.android.read.databinding.ReadTtsLayoutBinding
import com.gyf.immersionbar.ImmersionBar

class ReadTtsController(var context: Context?, val baseController: ReadController) : IReadController {
    private val binding: ReadTtsLayoutBinding
    /**
     * Set true only by show and false by hide or justHide, at the moment the animation starts
     * rather than when it ends.
     */
    private var isShowing = false
    var listener: TtsListener? = null
    /**
     * Read only by initView to pick a chip, so changing it later does not move the selection.
     */
    var speed: Int = 0
    var timer: Int = 0
        set(value) {
            field = value
            // Updates the label whether or not the panel is showing; 0 shows the placeholder text,
            // any other value shows the minutes text.
            binding.tvTimer.text = if (timer == 0) "设置定时时间" else "${timer}分钟后关闭"
        }

    public fun timerUp() {
        // Runs the same callbacks as the exit button, but without the slide-out animation and
        // without resetting timer.
        baseController.listener?.onHide()
        listener?.onTtsStopped()
    }

    var ttsType: Int = 3
    /**
     * null is treated like false, so the label reads as not paused.
     */
    var paused: Boolean? = false
        set(value) {
            field = value
            // While hidden the label is left as it was; the next initView rewrites it from this
            // field.
            if (isShowing) binding.tvPause.text = if (value == true) "继续" else "暂停"
        }
    var voicer: String? = ""
        set(value) {
            field = value
            if (isShowing) binding.tvVoice.text = value
        }

    init {
        // Inflated with no parent; layout params are set later in initView.
        binding = ReadTtsLayoutBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView(container: RelativeLayout) {
        // The panel replaces whatever the container held before.
        container.removeAllViews()
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // An empty handler makes the root consume taps, so taps on the panel do not reach the
        // views beneath it.
        binding.root.setOnClickListener { }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        //增加底部虚拟按键的margin
        if (context?.let { ImmersionBar.hasNavigationBar(it) } == true) {
            val navigationBarHeight = context?.let { it1 -> ImmersionBar.getNavigationBarHeight(it1) }
            layoutParams.bottomMargin = navigationBarHeight!!
        }
        binding.root.layoutParams = layoutParams
        container.addView(binding.root)
        binding.tvTimer.setOnClickListener {
            listener?.showTimer()
        }
        binding.tvPause.setOnClickListener {
            listener?.onPauseClick()
        }

        binding.tvVoice.setOnClickListener {
            listener?.onChooseVoicer()
        }
        binding.tvExit.setOnClickListener {
            // hide calls this block right after the animation starts, not when it ends.
            hide {
                baseController.listener?.onHide()
                listener?.onTtsStopped()
            }
        }
        binding.toolbarNextChapter.setOnClickListener {
            listener?.onTtsNextChapter()
        }
        binding.toolbarPrevChapter.setOnClickListener {
            listener?.onTtsPreviousChapter()
        }

        when {
            speed <= 25 -> binding.cgSpeed.check(R.id.chip05)
            speed <= 38 -> binding.cgSpeed.check(R.id.chip075)
            speed <= 50 -> binding.cgSpeed.check(R.id.chipDefault)
            speed <= 62 -> binding.cgSpeed.check(R.id.chip125)
            speed <= 75 -> binding.cgSpeed.check(R.id.chip15)
            speed <= 100 -> binding.cgSpeed.check(R.id.chip20)
        }
        binding.cgSpeed.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each chip reports the upper bound of its bucket, so passing that value back into
                // initView selects the same chip. The speed field is not updated here.
                R.id.chip05 -> listener?.onSetSpeed(25)
                R.id.chip075 -> listener?.onSetSpeed(38)
                R.id.chipDefault -> listener?.onSetSpeed(50)
                R.id.chip125 -> listener?.onSetSpeed(62)
                R.id.chip15 -> listener?.onSetSpeed(75)
                R.id.chip20 -> listener?.onSetSpeed(100)
            }
        }
        // Rewrites every label from the current fields, because the paused and voicer setters skip
        // the views while the panel is hidden.
        binding.tvVoice.text = if (voicer.isNullOrBlank()) "请选择发音" else voicer
        binding.tvTimer.text = if (timer == 0) "设置定时时间" else "${timer}分钟后关闭"
        binding.tvPause.text = if (paused == true) "继续" else "暂停"
    }

    public fun cancelTimer() {
        // The timer setter already writes this label, so the next line sets the same text again.
        this.timer = 0
        binding.tvTimer.text = "设置定时时间"
    }

    interface TtsListener {
        fun onBDTtsSelected()
        fun onTtsStopped()
        fun onPauseClick()
        fun onSetSpeed(speed: Int)
        fun onChooseVoicer()
        fun showTimer()
        fun onSetTimer(timer: Int)
        fun onTtsPreviousChapter()
        fun onTtsNextChapter()
        fun onXFTtsSelected()
        fun onALITtsSelected()
        fun onLocalTtsSelected()
    }

    override fun isShowing(): Boolean = isShowing

    override fun show(afterShowAction: (() -> Unit)?) {
        // Does not attach the root view; initView must already have added it to a container.
        if (isShowing) {
            return
        }

        binding.root.visibility = View.VISIBLE
        // Slides up from one panel height below its final place to that place over 200 ms;
        // afterShowAction runs at once, not after the slide.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        animation.duration = 200
        binding.root.startAnimation(animation)
        binding.root.visibility = View.VISIBLE
        isShowing = true
        afterShowAction?.invoke()
    }


    /**
     * Plays the same slide-down as hide but leaves baseController.currentController as it is.
     * Unlike show, it has no showing check.
     */
    public fun justHide(afterHideAction: (() -> Unit)?) {
        val outAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(p0: Animation?) {
                binding.root.visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        outAnim.setDuration(200)
        binding.root.startAnimation(outAnim)
        isShowing = false
        afterHideAction?.invoke()
    }

    override fun hide(afterHideAction: (() -> Unit)?) {
        val outAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(p0: Animation?) {
                // Clearing the current controller waits until the panel has finished sliding out,
                // while isShowing and the callback change at once.
                baseController.currentController = null
                binding.root.visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        outAnim.setDuration(200)
        binding.root.startAnimation(outAnim)
        isShowing = false
        afterHideAction?.invoke()
    }

    override fun destroy() {
    }
}
