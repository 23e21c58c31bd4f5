/*
 * Turns reader-view callbacks into actions on the wrapped ReadFragment: it moves the selection
 * cursors, shows or hides the controller bars, drives TTS, and updates progress, saved positions
 * and web-page neighbours. All state lives in the fragment, whose fields each callback reads or
 * changes directly; this class keeps only that reference. Callbacks that can arrive off the main
 * thread switch to runOnUiThread before touching views. Network work is started through
 * scopeNetLife or scope, and its errors are swallowed by catch. Because readView may be unset,
 * most paths check isReadViewInitialized first and take chapter titles from scrollReadView when it
 * is unset.
 */
package com.ixmefen.browser.view.activity

import androidx.core.util.Pair

import com.android.read.reader.ReaderListener
import com.android.read.reader.controller.ReadTtsController
import com.android.read.reader.model.EpubCoverPos
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager as ReadSettingManager
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.invisible
import com.melmezo.core.utils.visible
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.ixmefen.browser.bean.CurrBookInfo
import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.livedata.UpdateListenerChapterLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.localBook.EpubFile
import com.ixmefen.browser.view.widget.CustomConfirmPopupView

import java.io.File

/**
 * Holds no state of its own; every callback works through readFragment, so the fragment must
 * outlive this listener.
 */
class ReadFragmentReadListener(private val readFragment: ReadFragment): ReaderListener {
    /**
     * Gives each EPUB image position a cached local file named MD5(path) + bookid + ".jpg". If the
     * book is stored in the database, the image is read from the EPUB and written out. Otherwise
     * only an earlier cached file is reused. A null list does nothing.
     */
    override fun cacheImage(pos: List<EpubCoverPos>?) {
        // A null book URL is looked up as an empty string, which normally finds no stored book and
        // leads to the cache-only branch.
        val book = getAppDb().bookDao.getBookByBookUrl(readFragment.bookResponse.bookUrl ?: "")
        if(book!=null){
            pos?.forEach {
                val imgFile = File(
                    Constant.DIR_READ_IMG_CACHE,
                    "${MD5Util.md5(it.path?.toByteArray() ?: "".toByteArray())}${readFragment.bookResponse.bookid}.jpg")
                val inp = EpubFile.getImage(book, it.path ?: "")
                // When the EPUB returns no stream for a path, localFile is left as it was.
                if(inp!=null){
                    FileUtils.writeFileFromIS(imgFile, inp)
                    it.localFile = imgFile.path
                }
            }
        }else{
            pos?.forEach {
                val imgFile = File(
                    Constant.DIR_READ_IMG_CACHE,
                    "${MD5Util.md5(it.path?.toByteArray() ?: "".toByteArray())}${readFragment.bookResponse.bookid}.jpg")
                // Zero-length files are skipped, so an empty leftover from an earlier write is
                // never used as the image.
                if(imgFile.exists() && imgFile.length() >0){
                    it.localFile = imgFile.path
                }
            }
        }
    }

    override fun startTranslate(
        content: String,
        title: String,
        successListener: DialogAction.ActionListener?
    ) {
        this.readFragment.translateContentAndTitle(content, title, successListener)
    }

    /**
     * Moves the left cursor back by a third of its width so its tip sits at x. The text menu is
     * anchored 10dp above the top of the selected line.
     */
    override fun upSelectedStart(x: Float, y: Float, top: Float) {
        readFragment.binding.cursorLeft.x = x - readFragment.binding.cursorLeft.width / 3
        readFragment.binding.cursorLeft.y = y
        readFragment.binding.cursorLeft.visible()
        readFragment.binding.textMenuPosition.x = x
        readFragment.binding.textMenuPosition.y = top - dp2Px(10)
    }

    override fun upSelectedEnd(x: Float, y: Float) {
        readFragment.binding.cursorRight.x = x
        readFragment.binding.cursorRight.y = y
        readFragment.binding.cursorRight.visible()
    }

    /**
     * Invisible rather than gone keeps the cursors measured, so the width used in upSelectedStart
     * stays valid for the next selection.
     */
    override fun onCancelSelect() {
        readFragment.binding.cursorLeft.invisible()
        readFragment.binding.cursorRight.invisible()

        readFragment.textActionMenu.dismiss()
    }

