package com.ixmefen.browser.view.activity

import androidx.core.content.FileProvider
import com.android.read.utils.Constant
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.ChooseDownloadWebLiveData
import com.ixmefen.browser.livedata.CreateShortcutLiveData
import com.ixmefen.browser.livedata.PureModeLiveData
import com.ixmefen.browser.livedata.RefreshPageLiveData
import java.io.File

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {

    var readModeStatus = false
    var shelfBook: ShelfBook? = null
    var readFragment: ReadFragment? = null

    // Wires the activity to its live data events (shortcuts, downloaded chapters,
    // source changes, reload and refresh requests).
    private fun observeData() {
        CreateShortcutLiveData.get().observeInActivity(this) {
            finish()
            MainActivity.startShortcut(this)
        }
        ChooseDownloadWebLiveData.get().observeInActivity(this) { url ->
            val downloadChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url!!)
            // If the URL has no downloaded chapter record, the event is ignored.
            if (downloadChapter != null) {
                // Each chapter sharing this chapter's rootUrl becomes a local file link; a null
                // rootUrl or url is hashed as an empty string.
                val list =
                    appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(downloadChapter.rootUrl ?: "")
                        .map { d ->
                            val file = File(
                                Constant.DIR_DOWNLOAD_WEB,
                                MD5Util.md5Encode16(downloadChapter.rootUrl ?: "")
                            )
                            // Files live at
                            // DIR_DOWNLOAD_WEB/md5Encode16(rootUrl)/md5Encode16(chapter url).html,
                            // so the hashing must match how the downloads were saved.
                            val f = File(file, MD5Util.md5Encode16(d.url ?: "") + ".html")
                            // The authority must match the FileProvider declared for this package,
                            // and getUriForFile throws if the file lies outside its configured
                            // paths.
                            val uriForFile = FileProvider.getUriForFile(
                                this,
                                "$packageName.fileProvider",
                                f
                            )
                            WebLink(uriForFile.toString(), d.title, d.url)
                        }
                // In read mode the existing fragment receives the list plus the chosen chapter's
                // URI; a null readFragment drops the event.
                if (readModeStatus) {
                    val file = File(
                        Constant.DIR_DOWNLOAD_WEB,
                        MD5Util.md5Encode16(downloadChapter.rootUrl ?: "")
                    )
                    val f = File(file, MD5Util.md5Encode16(url) + ".html")
                    val uri = FileProvider.getUriForFile(
                        this,
                        "$packageName.fileProvider",
                        f
                    )
                    readFragment?.setLinksRead(ArrayList(list), uri.toString())
                } else {
                    enterReadMode(list = ArrayList(list))
                }
            }
        }
        ChangeSourceLinkLiveData.get().observeInActivity(this) {
            binding.ivAddSource.tag?.let {
                    tag ->
                if (tag is CheckWebBook && tag.shelfBook != null &&
                    tag.shelfBook?.bookid == it.first) {
                    tag.shelfBook?.apply {
                        web_url = it.second.chapter_url
                    }
                }
            }
            binding.webView.loadUrl(it.second.chapter_url)
        }
        PureModeLiveData.get().observeInActivity(this) {
            binding.webView.reload()
        }
        ChangeBookSourceLiveData.get().observeInActivity(this) {
            val bookSource = it.second
            shelfBook?.apply {
                sourceid = bookSource.sourceid
                web_url = bookSource.chapter_url
                web_id = bookSource.id
                binding.webView.loadUrl(bookSource.chapter_url)
                // A null chapter_url leaves currUrl empty; without a shelfBook nothing is loaded.
                currUrl = bookSource.chapter_url ?: ""
            }
        }
        AddBookUrlLiveData.get().observeInActivity(this) { book ->
            shelfBook = book
            binding.webView.reload()
            checkBook(true)
            // The URL is read now, so the execute block stores this value rather than whatever url
            // holds when it runs.
            val pageUrl = url
            execute {
                book.web_url = pageUrl
            }
        }
        RefreshPageLiveData.get().observeInActivity(this) {
            binding.webView.reload()
        }
    }

}
