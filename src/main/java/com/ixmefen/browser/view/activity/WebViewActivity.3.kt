package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.android.read.reader.model.NovelChapter
import com.android.read.utils.NovelManager
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.entity.WebTitle
import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.getGSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class WebViewActivity:BaseBindingActivity<ActivityWebviewBinding>() {
    // 阅读模式的fragment
    private var readFragment: ReadFragment? = null
    // 显示阅读fragment
    private var showReadPage: Boolean = false
    // 网页标题
    private var title: String = ""
    // 页面链接
    private var links: ArrayList<WebLink>? = null

    /**
     * 初始化阅读模式fragment，并进入阅读模式
     * @param enterImmediately Boolean 是否立即进入阅读模式
     */
    private fun initReadFragment(enterImmediately: Boolean, links: ArrayList<WebLink>?) {
        // The fragment is created only once; later calls reuse it through prepare and enter.
        if (readFragment == null){
            val readFragment = ReadFragment.newInstance(
                url,
                getCurrShelfBook(),
                binding.webView.tag as? SearchBook,
                !enterImmediately,
                false,
                links,
                false,
                intent.getBooleanExtra("listen", false),
                intent.getBooleanExtra("autoTranslate", false),
                intent.getStringExtra("translateLang") ?: "",
                intent.getParcelableArrayListExtra("shortcutList")
            )
            this.readFragment = readFragment
            readFragment.setOnReadListener(object : ReadFragment.OnReadListener {
                override fun onCloseRead(url: String?, pc: Boolean) {
                    setReadModeStatus(false)
                    // Nothing is reloaded when the returned URL is blank or already shown.
                    if (url.isNullOrBlank() || url == binding.webView.url) {
                        return
                    }
                    // The desktop user agent must be set before loadUrl so the new request is sent
                    // with it.
                    if (pc) {
                        initUserAgent(binding.webView.settings, true)
                    }
                    binding.webView.loadUrl(url)
                    setCurrUrl(url)
                }

                override fun onLoadFailed() {
                    setReadModeStatus(false)
                }

                override fun onHideAction() {
                    toggleTitleBar(false)
                }

                override fun onShowAction() {
                    toggleTitleBar(true)
                }

                override fun chapterChange(url: String?, title: String) {
                    // Content URIs point to local files, which are looked up by file name without
                    // its extension.
                    if (url != null && url.startsWith("content://")){
                        val fileName = FileUtils.getFileNameNoExtension(url)
                        lifecycleScope.launch { loadLocalChapter(fileName, this@WebViewActivity, title) }
                    } else {
                        this@WebViewActivity.lifecycleScope.launch(Dispatchers.Main) { loadRemoteChapter(this@WebViewActivity, title, url) }
                    }
                }
            })
            //添加ReadFragment
            FragmentUtils.add(supportFragmentManager, readFragment, R.id.flReadFrameLayout)
            // This waits 200 ms after the fragment is added before it is shown.
            lifecycleScope.launch {
                delay(200)
                withContext(Dispatchers.Main) { showReadFragment(this@WebViewActivity) }
            }
        } else {
            lifecycleScope.launch {
                withContext(Dispatchers.Main) { prepareReadFragment(this@WebViewActivity) }
                delay(200L)
                withContext(Dispatchers.Main) { enterReadFragment(this@WebViewActivity, links, enterImmediately) }
            }
        }
    }

    /**
     * 获取当前书架书籍
     * @return ShelfBook?
     */
    private fun getCurrShelfBook():ShelfBook?{
        // A shelf book is returned only when the tag is a CheckWebBook; anything else yields null.
        return if (binding.ivAddSource.tag is CheckWebBook) {
            if ((binding.ivAddSource.tag as CheckWebBook).shelfBook != null) {
                (binding.ivAddSource.tag as CheckWebBook).shelfBook
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * 提取阅读模式内容去下载，并进入阅读界面
     */
    private fun getContentAndEnterRead() {
        lifecycleScope.execute {
            withContext(Dispatchers.Main) { prepareReadContent(this@WebViewActivity) }
            val html = withContext(Dispatchers.Main) { loadHtmlContent(this@WebViewActivity) }
            val pageUrl = withContext(Dispatchers.Main) { loadPageUrl(this@WebViewActivity) }
            showReadPage = false

            // The page text arrives Java-escaped and may be wrapped in one pair of quotes. It is
            // unescaped, newlines are removed and the outer quotes are dropped so the rest parses
            // as a JSON object.
            val escapeContent = StringEscapeUtils.unescapeJava(html)
                .replace("\n", "")
                .let { if (it.startsWith("\"") && it.endsWith("\"")) it.substring(1, it.length - 1) else it }
            // A missing "title" or "content" key, or a non-string value, makes the casts below
            // throw. The onError handler then calls loadFailed on the reader.
            val jsonMap = getGSON().fromJson(escapeContent, HashMap::class.java) as Map<*, *>
            val chapter = NovelChapter().apply {
                name = jsonMap["title"] as String
                sort = 1
            }
            val pageContentList = arrayListOf(chapter)

            val whiteList = Safelist().addTags("img", "p")
                .addAttributes("img", "align", "alt", "height", "src", "title", "width")
            val sourceContent = jsonMap["content"] as String
            // The safelist keeps only img and p, so <br> is turned into a newline before cleaning.
            // Afterwards each <p ...> becomes a newline and </p> is removed, so "<p>a<br>b</p>"
            // ends up roughly as "\na\nb".
            val cleanContent = Jsoup.clean(sourceContent.replace("<br>".toRegex(), "\n"), whiteList)
                .replace("<p.*?>".toRegex(), "\n")
                .replace("</p>".toRegex(), "")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&")

            // The 16-character MD5 of the page URL serves as both the book id and the source id.
            // The same URL always maps to the same cached book, stored as chapter 1.
            val bookId = MD5Util.md5Encode16(pageUrl)

            // 处理并缓存内容中的图片
            WebContentUtils.cacheImage( this@WebViewActivity, cleanContent, bookId)
            val bookResponse = BookResponse().apply {
                bookid = bookId
                this.chapter = 1
                list = pageContentList
                sourceid = bookId
                bookUrl = pageUrl
            }
            NovelManager.getInstance().saveChapterFile2(bookId, bookId, 1, cleanContent)
            getAppDb().webTitleDao.insert(WebTitle(pageUrl, jsonMap["title"] as String, title_2))
            withContext(Dispatchers.Main) { enterReadPage(this@WebViewActivity, bookResponse) }
        }
            .onStart { showLoadingView() }
            .onFinally { hideLoadingView() }
            .onError { readFragment?.loadFailed() }
    }
}
