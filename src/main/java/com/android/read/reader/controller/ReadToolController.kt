/*
 * Builds and drives the reader's overlay: a top bar, a bottom tool bar and a small right-aligned
 * action menu, all inflated once at construction and attached to a host RelativeLayout by
 * initView. Settings such as progress, translation state, source and shelf visibility can be set
 * before or after initView; their setters store the value and repaint only once the matching view
 * exists, while initBotBar reads the stored values when it builds the bar. show and hide slide the
 * two bars in and out and keep isShowing as the guard for most repaints. Clicks are routed by view
 * id to ToolListener, or to baseController to switch to the font or flip panels.
 */
package com.android.read.reader.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.android.read.R
import com.android.read.utils.CommUtils
import com.android.read.utils.SettingManager
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible

/**
 * Top bar, bottom tool bar and action menu shown over the reader.
 */
class ReadToolController(var context: Context?, val baseController: ReadController, val txtFile: Boolean) :
    IReadController, View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    /**
     * The views are inflated without a parent and only get layout params and a parent in initView,
     * so the same instances are reused if initView runs again.
     */
    private val topView: View = View.inflate(context, R.layout.layout_read_title, null)

    // Bottom tool bar of the reader
    private val botView: View = View.inflate(this.context, R.layout.read_bottom_action_layout, null)

    /**
     * Action menu view. initTopAction starts it hidden and fully transparent, and the fade
     * animators drive its alpha between 0 and 1.
     */
    private val actionView: View = View.inflate(this.context, R.layout.layout_read_action, null)

    private lateinit var commentBtn: ImageView
    private lateinit var dayNightBtn: ImageView
    private lateinit var tvDayNight: TextView
    
    // Translation views
    private lateinit var ivTranslate: ImageView
    private lateinit var tvTranslateLang: TextView
    private lateinit var llTranslate: ConstraintLayout
    
    /**
     * Every call goes through ?., so with no listener, clicks are dropped and bottomHeight()
     * counts as 0. It should be set before initView, because initBotBar reads bottomHeight() only
     * once, to fix the bar's bottom margin.
     */
    var listener: ToolListener? = null
    private var topBarHeight: Float = 0F
    private var botBarHeight: Float = 0F

    private lateinit var topActioBtn: ImageButton
    private lateinit var topListenBtn: LinearLayout
    private lateinit var topTvBookLink: TextView
    private lateinit var topLlBookLink: LinearLayout

    private lateinit var topPlayBtn: LinearLayout
    private lateinit var topBackBtn: ImageView
    private lateinit var botPrevBtn: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var botNextBtn: TextView
    private lateinit var botSourceBtn: Button
    private lateinit var ivChooseSource: ImageView
    private lateinit var llAddShelf: LinearLayout
    private var showAddToShelf: Boolean = false

    /**
     * Set by show and cleared by hide at the start of their animations. Setters such as nightMode,
     * hasMarked and setBookLink repaint only while it is true.
     */
    private var isShowing: Boolean = false
    /**
     * Guards the action menu helpers so a second show or hide call is a no-op. It flips as soon as
     * an animation starts, not when it ends.
     */
    private var isActionShowing: Boolean = false

    private fun initBtns(container: RelativeLayout) {

    }

    /**
     * Precondition: context must be an Activity, and destroy must not have run, because the status
     * bar and navigation bar lookups cast it with `as Activity`. A null or non-Activity context
     * throws here.
     */
    override fun initView(container: RelativeLayout) {
        // Clearing the container first means a repeated initView re-adds the same three views
        // instead of stacking copies.
        container.removeAllViews()
        topBarHeight = CommUtils.dpToPx(96F + ImmersionBar.getStatusBarHeight(context as Activity))
        botBarHeight = CommUtils.dpToPx(96F)
        initBtns(container)
        initTopBar(container)
        initBotBar(container)
        initTopAction(container)
    }

    private fun initTopBar(container: RelativeLayout) {
        val backBtn = topView.findViewById<ImageView>(R.id.ivBack)
        backBtn.setOnClickListener(this)

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        topView.layoutParams = params

        // Keep the back button below the status bar
        val backMarginTop = backBtn.layoutParams as ViewGroup.MarginLayoutParams
        // The top bar is drawn under the status bar, so the back button is pushed down by exactly
        // the status bar height.
        backMarginTop.topMargin = ImmersionBar.getStatusBarHeight(context as Activity)

        container.addView(topView)
    }

    /**
     * Builds the bottom bar from the values the setters stored so far (showSource, showAddToShelf,
     * readProgress, autoTranslate, translateLang) and caches the views those setters update later.
     * The views must be found here before any later setter touches them.
     */
    private fun initBotBar(container: RelativeLayout) {
        ivChooseSource = botView.findViewById<ImageView>(R.id.ivChooseSource)
        // Mirrors the showSource setter, which cannot update the icon before this lookup has run.
        if (showSource){
            ivChooseSource.visibility = View.VISIBLE
        }else{
            ivChooseSource.visibility = View.GONE
        }
        
        llAddShelf = botView.findViewById(R.id.llAddShelf)
        llAddShelf.setOnClickListener(this)
        if (showAddToShelf) {
            llAddShelf.visible()
        } else {
            llAddShelf.gone()
        }
        
        llTranslate = botView.findViewById(R.id.llTranslate)
        llTranslate.setOnClickListener(this)
        
        botView.findViewById<LinearLayout>(R.id.llAdFilter).setOnClickListener(this)
        
        ivChooseSource.setOnClickListener(this)
        dayNightBtn = botView.findViewById(R.id.ivDayNight)
        tvDayNight = botView.findViewById(R.id.tvDayNight)
        dayNightBtn.setImageResource(if (SettingManager.getInstance().isNightMode()) R.mipmap.ic_read_night_mode else R.mipmap.ic_read_day_mode)
        tvDayNight.text = if (SettingManager.getInstance().isNightMode()) "\u591c\u95f4" else "\u65e5\u95f4"
        topPlayBtn = botView.findViewById(R.id.llAutoRead)
        topTvBookLink = botView.findViewById(R.id.tv_link)
        topTvBookLink.setOnClickListener(this)
        topPlayBtn.setOnClickListener(this)
        topListenBtn = botView.findViewById(R.id.llListener)
        topListenBtn.setOnClickListener(this)
        llDayNight = botView.findViewById(R.id.llDayNight)
        llDayNight.setOnClickListener(this)
        botPrevBtn = botView.findViewById(R.id.toolbar_prev_chapter)
        botNextBtn = botView.findViewById(R.id.toolbar_next_chapter)
        progressBar = botView.findViewById(R.id.progressBar)
        botView.findViewById<LinearLayout>(R.id.llDownloadManager).setOnClickListener(this)
        botView.findViewById<LinearLayout>(R.id.llDownload).setOnClickListener(this)
        // Values above 100 hide the bar for good: the readProgress setter only sets progress and
        // never changes visibility. For example, 150 at init leaves the bar GONE, and a later
        // value of 40 stays invisible.
        progressBar.progress = readProgress
        if (readProgress > 100) progressBar.visibility = View.GONE
        
        ivTranslate = botView.findViewById(R.id.ivTranslate)
        tvTranslateLang = botView.findViewById(R.id.tvTranslateLang)
        
        // Icon and language label follow autoTranslate together. The autoTranslate setter applies
        // the same pair of changes after init.
        if (autoTranslate) {
            ivTranslate.setImageResource(R.mipmap.ic_auto_translate_enabled)
        } else {
            ivTranslate.setImageResource(R.mipmap.ic_auto_translate)
        }
        
        if (autoTranslate) {
            tvTranslateLang.visible()
        } else {
            tvTranslateLang.gone()
        }
        
        // Clickable, underlined language label that opens the language chooser
        context?.let { ctx ->
            val spanUtils = com.melmezo.core.utils.SpanUtils.with(tvTranslateLang)
            // Built from the value held at init time. The translateLang setter rebuilds the span
            // once the label exists.
            val spanBuilder = spanUtils.addText(ctx, translateLang, 14, com.melmezo.core.R.color.MainColor)
            spanBuilder.setUnderline()
                .setClickSpan(object : com.melmezo.core.utils.CustomClickableSpan(
                    ContextCompat.getColor(ctx, com.melmezo.core.R.color.MainColor), true
                ) {
                    override fun onClick(widget: View) {
                        listener?.onChooseTranslateLanguage()
                    }
                })
                .create()
        }
        
        botView.setOnClickListener(this)
        botPrevBtn.setOnClickListener(this)
        botNextBtn.setOnClickListener(this)
        botIndexBtn = botView.findViewById(R.id.llChapter)
        // TXT books have no download entry, so that button is removed. Its click listener stays
        // attached but cannot fire.
        if (txtFile) {
            botView.findViewById<View>(R.id.llDownload).gone()
        }
        botFontBtn = botView.findViewById(R.id.llFont)
        botSettingBtn = botView.findViewById(R.id.llMore)

        botIndexBtn.setOnClickListener(this)
        botFontBtn.setOnClickListener(this)
        botSettingBtn.setOnClickListener(this)

        // Leave room for the navigation bar and the host's bottom area
        var bottomMargin = if (ImmersionBar.hasNavigationBar(context as Activity)) {
            // Example: with a 48 px navigation bar and a bottomHeight() of 20, the margin is 68.
            // Without a navigation bar it is 20, and with no listener it is just the navigation
            // bar height or 0.
            ImmersionBar.getNavigationBarHeight(context as Activity) + (listener?.bottomHeight() ?: 0)
        } else {
            listener?.bottomHeight() ?: 0
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.bottomMargin = bottomMargin
        botView.layoutParams = params

        container.addView(botView)
    }

    /**
     * Shows or hides the "add to shelf" button.
     */
    fun showAddToShelf(show: Boolean) {
        // The flag is kept so that initBotBar applies it if the bar has not been built yet. Once
        // the view exists, it is toggled at once.
        showAddToShelf = show
        if (::llAddShelf.isInitialized) {
            if (show) {
                llAddShelf.visible()
            } else {
                llAddShelf.gone()
            }
        }
    }

    private fun initTopAction(container: RelativeLayout) {
        actionDetail = actionView.findViewById(R.id.read_action_detail)
        actionMark = actionView.findViewById(R.id.read_action_mark)
        actionDetail.setOnClickListener(this)
        actionMark.setOnClickListener(this)

        // A 120 dp wide menu, pinned to the right edge 80 dp from the top and 10 dp in from the
        // right. The sizes are converted to pixels with CommUtils.
        var param = RelativeLayout.LayoutParams(CommUtils.dpToPxInt(120F), ViewGroup.LayoutParams.WRAP_CONTENT)
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        param.topMargin = CommUtils.dpToPxInt(80F)
        param.rightMargin = CommUtils.dpToPxInt(10F)
        // The menu starts GONE at alpha 0, so the first fade-in starts from fully transparent.
        actionView.visibility = View.GONE
        actionView.alpha = 0f
        actionView.layoutParams = param

        container.addView(actionView)
    }

    override fun isShowing(): Boolean = isShowing

    /**
     * Does nothing if the bars are already showing. Otherwise it notifies the listener, refreshes
     * the book link and slides both bars in over 200 ms.
     */
    override fun show(afterShowAction: (() -> Unit)?) {
        if (isShowing) return
        listener?.onShowAction()
        // The book link is applied here because setBookLink only touches the view while the bars
        // are visible.
        if (bookLink.isEmpty()) {
            topTvBookLink.visibility = View.GONE
        } else {
            topTvBookLink.visibility = View.VISIBLE
            topTvBookLink.text = bookLink
        }
        botView.visibility = View.VISIBLE
        // The offsets are relative to the view's own size: the bottom bar moves from one full
        // height below its place (1f) to its place (0f), and the top bar below moves from -1f, one
        // height above.
        var translateAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            , Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnim.duration = 200
        botView.startAnimation(translateAnim)

        topView.visibility = View.VISIBLE
        translateAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            , Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnim.duration = 200
        topView.startAnimation(translateAnim)

        isShowing = true
        // The callback runs right after the animations start, not when they finish.
        afterShowAction?.invoke()
    }

    /**
     * Does nothing if the bars are already hidden, and in that case afterHideAction is never run.
     * The action menu is removed first, without animation, so it cannot linger while the bars
     * slide out.
     */
    override fun hide(afterHideAction: (() -> Unit)?) {
        if (!isShowing) return
        listener?.onHideAction()
        hideActionMenuNow()
        var translateAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            , Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f)
        translateAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            // Each bar is set to GONE only when its own slide-out ends, so it stays drawn while it
            // moves out.
            override fun onAnimationEnd(p0: Animation?) {
                topView.visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animation?) {}

        })
        translateAnim.duration = 200
        topView.startAnimation(translateAnim)

        translateAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            , Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        translateAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {
                botView.visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animation?) {}

        })
        translateAnim.duration = 200
        botView.startAnimation(translateAnim)

        // isShowing turns false and the callback runs immediately, while both bars are still
        // animating out.
        isShowing = false
        afterHideAction?.invoke()
    }

    /**
     * Fades in the action menu.
     */
    private fun showActionMenu() {
        if (isActionShowing) return

        listener?.onOpenActionClick()

        if (listener?.isWebUrl() == true) {
            actionMark.text = if (hasMarked) "\u53d6\u6d88\u6536\u85cf" else "\u6536\u85cf"
        } else {
            actionMark.text = if (hasMarked) "\u5220\u9664\u4e66\u7b7e" else "\u6dfb\u52a0\u4e66\u7b7e"
        }
        actionMark.setCompoundDrawablesWithIntrinsicBounds(
            if (hasMarked) R.mipmap.ic_mark_del else R.mipmap.ic_mark_add,
            0, 0, 0
        )

        val animator = ObjectAnimator.ofFloat(actionView, "alpha", 0f, 1f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                actionView.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                actionView.visibility = View.VISIBLE
                actionView.alpha = 0f
            }

        })
        animator.start()
        isActionShowing = true
    }

    /**
     * Fades out the action menu.
     */
    private fun hideActionMenu() {
        // Fades the menu out over 200 ms and makes it GONE when the fade ends. isActionShowing is
        // cleared at the start, so a new show can begin mid-fade.
        if (!isActionShowing) return
        val animator = ObjectAnimator.ofFloat(actionView, "alpha", 1f, 0f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                actionView.alpha = 0f
                actionView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                actionView.alpha = 1f
            }

        })
        animator.start()
        isActionShowing = false
    }

    /**
     * Hides the action menu immediately, without animation.
     */
    private fun hideActionMenuNow() {
        // Used by hide to drop the menu at once. It resets both visibility and alpha so the next
        // fade-in starts from a known state.
        if (!isActionShowing) return
        actionView.visibility = View.GONE
        actionView.alpha = 0f
        isActionShowing = false
    }


    /**
     * The ids checked one by one first each return after a single listener call. The rest are
     * matched in the when block. A null view gives a null id, which matches nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.llTranslate) {
            listener?.translateClick()
            return
        }
        if (id == R.id.llDownloadManager) {
            listener?.onDownloadManager()
            return
        }
        if (id == R.id.llDownload) {
            listener?.onDownload()
            return
        }
        if (id == R.id.llAddShelf) {
            listener?.onAddShelfClick()
            return
        }
        if (id == R.id.llAdFilter) {
            listener?.showAdFilter()
            return
        }
        if (id == R.id.ivChooseSource) {
            listener?.showSource()
            return
        }
        when (id) {
            R.id.llDayNight -> {
                listener?.onDayNightClick()
                // Toggling the property runs its setter, which repaints the icon and label. This
                // happens only while the bars are showing, which they are whenever this button can
                // be tapped.
                nightMode = !nightMode
            }
            R.id.ivBack -> listener?.onBackClick()
            // These entries hide the bars first and act in the hide callback. Because hide returns
            // early when the bars are already hidden, the action is skipped in that case.
            R.id.llAutoRead -> hide {
                listener?.onPlayClick()
                baseController.listener?.onHide()
            }
            R.id.llListener -> hide { listener?.onListenClick() }
            R.id.toolbar_prev_chapter -> listener?.onPrevClick()
            R.id.toolbar_next_chapter -> listener?.onNextClick()
            R.id.llChapter -> listener?.onOpenIndex()
            R.id.toolbar_download -> listener?.onOpenDownload()
            R.id.toolbar_source -> listener?.onOpenSource()
            // Font and More switch to another panel through baseController after the tool bars
            // start hiding.
            R.id.llFont -> hide { baseController.showFontController() }
            R.id.llMore -> hide { baseController.showFlipController() }
            R.id.read_action_detail -> listener?.onActionClick(0)
            R.id.read_action_mark -> {
                // Reports action 1 (bookmark / favorite) and then fades the menu out. The detail
                // action (0) leaves the menu open.
                listener?.onActionClick(1)
                hideActionMenu()
            }
            R.id.tv_link -> listener?.startBookLinkToBrowser(topTvBookLink.text.toString())
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar?.id == R.id.toolbar_seek_chapter) {
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Reports the position where the drag stopped, or 0 if no SeekBar was given.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        listener?.onChapterChange(seekBar?.progress ?: 0)
    }

    private lateinit var actionDetail: TextView
    private lateinit var actionMark: TextView
    private lateinit var botIndexBtn: LinearLayout
    private lateinit var botFontBtn: LinearLayout
    private lateinit var botSettingBtn: LinearLayout
    /**
     * The link shown in the tv_link label of the bottom bar. An empty string hides the label.
     */
    private var bookLink: String = ""

    /**
     * Always stores the link. The label changes now only while the bars are visible, otherwise
     * show applies it the next time the bars appear.
     */
    fun setBookLink(link: String) {
        bookLink = link
        if (isShowing) {
            if (link.isEmpty()) {
                topTvBookLink.visibility = View.GONE
            } else {
                topTvBookLink.visibility = View.VISIBLE
                topTvBookLink.text = bookLink
            }
        }
    }

    private lateinit var llDayNight: LinearLayout

    /**
     * Held here so onClick can toggle it. Assigning it while the bars are hidden changes only the
     * field, and the views stay as they are until a later assignment happens while they are shown.
     */
    var nightMode = false
        set(value) {
            field = value
            if (isShowing) {
                dayNightBtn.setImageResource(if (value) R.mipmap.ic_read_day_mode else R.mipmap.ic_read_night_mode)
                tvDayNight.text = if (value) "\u65e5\u95f4" else "\u591c\u95f4"
            }
        }

    /**
     * Before initBotBar has found the icon, only the field is stored, and initBotBar applies it
     * later.
     */
    var showSource: Boolean = false
        set(value) {
            field = value
            if (::ivChooseSource.isInitialized) {
                if (value) {
                    ivChooseSource.visibility = View.VISIBLE
                } else {
                    ivChooseSource.visibility = View.GONE
                }
            }
        }

    /**
     * The menu's label and icon are redrawn only when both the bars and the action menu are
     * visible.
     */
    var hasMarked: Boolean = false
        set(value) {
            field = value
            if (isShowing) {
                if (isActionShowing) {
                    // The label set is chosen by listener?.isWebUrl(): true selects the first pair
                    // of strings. false, or a null listener, selects the second pair. hasMarked
                    // then picks one string within the pair and the delete or add icon.
                    if (listener?.isWebUrl() == true) {
                        actionMark.text = if (hasMarked) "\u53d6\u6d88\u6536\u85cf" else "\u6536\u85cf"
                    } else {
                        actionMark.text = if (hasMarked) "\u5220\u9664\u4e66\u7b7e" else "\u6dfb\u52a0\u4e66\u7b7e"
                    }
                    actionMark.setCompoundDrawablesWithIntrinsicBounds(
                        if (hasMarked) R.mipmap.ic_mark_del else R.mipmap.ic_mark_add,
                        0, 0, 0
                    )
                }
            }
        }

    var readProgress: Int = 0
        set(value) {
            field = value
            // progressBar exists only after initView. Earlier values are applied by initBotBar.
            if (::progressBar.isInitialized) {
                progressBar.progress = value
            }
        }

    /**
     * Target language shown in the translation label.
     */
    var translateLang: String = ""
        set(value) {
            field = value
            // Each assignment rebuilds the whole underlined, clickable span on the label, with the
            // same 14 size, MainColor and language-chooser click as initBotBar. Without a context,
            // the label keeps its old text.
            if (::tvTranslateLang.isInitialized) {
                context?.let { ctx ->
                    val spanUtils = com.melmezo.core.utils.SpanUtils.with(tvTranslateLang)
                    val spanBuilder = spanUtils.addText(ctx, value, 14, com.melmezo.core.R.color.MainColor)
                    spanBuilder.setUnderline()
                        .setClickSpan(object : com.melmezo.core.utils.CustomClickableSpan(
                            ContextCompat.getColor(ctx, com.melmezo.core.R.color.MainColor), true
                        ) {
                            override fun onClick(widget: View) {
                                listener?.onChooseTranslateLanguage()
                            }
                        })
                        .create()
                }
            }
        }

    var autoTranslate = false
        set(value) {
            field = value
            // Before initView, only the field changes, and initBotBar reads it.
            if (::ivTranslate.isInitialized) {
                if (value) {
                    ivTranslate.setImageResource(R.mipmap.ic_auto_translate_enabled)
                    tvTranslateLang.visible()
                } else {
                    ivTranslate.setImageResource(R.mipmap.ic_auto_translate)
                    tvTranslateLang.gone()
                }
            }
        }

    /**
     * Callbacks for the overlay. Most are tap events; isWebUrl and bottomHeight are queries the
     * controller reads while updating its views.
     */
    interface ToolListener {
        fun showSource()

        fun onBackClick()

        fun onPlayClick()

        fun onListenClick()

        fun onDayNightClick()

        fun onPrevClick()

        fun onNextClick()

        fun onOpenIndex()

        fun onOpenDownload()

        fun onOpenSource()

        fun onOpenActionClick()

        /**
         * @param action 0: detail, 1: bookmark / favorite
         */
        fun onActionClick(action: Int)

        fun onShowAction()

        fun onHideAction()

        fun onChapterChange(progress: Int)

        /**
         * Extra bottom margin for the bottom tool bar.
         */
        fun bottomHeight(): Int

        fun startBookLinkToBrowser(link: String)
        fun isWebUrl(): Boolean
        fun showAdFilter()
        fun onAddShelfClick()

        fun onCommentBtnClick()

        fun onChooseTranslateLanguage()

        fun translateClick()
        
        fun onDownloadManager()
        
        fun onDownload()
    }

    /**
     * Drops the listener and context. After this, every callback becomes a no-op, and initView
     * must not be called again because it casts context to Activity.
     */
    override fun destroy() {
        listener = null
        context = null
    }
}