    override fun showTextActionMenu() {
        readFragment.showTextActionMenu()
    }

    override fun onTipsClick() {}

    /**
     * Toggles the auto-scroll play controller. If it is showing, it is hidden and scrolling
     * resumes. If not, scrolling pauses and the controller opens with the current step as its
     * speed. Orientation is locked in both cases. Nothing happens when readView is unset.
     */
    override fun onPlayClick() {
        if (isReadViewInitialized()) {
            if (readFragment.readController.isShowing) {
                readFragment.readController.hide()
                readFragment.readView.resumeMove()
            } else {
                readFragment.readView.pauseMove()
                readFragment.readController.showPlayController()
                readFragment.readController.updatePlaySpeed(readFragment.readView.step)
            }
            readFragment.activity?.let {
                CommonUtils.lockOrient(it, true)
            }
        }

    }

    /**
     * Handles page-mode chapter changes, using an index that is treated as 1-based (chapter - 1 is
     * used to pick from bookChapters). It records the chosen source, updates progress, TTS info
     * and the book link, all on the UI thread.
     */
    override fun onChapterChanged(chapter: Int) {
        readFragment.activity?.runOnUiThread {
            // The source choice is recorded only when the shelf book has both a bookid and a
            // sourceid. Type 128 records from the whole response; type 512 records from the
            // matching chapter.
            if(!readFragment.shelfBook?.bookid.isNullOrBlank() && !readFragment.shelfBook?.sourceid.isNullOrBlank()){
                if(readFragment.bookResponse.bookType == 128){
                    readFragment.execute {
                        RecordChooseSourceFromResponse(readFragment)()
                    }
                }else if(readFragment.bookResponse.bookType == 512){
                    // getOrNull makes an out-of-range index skip the recording instead of
                    // throwing.
                    val chap = readFragment.bookResponse.bookChapters.getOrNull(chapter-1)
                    if(chap!=null){
                        readFragment.execute {
                            RecordChooseSourceFromChapter(readFragment, chap)()
                        }
                    }
                }
            }
            readFragment.currentChapter = chapter
            // Progress is a whole percent of chapters, for example chapter 3 of 10 gives (3 * 1.0
            // / 10 * 100).toInt() = 30.
            val progress = (readFragment.currentChapter * 1.0 / readFragment.chapters.size * 100).toInt()
            readFragment.readController.updateReadProgress(progress)
            // Books of type 128 skip the recent-chapter fetch; all other types request it for the
            // new chapter.
            if(readFragment.bookResponse.bookType != 128){
                readFragment.viewModel.getRecentChapterContent(readFragment.bookResponse, readFragment.currentChapter, readFragment)
            }
            if (isReadViewInitialized()) {
                UpdateListenerChapterLiveData.get()
                    .postValue(readFragment.readView.chapterTitle)
            }
            if (isReadViewInitialized()) {
                readFragment.readController.updateBookLink(readFragment.readView.chapterTitle)
            } else {
                readFragment.readController.updateBookLink(readFragment.scrollReadView.getChapterTitle() ?: "")
            }

            readFragment.checkTtsService()
            // The TTS card shows the shelf book name when one exists and currTitle otherwise. The
            // next and previous flags are false whenever readView is unset.
            TtsInfoLiveData.get().value =
                CurrBookInfo(
                    if (readFragment.shelfBook?.book != null) readFragment.shelfBook?.book?.name ?: ""
                    else readFragment.currTitle,
                    readFragment.currTitle,
                    readFragment.shelfBook?.book?.cover ?: "",
                    isReadViewInitialized() && readFragment.readView.hasNextChapter(),
                    isReadViewInitialized() && readFragment.readView.hasPreviousChapter()
                )
            // The running TtsService is refreshed only when a TTS presenter exists for this
            // fragment.
            if (readFragment.ttsPresenter != null) {
                TtsService.instance?.updateInfo()
            }
        }
    }

    /**
     * Opening a book cancels any translation still in progress and clears its progress bar and
     * translating flag.
     */
    override fun onBookOpen() {
        readFragment.translateDisposable?.dispose()
        readFragment.binding.llTranslateProgress.gone()
        readFragment.readView.setTranslating(false)
    }


