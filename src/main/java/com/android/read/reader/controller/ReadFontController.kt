/*
 * Builds and drives the reader's bottom settings panel for page flip style, brightness, font size,
 * line spacing, background theme, text conversion and column count. initView must run first: it
 * binds every lateinit view, restores the stored values into them and adds the panel to the given
 * container. show and hide then slide the panel in and out. The public properties flipStyle,
 * brightMode, brightness, fontSize, theme and space hold the current values and touch views only
 * while isShowing is true, so callers can set them at any time. Most user actions are only
 * forwarded to the FontListener; the text conversion and the custom color choice are also saved
 * through SettingManager.
 */
package com.android.read.reader.controller

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.read.R
import com.android.read.reader.model.PageBgModel
import com.android.read.utils.CommUtils
import com.android.read.utils.ReadApp
import com.android.read.utils.SettingManager
import com.gyf.immersionbar.ImmersionBar

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Implements four listener interfaces itself. The RadioGroup callback is shared by the flip-style
 * group and the text-conversion group, and the CompoundButton callback serves the four
 * line-spacing boxes.
 */
class ReadFontController(var context: Context?, val baseController: ReadController) : IReadController, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Inflated once when the controller is built, before any container exists; initView binds its
     * children and attaches it.
     */
    private val fontView: View = View.inflate(context, R.layout.layout_read_font, null)
    private var fontBarHeight = 0f

    /**
     * Set at the start of show and hide, not when the animation ends, so a second show or hide
     * during the 200 ms slide returns early. The property setters read it to decide whether the
     * views may be touched.
     */
    private var isShowing: Boolean = false

    private lateinit var flipRadioGroup: RadioGroup
    /**
     * Codes: 1 simulate, 2 overflow, 3 scroll, anything else none (the radio group writes 0 for
     * none).
     */
    var flipStyle = SettingManager.getInstance().flipStyle
        set(value) {
            field = value
            if (isShowing) {
                // The listener is removed around the check so a programmatic change does not
                // re-enter onCheckedChanged, which would hide the panel and report the style
                // again.
                flipRadioGroup.setOnCheckedChangeListener(null)
                when (value) {
                    1 -> flipRadioGroup.check(R.id.read_flip_simulate)
                    2 -> flipRadioGroup.check(R.id.read_flip_overflow)
                    3 -> flipRadioGroup.check(R.id.read_flip_scroll)
                    else -> flipRadioGroup.check(R.id.read_flip_none)
                }
                flipRadioGroup.setOnCheckedChangeListener(this)
            }
        }

    /**
     * Goes through the attached listener. If overflow was not already checked, this runs
     * onCheckedChanged, which sets flipStyle to 2 and hides the panel.
     */
    fun setDefaultFlip() {
        flipRadioGroup.check(R.id.read_flip_overflow)
    }

    //亮度模式
    private lateinit var brightUpBtn: ImageView
    private lateinit var brightDownBtn: ImageView
    /**
     * 1 means automatic brightness: the toggle shows as selected and the up, down and seek
     * controls are disabled. 0 enables them.
     */
    var brightMode = 0
        set(value) {
            field = value
            if (isShowing) {
                brightCheck.setSelected(value == 1)
                brightDownBtn.setEnabled(value == 0)
                brightUpBtn.setEnabled(value == 0)
                brightSeekBar.setEnabled(value == 0)
            }
        }

    //亮度调节
    private lateinit var brightSeekBar: SeekBar
    /**
     * Progress value for brightSeekBar; it is pushed to the bar only while showing, and initView
     * applies it when the panel is built.
     */
    var brightness = 0
        set(value) {
            field = value
            if (isShowing) {
                brightSeekBar.setProgress(value)
            }
        }

    //字号调节
    var fontSize: Int = 20
        set(value) {
            field = value
            if (isShowing) {
                fontSizeBtn.setText("${value}")
            }
        }
    private lateinit var fontDownBtn: Button
    private lateinit var fontUpBtn: Button
    private lateinit var fontSizeBtn: Button

    //繁简
    private lateinit var readTsText: RadioGroup
    /**
     * Builds the 17 swatch models: indexes 0 to 9 are color resources (type 1) and 10 to 16 are
     * mipmap images (type 2). Only the entry whose index equals theme is marked checked, and none
     * is when the custom color is chosen. With the default theme 13, the ic_theme13 image gets the
     * border.
     */
    private fun generateData() {
        val res = intArrayOf(R.color.read_theme0, R.color.read_theme1, R.color.read_theme2, R.color.read_theme3, R.color.read_theme4, R.color.read_theme5, R.color.read_theme6, R.color.read_theme7, R.color.read_theme8, R.color.read_theme9, R.mipmap.ic_theme10, R.mipmap.ic_theme11, R.mipmap.ic_theme12, R.mipmap.ic_theme13, R.mipmap.ic_theme14, R.mipmap.ic_theme15, R.mipmap.ic_theme16)
        mBgList.clear()
        var isChooseCustomColor = SettingManager.getInstance().isChooseCustomColor
        for ((index, i) in res.withIndex()) {
            val model = PageBgModel(if (index <= 9) 1  else 2, i)
            if (!isChooseCustomColor) {
                model.checked = index == theme
            }
            mBgList.add(model)
        }
    }

    /**
     * Rebuilt by generateData each time initBgViews runs. An index in this list equals the child
     * index in bgContainer and the theme value.
     */
    private val mBgList = mutableListOf<PageBgModel>()
    private lateinit var bgContainer: LinearLayout

    //主题
    var theme = 13
        set(value) {
            // The border moves from the old child to the new one. The old child is read through
            // the field before it is overwritten below. Both children are cast straight to
            // CircleImageView, and both indexes must lie within bgContainer's 17 children.
            if (isShowing) {
                val currentIV = bgContainer.getChildAt(theme) as CircleImageView
                val toIV = bgContainer.getChildAt(value) as CircleImageView
                currentIV.setBorderWidth(CommUtils.dpToPxInt(0f))
                toIV.setBorderWidth(CommUtils.dpToPxInt(1f))
            }
            field = value
        }
    /**
     * Each swatch carries its list index in the position_id tag, set in initBgViews.
     */
    private val themeClickListener = View.OnClickListener {
        val newIndex = it.getTag(R.id.position_id) as Int
        theme = newIndex
        listener?.onThemeClick(newIndex)
        // Choosing a preset theme cancels the custom color: the custom swatch is redrawn without
        // its stroke and the flag is saved as false.
        if (selectCustomColor) {
            selectCustomColor = false
            initCustomColor()
            SettingManager.getInstance().saveChooseCustomColor(false)
        }
    }
    private lateinit var fontBtn: Button

    // 字号最小
    private val FONT_SIZE_MIN = 14

    // 字号最大
    private val FONT_SIZE_MAX = 40

    private lateinit var readColumn: RadioGroup
    var listener: FontListener? = null
    private lateinit var brightCheck: TextView

    //行间距
    var space = 1
        set(value) {
            // Values 0 to 3 map to the boxes read_space6, 5, 4 and 3, whose ratios in
            // onCheckedChanged are 1, 1.2, 1.4 and 1.6. -1 means no box is checked.
            field = value
            if (isShowing) {
                // Listeners are cleared first. Otherwise unchecking the other boxes would fire
                // onCheckedChanged with isChecked false and reset space to -1 in the middle of
                // this update.
                clearListener()
                space6Check.setChecked(false)
                space5Check.setChecked(false)
                space4Check.setChecked(false)
                space3Check.setChecked(false)
                // All boxes become clickable again, then the checked one is locked below, so
                // tapping it cannot uncheck it; only choosing another box moves the selection.
                space6Check.setClickable(true)
                space5Check.setClickable(true)
                space4Check.setClickable(true)
                space3Check.setClickable(true)
                when(value) {
                    0->{
                        space6Check.setChecked(true)
                        space6Check.setClickable(false)
                    }
                    1->{
                        space5Check.setChecked(true)
                        space5Check.setClickable(false)
                    }
                    2->{
                        space4Check.setChecked(true)
                        space4Check.setClickable(false)
                    }
                    3->{
                        space3Check.setChecked(true)
                        space3Check.setClickable(false)
                    }
                }
                setListener()
                // Gray text when a preset spacing is active, white when none is (space -1 or any
                // other value).
                if(value == 0 || value == 1 || value == 2  ||  value == 3){
                    spaceBtn.setTextColor(Color.parseColor("#aaaaaa"))
                } else {
                    spaceBtn.setTextColor(Color.parseColor("#ffffff"))
                }
            }
        }
    private lateinit var space6Check: CheckBox
    private lateinit var space5Check: CheckBox
    private lateinit var space4Check: CheckBox
    private lateinit var space3Check: CheckBox
    private lateinit var spaceBtn: Button

    /**
     * Must run before show and before any setter is used while showing, since it binds every
     * lateinit view. It binds the views, wires the listeners, restores the stored values, then
     * attaches the panel pinned to the container's bottom.
     */
    override fun initView(container: RelativeLayout) {
        // Clears whatever the shared container held before, so only this panel is in it.
        container.removeAllViews()

        fontBarHeight = CommUtils.dpToPx(206f)

        flipRadioGroup = fontView.findViewById<RadioGroup>(R.id.read_flip_radio_group)
        flipRadioGroup.setOnCheckedChangeListener(this)
        readTsText = fontView.findViewById(R.id.readTsText)
        // The saved conversion is checked before the listener is attached a few lines below, so
        // restoring it neither saves it again nor notifies the listener. Unknown values fall back
        // to rbDefault.
        when (SettingManager.getInstance().getS2TSetting()) {
            "text_default" -> {
                readTsText.check(R.id.rbDefault)
            }
            "text_s2t" -> {
                readTsText.check(R.id.rbS2T)
            }
            "text_t2s" -> {
                readTsText.check(R.id.rbT2S)
            }
            else -> {
                readTsText.check(R.id.rbDefault)
            }
        }
        readTsText.setOnCheckedChangeListener(this)
        readColumn = fontView.findViewById(R.id.readColumn)
        // Same restore-then-listen order. A saved column outside 1 to 4 leaves the group as the
        // layout defines it.
        when(SettingManager.getInstance().getReadColumn()) {
            1->{
                readColumn.check(R.id.rbColumn1)
            }
            2->{
                readColumn.check(R.id.rbColumn2)
            }
            3->{
                readColumn.check(R.id.rbColumn3)
            }
            4->{
                readColumn.check(R.id.rbColumn4)
            }
        }
        // Column changes are only reported, not saved here, and unlike the flip group they do not
        // hide the panel.
        readColumn.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (p1) {
                    R.id.rbColumn1 -> {
                        listener?.onReadColumnChange(1)
                    }
                    R.id.rbColumn2 -> {
                        listener?.onReadColumnChange(2)
                    }
                    R.id.rbColumn3 -> {
                        listener?.onReadColumnChange(3)
                    }
                    R.id.rbColumn4 -> {
                        listener?.onReadColumnChange(4)
                    }
                }
            }
        })
        brightDownBtn = fontView.findViewById<ImageView>(R.id.read_bright_down)
        brightUpBtn = fontView.findViewById<ImageView>(R.id.read_bright_up)
        brightSeekBar = fontView.findViewById<SeekBar>(R.id.read_bright_seek)
        brightCheck = fontView.findViewById<TextView>(R.id.read_bright_check)
        fontDownBtn = fontView.findViewById<Button>(R.id.read_font_down)
        fontUpBtn = fontView.findViewById<Button>(R.id.read_font_up)
        fontSizeBtn = fontView.findViewById<Button>(R.id.read_font_size)
        space6Check = fontView.findViewById<CheckBox>(R.id.read_space6)
        space5Check = fontView.findViewById<CheckBox>(R.id.read_space5)
        space4Check = fontView.findViewById<CheckBox>(R.id.read_space4)
        space3Check = fontView.findViewById<CheckBox>(R.id.read_space3)
        bgContainer = fontView.findViewById<LinearLayout>(R.id.read_bg_container)
        spaceBtn = fontView.findViewById<Button>(R.id.read_space_btn)
        fontBtn = fontView.findViewById<Button>(R.id.read_font_btn)
        tvCustomColor = fontView.findViewById(R.id.tvCustomColor)

        fontView.setOnClickListener(this)
        brightDownBtn.setOnClickListener(this)
        brightUpBtn.setOnClickListener(this)
        fontDownBtn.setOnClickListener(this)
        fontUpBtn.setOnClickListener(this)
        spaceBtn.setOnClickListener(this)
        fontBtn.setOnClickListener(this)
        tvCustomColor.setOnClickListener(this)
        brightSeekBar.setOnSeekBarChangeListener(this)
        // Applies the stored fontSize, brightness and brightMode directly, because their setters
        // update views only while showing.
        fontSizeBtn.setText("${fontSize}")
        initBgViews()
        brightSeekBar.setProgress(brightness)
        brightDownBtn.setEnabled(brightMode == 0)
        brightUpBtn.setEnabled(brightMode == 0)
        brightSeekBar.setEnabled(brightMode == 0)
        brightCheck.setSelected(brightMode == 1)
        brightCheck.setOnClickListener(this)
        // Mirrors the space setter: listeners off, all boxes reset, the current one checked and
        // locked, then listeners back on.
        clearListener()
        space6Check.setChecked(false)
        space5Check.setChecked(false)
        space4Check.setChecked(false)
        space3Check.setChecked(false)
        space6Check.setClickable(true)
        space5Check.setClickable(true)
        space4Check.setClickable(true)
        space3Check.setClickable(true)
        when(space) {
            0->{
                space6Check.setChecked(true)
                space6Check.setClickable(false)
            }
            1->{
                space5Check.setChecked(true)
                space5Check.setClickable(false)
            }
            2->{
                space4Check.setChecked(true)
                space4Check.setClickable(false)
            }
            3->{
                space3Check.setChecked(true)
                space3Check.setClickable(false)
            }
        }
        setListener()
        if(space == 0 || space == 1 || space == 2  ||  space == 3){
            spaceBtn.setTextColor(Color.parseColor("#aaaaaa"))
        } else {
            spaceBtn.setTextColor(Color.parseColor("#ffffff"))
        }
        // The bottom margin equals the navigation bar height, or 0 when there is none, so the
        // panel sits above the bar. context is cast to Activity here, so the controller must be
        // built with an Activity, and initView must run before destroy clears context.
        var navBarHeight = 0
        if (ImmersionBar.hasNavigationBar(context as Activity)) {
            navBarHeight = ImmersionBar.getNavigationBarHeight(context as Activity)
        }
        var layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.setMargins(0, 0, 0, navBarHeight)
        fontView.setLayoutParams(layoutParams)
        container.addView(fontView)

        // Reloads the saved style. The flip group's listener is already attached, so if this check
        // changes the selection it runs onCheckedChanged. While the panel is not showing, hide
        // returns at once and no callback fires.
        flipStyle = SettingManager.getInstance().flipStyle
        when (flipStyle) {
            1 -> flipRadioGroup.check(R.id.read_flip_simulate)
            2 -> flipRadioGroup.check(R.id.read_flip_overflow)
            3 -> flipRadioGroup.check(R.id.read_flip_scroll)
            else -> flipRadioGroup.check(R.id.read_flip_none)
        }
    }

    /**
     * setListener and clearListener attach and detach the line-spacing callbacks as a pair around
     * programmatic checks.
     */
    private fun setListener() {
        space6Check.setOnCheckedChangeListener(this)
        space5Check.setOnCheckedChangeListener(this)
        space4Check.setOnCheckedChangeListener(this)
        space3Check.setOnCheckedChangeListener(this)
    }

    private fun clearListener() {
        space6Check.setOnCheckedChangeListener(null)
        space5Check.setOnCheckedChangeListener(null)
        space4Check.setOnCheckedChangeListener(null)
        space3Check.setOnCheckedChangeListener(null)
    }

    /**
     * Regenerates the models and creates one 34 dp swatch per model, with a 10 dp right margin and
     * a 1 dp border when checked. It then restores the custom color state and wires the custom
     * swatch.
     */
    private fun initBgViews() {
        generateData()
        bgContainer.removeAllViews()
        for ((index, model) in mBgList.withIndex()) {
            val itemView = View.inflate(context, R.layout.layout_bg_item, null)
            val iv = itemView.findViewById<CircleImageView>((R.id.item_image))
            val width = CommUtils.dpToPxInt(34f)
            val layoutParams = LinearLayout.LayoutParams(width, width)
            layoutParams.setMargins(0, 0, CommUtils.dpToPxInt(10f), 0)
            iv.setLayoutParams(layoutParams)
            // Type 1 resources are colors wrapped in a ColorDrawable; type 2 resources are image
            // drawables. Both are resolved through ReadApp's context, not the controller's.
            if (model.type == 1) {
                iv.setImageDrawable(ColorDrawable(ContextCompat.getColor(ReadApp.getContext(), model.resId)))
            } else {
                iv.setImageDrawable(ContextCompat.getDrawable(ReadApp.getContext(), model.resId))
            }
            if (model.checked) {
                iv.setBorderWidth(CommUtils.dpToPxInt(1f))
            } else {
                iv.setBorderWidth(CommUtils.dpToPxInt(0f))
            }
            iv.setTag(R.id.position_id, index)
            iv.setOnClickListener(themeClickListener)
            bgContainer.addView(itemView)
        }
        var isChooseCustomColor = SettingManager.getInstance().isChooseCustomColor();
        selectCustomColor = isChooseCustomColor
        initCustomColor()
        // A long press opens the color picker and hides the panel with no follow-up action.
        tvCustomColor.setOnLongClickListener {
            listener?.showColorPicker()
            hide(null)
            true
        }
        // This handler replaces the click listener that initView set on tvCustomColor, because
        // initBgViews runs after that line.
        tvCustomColor.setOnClickListener {
            // Acts only when switching to the custom color. The preset's border is removed, but
            // theme keeps its index, so a later preset click still moves the border from that
            // index.
            if (!selectCustomColor) {
                selectCustomColor = true
                initCustomColor()
                listener?.chooseCustomColor()
                SettingManager.getInstance().saveChooseCustomColor(true)
                // Uses an is-check rather than a cast, so a child that is not a CircleImageView is
                // skipped.
                val currentIV = bgContainer.getChildAt(theme)
                if (currentIV is CircleImageView) {
                    currentIV.setBorderWidth(CommUtils.dpToPxInt(0f))
                }
            }
        }
    }

    private lateinit var tvCustomColor: TextView
    private var selectCustomColor: Boolean = false

    /**
     * Draws the custom swatch as a 34 dp oval filled with the saved background color, with a 1 dp
     * stroke only when it is selected. It also applies the saved text color to the label.
     */
    private fun initCustomColor() {
        var colorDrawable = GradientDrawable()
        var colorBg = SettingManager.getInstance().getCustomBgColor()
        colorDrawable.setColor(colorBg)
        if (selectCustomColor) {
            colorDrawable.setStroke(CommUtils.dpToPxInt(1f), Color.parseColor("#f96d22"))
        }
        colorDrawable.shape = GradientDrawable.OVAL
        var width = CommUtils.dpToPxInt(34f)
        colorDrawable.setSize(width, width)
        tvCustomColor.background = colorDrawable
        tvCustomColor.setTextColor(SettingManager.getInstance().getCustomTextColor())
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Slides the panel up over 200 ms, from one own height below its resting place to that place.
     * afterShowAction runs when the slide ends. The call is ignored if the panel is already
     * showing.
     */
    override fun show(afterShowAction: (() -> Unit)?) {
        if (isShowing) return
        var animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f)
        animation.setDuration(200)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                afterShowAction?.let {
                    afterShowAction()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        fontView.setVisibility(View.VISIBLE)
        fontView.startAnimation(animation)
        isShowing = true
    }

    /**
     * Slides the panel down by its own height. When the slide ends, the panel is set GONE, the
     * base controller's currentController is cleared and then afterHideAction runs. isShowing
     * drops to false at once, so the setters stop touching views during the slide.
     */
    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!isShowing) return
        var animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                fontView.setVisibility(View.GONE)
                baseController.currentController = null
                afterHideAction?.let { afterHideAction() }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        animation.setDuration(200)
        fontView.startAnimation(animation)
        isShowing = false
    }

    /**
     * Shared by the flip and text-conversion groups. Flip choices only update flipStyle; text
     * choices save the conversion and notify. Either way the panel then hides, and after the slide
     * onHide and onFlipStyleChange are reported with the current flipStyle, even when only the
     * conversion changed.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.read_flip_simulate) {
            // Assigning through the setter re-checks the same button with the listener detached,
            // so there is no recursion.
            flipStyle = 1
        } else if (checkedId == R.id.read_flip_overflow) {
            flipStyle = 2
        } else if (checkedId == R.id.read_flip_scroll) {
            flipStyle = 3
        } else if (checkedId == R.id.read_flip_none) {
            flipStyle = 0
        } else if (checkedId == R.id.rbDefault) {
            SettingManager.getInstance().saveS2TSetting("text_default")
            listener?.onTextSettingChange()
        } else if (checkedId == R.id.rbS2T) {
            SettingManager.getInstance().saveS2TSetting("text_s2t")
            listener?.onTextSettingChange()
        } else if (checkedId == R.id.rbT2S) {
            SettingManager.getInstance().saveS2TSetting("text_t2s")
            listener?.onTextSettingChange()
        }
        hide {
            baseController.listener?.onHide()
            listener?.onFlipStyleChange(flipStyle)
        }
    }

    override fun onClick(v: View?) {
        // Brightness and font-size clicks are only forwarded. Only the spacing and font buttons
        // hide the panel, and each hands over to another screen after the slide.
        when (v?.getId()) {
            R.id.read_bright_down -> {
                listener?.onBrightDown()
            }
            R.id.read_bright_up -> {
                listener?.onBrightUp()
            }
            R.id.read_bright_check -> {
                // Asks for the opposite of the toggle's current selection: selected sends 0,
                // unselected sends 1. The selection itself changes only through the brightMode
                // setter.
                listener?.onBrightModeChange(if (!brightCheck.isSelected()) 1 else 0)
            }
            R.id.read_font_down -> {
                // Font size stays within 14 to 40. At 14 a down press does nothing; at 20 it
                // becomes 19, the setter updates the label, then the listener gets 19.
                if (fontSize > FONT_SIZE_MIN) {
                    fontSize--
                    listener?.onFontSizeChange(fontSize)
                }
            }
            R.id.read_font_up -> {
                if (fontSize < FONT_SIZE_MAX) {
                    fontSize++
                    listener?.onFontSizeChange(fontSize)
                }
            }
            R.id.read_space_btn -> {
                // Hides first and opens the spacing controller only once the slide finishes.
                hide {
                    baseController.showSpaceController()
                }
            }
            R.id.read_font_btn -> {
                hide {
                    baseController.listener?.onHide()
                    listener?.onFontClick()
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Brightness is reported once, when the drag ends, not on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar?.getId() == R.id.read_bright_seek) {
            listener?.onBightChange(seekBar.getProgress())
        }
    }

    /**
     * After this call, listener callbacks are dropped and initView can no longer cast context.
     */
    override fun destroy() {
        listener = null
        context = null
    }

    /**
     * For the spacing boxes, a box turning checked sets space through the setter, which relocks
     * the boxes, and then reports the index and ratio.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.getId()) {
            R.id.read_bright_check -> {
                listener?.onBrightModeChange(if (isChecked) 1 else 0)
            }
            else -> {
                if (isChecked) {
                    when (buttonView?.getId()) {
                        R.id.read_space4 -> {
                            space = 2
                            listener?.onLineSpaceChange(space, 1.4f)
                        }
                        R.id.read_space5 -> {
                            space = 1
                            listener?.onLineSpaceChange(space, 1.2f)
                        }
                        R.id.read_space6 -> {
                            space = 0
                            listener?.onLineSpaceChange(space, 1f)
                        }
                        R.id.read_space3 -> {
                            space = 3
                            listener?.onLineSpaceChange(space, 1.6f)
                        }
                    }
                } else {
                    // A box turning unchecked sets -1, which, while showing, clears every box and
                    // turns spaceBtn's text white.
                    space = -1
                }
            }
        }
    }

    /**
     * Callbacks the host implements. This class only reports brightness, font size, spacing,
     * theme, flip style and column values through them and does not save them itself.
     */
    interface FontListener {
        fun onBrightDown()
        fun onBrightUp()
        fun onBightChange(progress: Int)
        fun onBrightModeChange(brightMode: Int)
        fun onFlipStyleChange(style: Int)
        fun onFontSizeChange(fontSize: Int)
        /**
         * position is the spacing index 0 to 3, and space is the matching ratio 1, 1.2, 1.4 or
         * 1.6.
         */
        fun onLineSpaceChange(position: Int, space: Float)
        fun onThemeClick(theme: Int)
        fun onFontClick()
        fun onTextSettingChange()
        fun onReadColumnChange(column: Int)
        fun showColorPicker()
        fun chooseCustomColor()
    }
}
