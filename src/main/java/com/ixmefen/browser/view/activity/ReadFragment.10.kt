package com.ixmefen.browser.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.read.reader.BaseReadView
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.logD
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.entity.DownloadWebReadRecord
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.utils.DbUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.SearchBookDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.read.ScrollReadView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {
    private lateinit var readView: BaseReadView
    private lateinit var scrollReadView: ScrollReadView
    private var rootUrl: String = ""
    private val chapters = arrayListOf<NovelChapter>()
    private var currentChapter: Int = 0
    private lateinit var bookResponse: BookResponse // 书籍
    var shelfBook: ShelfBook? = null    //加书架后返回的书籍信息，有可能会变
    private var links: ArrayList<WebLink>? = null
    private var startReadTime = 0L //开始阅读时间
    var listener: OnReadListener? = null

    /**
     * 默认前一页和后一页能直接跳转，在跳转前先判断是否有下一页
     */
    private fun hasNextPage(curChapter: Int): Boolean {
        // Web pages have no chapter list, so a next page exists only when the current page gave a
        // non-blank next URL.
        return if (isNetWeb()) {
            !bookResponse.nextBookUrl.isNullOrBlank()
        } else if (curChapter <= chapters.size) {
            true
        } else {
            false
        }
    }

    private fun skipToPreviousChapter() {
        // 向前跳转
        var newCurrentChapter = currentChapter
        newCurrentChapter--
        if (isNetWeb()) {
            // As with the next page, a web page is always opened at chapter 1, here of the page at
            // lastBookUrl.
            newCurrentChapter = 1
        }
        // An index below 1 is reset to 0, the first chapter.
        if (currentChapter < 1) {
            // 当前为第一章节
            currentChapter = 0
        }
        // Returning here leaves currentChapter unchanged when there is no previous chapter.
        if (!readView.hasPreviousChapter()) {
            if (isNetWeb()) {
                // If the previous URL is still loading, a loading message with the root URL is
                // shown instead of the "no previous page" toast.
                if (WebContentUtils.isLoading(bookResponse.lastBookUrl ?: "")) {
                    getBinding().tvLoadingContent.setText("正在加载上一页${if (rootUrl.isNotBlank()) "(${rootUrl})" else ""}")
                    showLoadingContent()
                    hideLoadingContent()
                } else {
                    ToastUtils.showShort("没有上一页啦")
                }
            } else {
                ToastUtils.showShort("没有上一页啦")
            }
            return
        }
        // Set only after the checks above pass.
        currentChapter = newCurrentChapter
        // Flip style 3 reads through scrollReadView, all other styles through readView; each is
        // lateinit, so it is checked before use.
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.jumpToChapter(bookResponse.lastBookUrl ?: "", newCurrentChapter)
            }
        } else {
            if (::readView.isInitialized) {
                readView.jumpToChapter(bookResponse.lastBookUrl, newCurrentChapter)
            }
        }
    }

    private fun skipToNextChapter() {
        // 向后跳转
        var nextChapter = if (isNetWeb()) 1 else currentChapter + 1
        var hasNextPage = hasNextPage(nextChapter)
        if (!hasNextPage) {
            if (isNetWeb()) {
                if (WebContentUtils.isLoading(bookResponse.nextBookUrl ?: "")) {
                    getBinding().tvLoadingContent.setText("正在加载下一页${if (rootUrl.isNotBlank()) "(${rootUrl})" else ""}")
                    showLoadingContent()
                    hideLoadingContent()
                } else {
                    ToastUtils.showShort("没有下一页啦")
                }
            } else {
                ToastUtils.showShort("没有下一页啦")
            }
            return
        }
        currentChapter = nextChapter
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.jumpToChapter(bookResponse.nextBookUrl ?: "", nextChapter)
            }
        } else {
            if (::readView.isInitialized) {
                readView.jumpToChapter(bookResponse.nextBookUrl, nextChapter)
            }
        }

    }

    private fun showChooseSourceDialog() {
        // Changing source needs a login; the login screen opens instead and nothing else happens.
        if (!UserDataHelper.getInstance().isLogin) {
            context?.let { it.startActivity(Intent(it, LoginActivity::class.java)) }
            return
        }
        shelfBook?.let {
            val chooseSourceDialog = ChooseSourceDialog.newInstance(it)
            chooseSourceDialog.setContinueListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // The book takes on the new source before chooseSourceChanged runs, so that
                    // call sees the new source.
                    shelfBook?.chapter_url = bookSource.chapter_url
                    shelfBook?.sourceid = bookSource.id
                    execute {
                        chooseSourceChanged(this@ReadFragment, bookSource)
                    }
                }
            })

            chooseSourceDialog.setRebindBookListener(object : SearchBookDialog.OnBindNewBookListener {
                override fun onBindNewBook(shelfBook: ShelfBook) {
                    this@ReadFragment.shelfBook = shelfBook
                }
            })
            chooseSourceDialog.setOriginLinkListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // Leaving for the source's original page closes reading and hands its chapter
                    // URL to the listener.
                    exitRead()
                    listener?.onCloseRead(bookSource.chapter_url ?: "")
                }
            })
            chooseSourceDialog.setDeleteBookListener {
                this.shelfBook = null
            }
            chooseSourceDialog.setListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // 显示正在加载目录的页面
                    val loadingDialog = WebChaptersLoadingDialog.newInstance(
                        bookSource.chapter_url ?: "",
                        shelfBook!!.bookid ?: "",
                        shelfBook!!.sourceid ?: "",
                        bookSource.id ?: ""
                    )
                    loadingDialog.setShowSourceListener {
                    }
                    loadingDialog.setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
                        override fun onWebChaptersLoaded(loadedSource: BookSource?) {
                            bookSourceLoaded(this@ReadFragment, bookSource)
                        }
                    })
                    showDialogFragment(loadingDialog)
                }
            })
            showDialogFragment(chooseSourceDialog)
            return
        }
        // Without a shelf book there is no source to switch, so the add-source dialog is shown.
        showAddSourceDialog(true)
    }

    /**
     * 记录开始阅读时间
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        // Kept in seconds, to match the seconds taken at pause.
        startReadTime = System.currentTimeMillis() / 1000
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        shelfBook?.sourceid?.let {
            val endReadTime = System.currentTimeMillis() / 1000
            // Seconds read since the last resume, e.g. resumed at 1000 and paused at 1300 gives
            // 300; saved only when the book has a source ID, and errors are ignored.
            val time = endReadTime - startReadTime
            scope {
                saveBookTime(time, it, this@ReadFragment)
            }.catch {
            }
        }

        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.saveReadRecord()
            }
        } else {
            if (::readView.isInitialized) {
                readView.saveReadProgress()
            }
        }
    }

    fun saveReadProgress(
        bookId: String?,
        currentChapter: Int,
        m_mbBufBeginPos: Int,
        m_mbBufEndPos: Int,
        webUrl: String = ""
    ) {
        if (webUrl.isNotBlank() && webUrl.startsWith("content://")) {
            // 说明是浏览器阅读 缓存的网页数据
            execute {
                val link = links?.firstOrNull { it.link == webUrl }
                if (link != null) {
                    DbUtils.insertDownloadWebReadRecord(DownloadWebReadRecord(url = link.originUrl ?: "", rootUrl = link.rootUrl ?: "", bookId = link.bookId ?: ""))
                }
            }
        }
        val progress = ReadProgress(
            bookId ?: "",
            currentChapter,
            m_mbBufBeginPos,
            m_mbBufEndPos
        )
        // The server save needs a live activity and a shelf book; without them it is skipped, but
        // the local save below still runs.
        activity?.runOnUiThread {
            val book = shelfBook
            if (book != null) {
                // Non-web books save chapter progress; "web" books save through saveWebProgress.
                if (book.type != "web") {
                    scopeNetLife {
                        saveChapterProgress(currentChapter, this@ReadFragment, book, progress)
                    }.catch {
                    }
                } else {
                    scopeNetLife {
                        saveWebProgress(book, this@ReadFragment)
                    }.catch {
                        logD("")
                    }
                }
            }
        }

        // 保存到本地
        lifecycleScope.launch(Dispatchers.IO) {
            DbUtils.insertReadProgress(progress)
        }
    }

    /**
     * 是否是网络书籍
     */
    fun isNetWeb(): Boolean {
        return bookResponse.bookUrl?.startsWith("http") ?: false || bookResponse.bookUrl?.startsWith("content://") ?: false
    }

    companion object {
        @JvmStatic
        fun getNewsInstance(book: BookResponse, position: Int): ReadFragment {
            val instance = ReadFragment()
            val bundle = Bundle()
            // The keys "book" and "position" must match those used when these arguments are read.
            bundle.putSerializable("book", book)
            bundle.putInt("position", position)
            instance.arguments = bundle
            return instance
        }
    }

    interface OnReadListener {
        /**
         * 关闭阅读
         * url : 网页阅读，在关闭时不会走onFragmentPause，进而不会保存阅读配置，所以在关闭时 保存url
         */
        fun onCloseRead(url: String, pc: Boolean = false)

        /**
         * 章节变化后，
         */
        fun chapterChange(url: String, title: String)

        /**
         * 加载失败
         */
        fun onLoadFailed()

        fun onHideAction()

        fun onShowAction()
    }
}