    /**
     * Web-page version of a chapter change. On the UI thread it reloads ad-filter rules when the
     * root domain changes, reports stay time, syncs the bookmark and web record, notifies the
     * listener, and resolves previous and next page URLs.
     */
    override fun onChapterChanged(url: String) {
        readFragment.activity?.runOnUiThread {

            readFragment.checkTtsService()
            if (readFragment.filterRules != null && readFragment.filterRules?.status == 1) {
                //查询根域名规则
                val rootUrl: String = WebContentUtils.getRootDomain(url)
                // Rules are fetched only when the root domain differs from the last one seen, so
                // paging within one site does not refetch them.
                if (readFragment.lastRootUrl != rootUrl) {
                    readFragment.lastRootUrl = rootUrl
                    readFragment.scopeNetLife {
                        loadAdFilterRules(readFragment, rootUrl)
                    }.catch { }
                }
            }
            val sourceid = readFragment.shelfBook?.sourceid
            if(sourceid!=null){
                scope {
                    reportStayTime(readFragment, sourceid)
                }.catch { }
            }
            readFragment.scopeNetLife {
                readFragment.syncChapterMark(this, url)
            }.catch {
                readFragment.readController.updateMarkStatus(false)
            }
            this@ReadFragmentReadListener.readFragment.listener?.chapterChange(url, this@ReadFragmentReadListener.readFragment.currTitle)
            this@ReadFragmentReadListener.readFragment.activity?.runOnUiThread {
                // The web record is synced only for books on the shelf; pages opened without a
                // shelf entry skip it.
                this@ReadFragmentReadListener.readFragment.shelfBook?.let {
                    this@ReadFragmentReadListener.readFragment.scopeNetLife {
                        this@ReadFragmentReadListener.syncWebRecord(this, it, url)
                    }.catch { }
                }
            }


            // Once neighbour URLs are found, the page URL becomes the book: bookid is the
            // 16-character MD5 of the URL, and the last and next URLs are stored so that onPrevEnd
            // and onNextEnd can check them.
            readFragment.viewModel.getLastNextUrl(readFragment.binding.flWebView, url, readFragment.links, object : OnLastNextUrlListener { override fun onUrlListener(lastUrl: String?, nextPageUrl: String?) {
                readFragment.bookResponse.bookid = MD5Util.md5Encode16(url)
                readFragment.bookResponse.bookUrl = url
                readFragment.bookResponse.lastBookUrl = lastUrl
                readFragment.bookResponse.nextBookUrl = nextPageUrl
                // The loading text is set only for a next URL that starts with "http"; blank or
                // relative values skip it.
                if(!nextPageUrl.isNullOrBlank() && nextPageUrl.startsWith("http")){
                    readFragment.binding.tvLoadingContent.text = "正在加载${nextPageUrl}"
                    readFragment.showLoadingContent()
                    readFragment.hideLoadingContent()
                }
                readFragment.execute {
                    // A null neighbour is passed as an empty string.
                    readFragment.loadAdjacentChapters(this, nextPageUrl ?: "", lastUrl ?: "")
                }
                if (isReadViewInitialized()) {
                    readFragment.readController.updateBookLink(readFragment.readView.chapterTitle)
                } else {
                    readFragment.readController.updateBookLink(readFragment.scrollReadView.getChapterTitle() ?: "")
                }
            } })
            // This path does not change currentChapter, so the percentage reflects whatever
            // chapter index was last set.
            val progress = (readFragment.currentChapter * 1.0 / readFragment.chapters.size * 100).toInt()
            readFragment.readController.updateReadProgress(progress)
            if (isReadViewInitialized()) {
                UpdateListenerChapterLiveData.get().postValue(readFragment.readView.chapterTitle)
            }

            // Runs once, on the first page when auto-translate is off. The voice list is fetched
            // when auto-TTS is on or the fragment was opened with the "listen" argument.
            if (readFragment.first && !readFragment.autoTranslate) {
                readFragment.first = false
                if (SettingManager.isAutoTTS() || readFragment.arguments?.getBoolean("listen", false) == true) {
                    readFragment.viewModel.getVoiceList()
                }
            }
        }
    }


