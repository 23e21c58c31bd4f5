/*
 * Shows a bottom panel of four checkboxes whose values live in plain fields, so values given
 * through the setters survive each rebuild of the panel. initView must run before show: it clears
 * the container, binds the checkboxes, restores the stored values and places the panel above the
 * navigation bar. A user toggle updates its field and then tells listener, while the setters
 * update quietly. show and hide slide the panel in and out over 200 ms, and once the hide slide
 * ends, baseController.currentController is cleared.
 */
package com.android.read.reader.controller

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.android.read.R
import com.gyf.immersionbar.ImmersionBar

/**
 * "More" panel of the reader: orientation lock, tap-anywhere flip, keep screen on and volume key
 * flip.
 */
class ReadFlipController(var context: Context?, val baseController: ReadController) : IReadController,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Inflated once, when the object is built, so every initView reuses the same view and the same
     * checkboxes.
     */
    private val flipView: View = View.inflate(context, R.layout.layout_read_flip, null)
    /**
     * Flipped as soon as show or hide starts its slide, not when the slide ends, so a second show
     * during the slide-in returns at once.
     */
    private var isShowing = false
    var listener: FlipListener? = null

    private lateinit var lockOrientCheck: CheckBox
    private lateinit var clickFlipCheck: CheckBox
    private lateinit var keepScreenCheck: CheckBox
    private lateinit var volumeFlipCheck: CheckBox

    /**
     * The switch values are held here rather than read from the checkboxes, so setters called
     * before initView still take effect once the views are bound.
     */
    private var lockOrientEnabled = false
    private var clickFlipEnabled = false
    private var keepScreenEnabled = false
    private var volumeFlipEnabled = false

    override fun initView(container: RelativeLayout) {
        // The container holds one panel at a time, so any panel shown before is dropped.
        container.removeAllViews()
        lockOrientCheck = flipView.findViewById(R.id.read_lock_orient)
        clickFlipCheck = flipView.findViewById(R.id.read_click_flip)
        keepScreenCheck = flipView.findViewById(R.id.read_keep_screen)
        volumeFlipCheck = flipView.findViewById(R.id.read_volume_flip)
        // The stored values are checked before the listeners are attached, so restoring them
        // reports nothing.
        applyChecks()
        // Consumes taps on the panel background.
        flipView.setOnClickListener { }

        // Bottom margin that lifts the panel above the navigation bar; it stays 0 when the device
        // has none.
        var navBarHeight = 0
        // Needs context to be an Activity, so initView must not run after destroy has cleared it.
        if (ImmersionBar.hasNavigationBar(context as Activity)) {
            navBarHeight = ImmersionBar.getNavigationBarHeight(context as Activity)
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.setMargins(0, 0, 0, navBarHeight)
        flipView.layoutParams = layoutParams
        container.addView(flipView)
    }

    private fun applyChecks() {
        // A setter can run before initView has bound the checkboxes; the value is then only
        // stored, and the next initView applies it.
        if (!::lockOrientCheck.isInitialized) return
        val checks = arrayOf(lockOrientCheck, clickFlipCheck, keepScreenCheck, volumeFlipCheck)
        // Listeners are detached while the values are written, so these changes never reach
        // onCheckedChanged or the listener; they are attached again afterwards.
        checks.forEach { it.setOnCheckedChangeListener(null) }
        lockOrientCheck.isChecked = lockOrientEnabled
        clickFlipCheck.isChecked = clickFlipEnabled
        keepScreenCheck.isChecked = keepScreenEnabled
        volumeFlipCheck.isChecked = volumeFlipEnabled
        checks.forEach { it.setOnCheckedChangeListener(this) }
    }

    fun setLockOrientEnabled(enabled: Boolean) {
        lockOrientEnabled = enabled
        applyChecks()
    }

    fun setClickFlipEnabled(enabled: Boolean) {
        clickFlipEnabled = enabled
        applyChecks()
    }

    fun setKeepScreenEnabled(enabled: Boolean) {
        keepScreenEnabled = enabled
        applyChecks()
    }

    fun setVolumeFlipEnabled(enabled: Boolean) {
        volumeFlipEnabled = enabled
        applyChecks()
    }

    /**
     * Reached only by user taps, since applyChecks detaches it while writing. The field is set
     * first so a later rebuild keeps the choice; an unknown id changes nothing.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.read_lock_orient -> {
                lockOrientEnabled = isChecked
                listener?.onLockOrientChange(isChecked)
            }
            R.id.read_click_flip -> {
                clickFlipEnabled = isChecked
                listener?.onClickFlipChange(isChecked)
            }
            R.id.read_keep_screen -> {
                keepScreenEnabled = isChecked
                listener?.onKeenScreenChange(isChecked)
            }
            R.id.read_volume_flip -> {
                volumeFlipEnabled = isChecked
                listener?.onVolumeFlipChange(isChecked)
            }
        }
    }

    override fun isShowing(): Boolean = isShowing

    override fun show(afterShowAction: (() -> Unit)?) {
        if (isShowing) return
        // Moves from one panel height below its place (Y offset 1f of its own height) up to its
        // place.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                afterShowAction?.invoke()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        flipView.visibility = View.VISIBLE
        flipView.startAnimation(animation)
        isShowing = true
    }

    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!isShowing) return
        // Moves down by its own height; the view is hidden only when the slide ends, so the
        // movement stays visible.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                flipView.visibility = View.GONE
                // Empties the parent's slot for the current panel, so another panel can be shown.
                baseController.currentController = null
                afterHideAction?.invoke()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        flipView.startAnimation(animation)
        // Set at once, so during the slide-out isShowing is already false and a show call is not
        // refused.
        isShowing = false
    }

    override fun destroy() {
        // Drops the references the panel holds; initView needs context, so it must not run
        // afterwards.
        listener = null
        context = null
    }

    /**
     * Told of each user toggle; the setters never call it.
     */
    interface FlipListener {
        fun onFlipStyleChange(style: Int)
        fun onLockOrientChange(enabled: Boolean)
        fun onVolumeFlipChange(enabled: Boolean)
        fun onClickFlipChange(enabled: Boolean)
        fun onKeenScreenChange(enabled: Boolean)
    }
}
