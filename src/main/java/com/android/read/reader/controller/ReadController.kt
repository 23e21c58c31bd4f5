/*
 * Coordinates six reader tool panels, each an IReadController, keeping one of them in
 * currentController at a time. A show*Controller method sets currentController and calls show(),
 * which attaches that panel's view to container and reports through ControllerListener.onShow,
 * while hide() reports onHide. The update* and set*Listener methods pass state and callbacks
 * straight to the panel that owns them, whether or not it is showing. destroy hides the current
 * panel, destroys all six panels and clears context.
 */
package com.android.read.reader.controller

import android.content.Context
import android.widget.RelativeLayout

/**
 * 阅读器控制
 * 1 弹窗的展示、隐藏
 * 2 回调控制器事件
 */
class ReadController(
    var context: Context?,
     val container: RelativeLayout, txtFile: Boolean
) {

    //各个工具类的控制器
    private val readToolController = ReadToolController(context,this, txtFile)
    /**
     * Each panel receives this controller while it is still being constructed, so listener and
     * currentController are still null when the panel constructors run.
     */
    private val readFlipController = ReadFlipController(context,this)
    private val readFontController = ReadFontController(context,this)
    private val readPlayController = ReadPlayController(context,this)
    private val readSpaceController = ReadSpaceController(context,this)
    private val readTtsController = ReadTtsController(context,this)

    //目前在展示的工具类控制器
    var currentController: IReadController? = readToolController


    /**
     * Receives onShow and onHide for whichever panel is current; while it is null, those events
     * are dropped.
     */
    var listener: ControllerListener? = null

    fun showAddToShelf(show: Boolean) {
        readToolController.showAddToShelf(show)
    }

    /**
     * False when no panel is current, as after destroy; otherwise the current panel answers.
     */
    val isShowing: Boolean
        /**
         * 控制器是否展示中
         */
        get() = currentController?.isShowing() ?: false

    fun showSource(show: Boolean) {
        readToolController.showSource = show
    }

    /**
     * True only when the tool panel is current and visible, so a visible font or TTS panel gives
     * false.
     */
    fun isToolShow(): Boolean {
        return isShowing && currentController == readToolController
    }

    fun showReadTTs() {
        if (!this.isShowing) {
        }
    }

    fun hideDownload() {

    }
    /**
     * 展示根 控制器
     */
    fun show() {
        // The check asks the panel already in currentController, so the show*Controller methods,
        // which set currentController first, test the new panel rather than the one on screen.
        if (isShowing) { //防止重复show
            return
        }

        // After destroy clears currentController, the tool panel becomes the fallback.
        if (currentController == null) {
            currentController = readToolController
        }

        // initView gets the container every time show proceeds, before the panel's own show, whose
        // callback fires onShow.
        currentController?.initView(container)
        currentController?.show {
            listener?.onShow()
        }
    }

    /**
     * 单独展示 tts
     */
    fun showTts() {
        // Acts only when the TTS panel is current, and otherwise does nothing. Unlike show(), it
        // skips the isShowing check and initView.
        if (currentController is ReadTtsController) {
            (currentController as ReadTtsController).show{
                listener?.onShow()
            }
        }
    }

    /**
     * 单独隐藏 tts
     */
    fun hideTts() {
        // Runs only when the TTS panel is current, calling its justHide instead of hide, and
        // reports onHide through the callback.
        if (currentController is ReadTtsController) {
            (currentController as ReadTtsController).justHide{
                listener?.onHide()
            }
        }
    }

    /**
     * Hides the current panel but keeps it in currentController, so a later show() reopens the
     * same panel. With no current panel, nothing happens and onHide is not sent.
     */
    fun hide() {
        currentController?.hide{
            listener?.onHide()
        }
    }

    //以下是各个控制器的监听回调
    fun setToolListener(listener: ReadToolController.ToolListener) {
        // Each setter replaces one panel's listener and leaves the other panels unchanged.
        readToolController.listener = listener
    }

    fun setPlayListener(lisener: ReadPlayController.PlayListener) {
        readPlayController.listener = lisener
    }

    fun setTtsListener(listener: ReadTtsController.TtsListener) {
        readTtsController.listener = listener
    }

    fun setFlipListener(listener: ReadFlipController.FlipListener) {
        readFlipController.listener = listener
    }

    fun setFontListener(listener: ReadFontController.FontListener) {
        readFontController.listener = listener
    }

    fun setSpaceListener(listener: ReadSpaceController.SpaceListener) {
        readSpaceController.listener = listener
    }

    /**
     * Replaces the current panel without hiding the previous one, then calls show().
     */
    fun showFontController() {
        currentController = readFontController
        show()
    }

    fun showFlipController() {
        currentController = readFlipController
        show()
    }

    fun showPlayController() {
        currentController = readPlayController
        show()
    }

    fun showSpaceController() {
        currentController = readSpaceController
        show()
    }

    fun showTtsController() {
        currentController = readTtsController
        show()
    }

    /**
     * 以下是各个控制器的更新接口
     */
    fun updateAutoTranslate(autoTranslate: Boolean) {
        // The update methods only write a panel's field or setter; they neither check isShowing
        // nor call show.
        readToolController.autoTranslate = autoTranslate
    }

    fun updateTranslateLang(translateLang: String) {
        readToolController.translateLang = translateLang
    }

    fun updateReadProgress(readProgress: Int) {
        readToolController.readProgress = readProgress
    }

    fun updateNightMode(nightMode: Boolean) {
        readToolController.nightMode = nightMode
    }

    fun updateMarkStatus(hasMarked: Boolean) {
        readToolController.hasMarked = hasMarked
    }

    fun updatePlaySpeed(playSpeed: Int) {
        readPlayController.playSpeed = playSpeed
    }

    fun updateTtsType(ttsType: Int) {
        readTtsController.ttsType = ttsType
    }

    fun updateTtsSpeed(speed: Int) {
        readTtsController.speed = speed
    }

    fun updateTtsVoicer(voicer: String) {
        readTtsController.voicer = voicer
    }

    fun updateTtsTimer(timer: Int) {
        readTtsController.timer = timer
    }

    fun ttsTimerUp() {
      readTtsController.timerUp()
    }

    fun cancelTimer() {
       readTtsController.cancelTimer()
    }

    fun updateTtsStatus(paused: Boolean) {
        readTtsController.paused = paused
    }

    /**
     * Flip style is stored on the font panel, not on the flip panel.
     */
    fun updateFlipStyle(flipStyle: Int) {
        readFontController.flipStyle = flipStyle
    }

    /**
     * These four toggles go through setter methods on the flip panel rather than through property
     * writes.
     */
    fun updateLockOrient(enabled: Boolean) {
        readFlipController.setLockOrientEnabled(enabled)
    }

    fun updateClickFlip(enabled: Boolean) {
        readFlipController.setClickFlipEnabled(enabled)
    }

    fun updateKeepScreen(enabled: Boolean) {
        readFlipController.setKeepScreenEnabled(enabled)
    }

    fun updateVolumeFlip(enabled: Boolean) {
        readFlipController.setVolumeFlipEnabled(enabled)
    }

    fun updateReadTheme(theme: Int) {
       readFontController.theme = theme
    }

    fun updateFontSize(fontSize: Int) {
        readFontController.fontSize = fontSize
    }

    fun updateBrightMode(brightMode: Int) {
        readFontController.brightMode = brightMode
    }

    fun updateBrightness(brightness: Int) {
        readFontController.brightness = brightness
    }

    fun updateIndent(indent: Int) {
        readSpaceController.indent = indent
    }

    fun updateLineSpace(lineSpace: Float) {
        readSpaceController.lineSpace = lineSpace
    }

    fun updateParaSpace(paraSpace: Float) {
        readSpaceController.paraSpace = paraSpace
    }

    fun updateVerticalSpace(verticalSpace: Float) {
        readSpaceController.verticalSpace = verticalSpace
    }

    fun updateHorizonSpace(horizonSpace: Float) {
        readSpaceController.horizonSpace = horizonSpace
    }

    /**
     * updateSpace writes the font panel's space, which is separate from the spacing fields on the
     * space panel.
     */
    fun updateSpace(space: Int) {
        readFontController.space = space
    }

    fun updateBookLink(link: String) {
        readToolController.setBookLink(link)
    }

    fun destroy() {
        // Passing null gives hide no callback, so the listener gets no onHide during teardown.
        currentController?.hide(null)
        // With currentController null, isShowing returns false and a later show() falls back to
        // the tool panel.
        currentController = null
        readToolController.destroy()
        readFlipController.destroy()
        readFontController.destroy()
        readPlayController.destroy()
        readSpaceController.destroy()
        readTtsController.destroy()

        // Releases this object's own reference to the Context.
        context = null
    }

    /**
     * Receives the callbacks that show and hide pass to the panels.
     */
    interface ControllerListener {
        fun onShow()

        fun onHide()
    }
}