    /**
     * Returns true when every entry of urlUri except the last is a substring of some chapter path;
     * the last entry is never tested, and an empty list gives true. For example, urlUri ["book",
     * "12", "3.html"] with paths ["/book/12/1.html"] matches "book" and "12", so the result is
     * true.
     */
    fun checkWebUrlInChapter(chapterPaths:List<String>, urlUri: List<String>): Boolean{
        urlUri.forEachIndexed { index, url ->
            if(index != urlUri.size-1){
                val find = chapterPaths.find {
                    it.contains(url)
                }
                if(find !=null){
                    // Leaves only the current lambda call and moves on to the next entry; the
                    // plain return false below exits the whole function.
                    return@forEachIndexed
                }else{
                    return false
                }
            }
        }
        return true
    }

    /**
     * Feeds TTS when the page changes in page mode. If the presenter is playing, it gets the new
     * page and the next page, resets and reads again. Otherwise startTts is called. On page 1 this
     * also requires auto-translate to be off.
     */
    override fun onPageChanged(chapter: Int, page: Int) {
        if (isReadViewInitialized()) {
            if (page == 1) {
                if (!readFragment.autoTranslate && readFragment.ttsPresenter != null) {
                    if (readFragment.ttsPresenter!!.isPlaying) {
                        readFragment.ttsPresenter?.setContent(readFragment.readView.ttsPageContent)
                        readFragment.ttsPresenter?.setNextPageContent(readFragment.readView.nextPageContent)
                        readFragment.ttsPresenter?.setNewContent()
                        readFragment.ttsPresenter?.startReading()
                    } else {
                        readFragment.startTts()
                    }
                }
            } else {
                if (readFragment.ttsPresenter != null) {
                    if (readFragment.ttsPresenter!!.isPlaying) {
                        readFragment.ttsPresenter?.setContent(readFragment.readView.ttsPageContent)
                        readFragment.ttsPresenter?.setNextPageContent(readFragment.readView.nextPageContent)
                        readFragment.ttsPresenter?.setNewContent()
                        readFragment.ttsPresenter?.startReading()
                    } else {
                        readFragment.startTts()
                    }
                }
            }
        }
    }

    /**
     * Tapping the bar area toggles the controller. When the TTS controller is on top, only that
     * one is closed. The readView bar flag follows the other show and hide actions.
     */
    override fun onBarAreaClick() {
        if (readFragment.readController.isShowing) {
            if (readFragment.readController.currentController is ReadTtsController) {
                readFragment.readController.hideTts()
            } else {
                readFragment.readController.hide()
                if (isReadViewInitialized()) {
                    readFragment.readView.setBarShow(false)
                }
            }
        } else {
            readFragment.readController.show()
            if (isReadViewInitialized()) {
                readFragment.readView.setBarShow(true)
            }
        }
    }

    override fun onLoadChapterFailure(chapter: Int) {}

    /**
     * Any page flip closes whichever controller is open and marks the bars hidden.
     */
    override fun onFlip() {
        if (readFragment.readController.currentController is ReadTtsController) {
            readFragment.readController.hideTts()
        } else {
            readFragment.readController.hide()
        }
        readFragment.readView.setBarShow(false)

    }

    override fun onBookEnd() {}


    /**
     * For web content whose previous URL is still loading, shows a loading message with the root
     * URL in brackets when one is set. In every other case it shows a "no previous page" toast.
     */
    override fun onPrevEnd() {
        if (readFragment.isNetWeb()) {
            if (WebContentUtils.isLoading(readFragment.bookResponse.lastBookUrl ?: "")) {
                readFragment.binding.tvLoadingContent.text = "正在加载上一页${if(!readFragment.rootUrl.isNullOrBlank()) "(${readFragment.rootUrl})" else ""}"
                readFragment.showLoadingContent()
                readFragment.hideLoadingContent()
            } else {
                ToastUtils.showShort("没有上一页了")
            }
        } else {
            ToastUtils.showShort("没有上一页了")
        }
    }

    /**
     * Same check as onPrevEnd for the next URL. When nothing is loading, it offers to leave
     * reading, passing the current URL to onCloseRead.
     */
    override fun onNextEnd() {
        if (readFragment.isNetWeb()) {
            if (WebContentUtils.isLoading(readFragment.bookResponse.nextBookUrl ?: "")) {
                readFragment.binding.tvLoadingContent.text = "正在加载下一页${if(!readFragment.rootUrl.isNullOrBlank()) "(${readFragment.rootUrl})" else ""}"
                readFragment.showLoadingContent()
                readFragment.hideLoadingContent()
            } else {
                // flip style 3 pages through scrollReadView
                val url = if(ReadSettingManager.getInstance().flipStyle == 3) readFragment.scrollReadView.getCurrUrl() else if(isReadViewInitialized()) readFragment.readView.currUrl else ""
                // A new popup is built only when none exists or the last one is closed, so
                // repeated swipes at the end do not stack dialogs.
                if (readFragment.noNextPagePopupView == null || readFragment.noNextPagePopupView?.isShow == false) {
                    // Pages without a shelf book get a dialog whose confirm button shows all links
                    // and whose cancel button leaves reading. Shelf books get a plain confirm that
                    // leaves.
                    if (readFragment.shelfBook == null) {
                        val contentView = CustomConfirmPopupView(readFragment.context!!)
                        contentView.setTitleContent("提示", "没有下一页了，是否退出阅读？", null)
                        contentView.setCancelText("退出阅读")
                        contentView.setConfirmText("显示所有链接")
                        contentView.setListener(
                            OnConfirmListener { NextEndConfirmListener(readFragment).onConfirm() },
                            OnCancelListener { readFragment.listener?.onCloseRead(url) }
                        )
                        readFragment.noNextPagePopupView = XPopup.Builder(readFragment.context)
                                .isDarkTheme(ReadSettingManager.getInstance().isNightMode).asCustom(contentView).show()
                    } else {
                        readFragment.noNextPagePopupView =
                                XPopup.Builder(readFragment.context)
                                        .isDarkTheme(ReadSettingManager.getInstance().isNightMode).asConfirm("提示", "没有下一页了，是否退出阅读？") {
                                            readFragment.listener?.onCloseRead(url)
                                        }.show()
                    }
                }
            }
        } else {
            ToastUtils.showShort("没有下一页了")
        }


    }

    override fun onShowAdvert() {}

    override fun onCloseAdvert() {}


    override fun isNetWebContent(): Boolean {
        return readFragment.isNetWeb()
    }

    /**
     * Forwards the reader's position and adds the fragment's current URL, so web pages are saved
     * with their address.
     */
    override fun onSaveReadProgress(
        bookId: String?,
        currentChapter: Int,
        pageBeginPos: Int,
        pageEndPos: Int
    ) {
        readFragment.saveReadProgress(
            bookId,
            currentChapter,
            pageBeginPos,
            pageEndPos,
            readFragment.currUrl
        )
    }

    /**
     * A book with no saved record starts at chapter 0, positions 0 and 0. The array order is
     * chapter, begin position, end position.
     */
    override fun getReadProgress(bookId: String?): IntArray {
        val progress = getAppDb().readProgressDao.getReadProgressByBookId(bookId?:"")
            ?: return intArrayOf(0, 0, 0)
        return intArrayOf(progress.chapter, progress.beginPos, progress.endPos)
    }

    /**
     * Returns an empty list when rules are missing or disabled, or when their list is null.
     * Otherwise it returns the enabled entries as (id, keyword) pairs, with a null keyword turned
     * into an empty string.
     */
    override fun getFilterRules(): List<Pair<Long, String>> {
        return if (readFragment.filterRules == null || readFragment.filterRules?.status != 1) {
            ArrayList()
        } else readFragment.filterRules?.list?.filter {
            it.status == 1
        }?.map { Pair(it.id, it.keyword ?: "") } ?: ArrayList()
    }

    /**
     * Reports that rule id took effect; request errors are ignored.
     */
    override fun filterRuleEffect(id: Long) {
        readFragment.activity?.runOnUiThread {
            readFragment.scopeNetLife { filterRuleEffectRequest(id) }.catch { }
        }
    }

    /**
     * Opens a full-screen viewer for a single image path, with no source view to animate from.
     */
    override fun showImage(path: String?) {
        XPopup.Builder(readFragment.context).asImageViewer(null, path, SmartGlideImageLoader())
            .show()
    }

    // readView is lateinit in ReadFragment and may not be set yet
    private fun isReadViewInitialized(): Boolean = try {
        // Reading the property is enough to raise the exception; the value itself is discarded.
        readFragment.readView
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

}
