/*
 * Backs the reading screen. Its constructor loads two language tables from assets, and its methods
 * fetch chapter text and chapter lists, prefetch nearby chapters into the chapter file cache,
 * record recent web reads and work out previous and next links for web pages. Results reach the
 * screen through the LiveData fields or through callbacks the caller passes in. Call
 * init(lifecycleOwner, loadView) before getVoiceList, because that method binds to the stored
 * lifecycleOwner. The two language lists are filled on IO threads under synchronized blocks, so
 * getLanguage may find them empty and return the code it was given until loading ends.
 */
package com.ixmefen.browser.vm

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.android.read.reader.model.NovelChapter
import com.android.read.utils.NovelManager
import com.melmezo.core.base.BaseObservableViewModel
import com.melmezo.core.http.DefaultCipherKeys
import com.melmezo.core.listener.LoadView
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.logD
import com.melmezo.core.utils.subscribeTo
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.ChooseLanguageItem
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.bean.db.entity.ReadRecordWeb
import com.ixmefen.browser.http.HttpRequest
import com.ixmefen.browser.http.HttpUtils
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.localBook.LocalBook
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class ReadViewModel : BaseObservableViewModel() {

    /**
     * Set only by init(). getVoiceList reads it, and reading it before init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * getLanguage searches this list when googleTranslate is true and languagesMac otherwise. Each
     * list is filled once by a coroutine started in the constructor.
     */
    private val languages = arrayListOf<ChooseLanguageItem>()
    private val languagesMac = arrayListOf<ChooseLanguageItem>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val languageStr = MyApplication.context.assets.open("language.txt").bufferedReader()
                .use { it.readText() }
            // Lines are split on "\n" only, and each line is then split on runs of whitespace. A
            // line with leading or trailing whitespace, including a trailing carriage return,
            // gives an extra empty token and is skipped by the size check below.
            val split = languageStr.split("\n")
            val temp = arrayListOf<ChooseLanguageItem>()
            for (s in split) {
                val tt = s.split("\\s+".toRegex())
                // Only lines with exactly two whitespace-separated tokens (name and code) are
                // kept. Any other line is skipped.
                if (tt.size == 2) {
                    temp.add(ChooseLanguageItem(tt[0], tt[1], false))
                } else {
                    logD("")
                }
            }
            // The items are parsed into a local list first and appended in one locked step, so
            // getLanguage sees either no entries or all of them, never a partial list.
            synchronized(languages) { languages.addAll(temp) }
        }
        viewModelScope.launch(Dispatchers.IO) {
            val languageStr =
                MyApplication.context.assets.open("language_mac.txt").bufferedReader().use { it.readText() }
            val split = languageStr.split("\n")
            val temp = arrayListOf<ChooseLanguageItem>()
            for (s in split) {
                val tt = s.split("\\s+".toRegex())
                if (tt.size == 2) {
                    temp.add(ChooseLanguageItem(tt[0], tt[1], false))
                } else {
                    logD("")
                }
            }
            synchronized(languagesMac) { languagesMac.addAll(temp) }
        }
    }

    /**
     * Picks a list by googleTranslate and returns the name of the first item whose lang equals the
     * argument. With no match, or before the list has loaded, the argument comes back unchanged,
     * so "xx" returns "xx".
     */
    fun getLanguage(lang: String, googleTranslate: Boolean): String {
        val languagesTemp = if (googleTranslate) languages else languagesMac
        return synchronized(languagesTemp) { languagesTemp.firstOrNull { it.lang == lang }?.name } ?: lang
    }

    val chapters = MutableLiveData<Pair<BookResponse, ArrayList<NovelChapter>>>()
    val startRead = MutableLiveData<Boolean>()
    val startTts = MutableLiveData<Boolean>()
    val showChooseSource = MutableLiveData<Boolean>()
    val webReadContent = MutableLiveData<BookResponse>()

    /**
     * loadView is a field of the base view model. It is stored here for getShortcutLinks and the
     * loading calls in getVoiceList.
     */
    fun init(lifecycleOwner: LifecycleOwner, loadView: LoadView) {
        this.lifecycleOwner = lifecycleOwner
        this.loadView = loadView
    }

    /**
     * The voice list is cached as a JSON string under "xf_tts_voice". With no cache, startTts
     * fires only after the list is fetched and stored, and a failure shows a toast instead. With a
     * cache, startTts fires at once, and the list is refreshed in the background with failures
     * only logged.
     */
    fun getVoiceList() {
        val xfTtsVoice = SPStaticUtils.getString("xf_tts_voice")
        if (xfTtsVoice.isNullOrBlank()) {
            HttpRequest.post("novel_voice").asRequest().compose(RxUtils.rxTranslate2List(TtsNameKey::class.java))
                .map { t ->
                    SPStaticUtils.put("xf_tts_voice", JSONObject.toJSONString(t))
                }
                .compose(RxUtils.rxSchedulerHelper())
                .`as`(RxUtils.bindLifecycleOwner(lifecycleOwner))
                .subscribeTo({
                    hideLoadingView()
                    ToastUtils.showShort("获取语音列表失败:${it.message}")
                }, onStart = {
                    showLoadingView()
                }) {
                    hideLoadingView()
                    startTts.value = true
                }
        } else {
            startTts.value = true
            HttpRequest.post("novel_voice").asRequest().compose(RxUtils.rxTranslate2List(TtsNameKey::class.java))
                .map { t ->
                    SPStaticUtils.put("xf_tts_voice", JSONObject.toJSONString(t))
                }
                .compose(RxUtils.rxSchedulerHelper())
                .`as`(RxUtils.bindLifecycleOwner(lifecycleOwner))
                .subscribeTo({
                    logD("")
                }, onStart = {}) {}
        }
    }

    fun addRemark(bookId: String?, chapter: Int, beginPos: Int, endPos: Int, content: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            ReadRemark.addRemarkRecord(bookId, chapter, beginPos, endPos, content)
        }
    }

    /**
     * Records a web read only when a web title is stored for the book URL. When the recent list
     * has three or more entries, its last entry is deleted before the insert, so a list of three
     * stays at three.
     */
    fun saveReadRecord(bookResponse: BookResponse) {
        Observable.just(bookResponse).map {
            val webTitle = appDb.webTitleDao.getWebTitleUrl(bookResponse.bookUrl ?: "")
            if (webTitle != null) {
                val uir = bookResponse.bookUrl ?: ""
                val lastPathSegment = Uri.parse(uir).lastPathSegment ?: ""
                val substring = uir.substring(0, uir.length - lastPathSegment.length)
                val uri = Uri.parse(uir)
                val site = uri.scheme + "://" + (uri.host ?: "")
                val recentEntities = appDb.readRecordWebDao.getRecentEntities()
                if (recentEntities.size >= 3) {
                    appDb.readRecordWebDao.delete(recentEntities.last())
                }
                appDb.readRecordWebDao.insert(
                    ReadRecordWeb(
                        bookResponse.bookUrl ?: "",
                        webTitle.title ?: "",
                        webTitle.webTitle ?: "",
                        site,
                        substring
                    )
                )
                // postValue is used because this map step does not run on the main thread.
                AddBookMarkLiveData.get().postValue(true)
            }
        }.compose(RxUtils.rxSchedulerHelper()).subscribeTo {}
    }

    /**
     * Prefetches, in parallel, the chapters from currChapter - 1 to currChapter + 3 (1-based) that
     * have no cached chapter file. For currChapter 1 the range is 0..4, so 0 is dropped and
     * chapters 1 to 4 are fetched when the list has at least four. Type 512 loads each chapter
     * from its sourceUrl, and other types read it from the locally stored book.
     */
    fun getRecentChapterContent(bookResponse: BookResponse, currChapter: Int, lifecycleOwner: LifecycleOwner) {
        if (bookResponse.bookType == 512) {
            val jobList = arrayListOf<Observable<String>>()
            for (i in currChapter - 1..currChapter + 3) {
                if (i in (1..bookResponse.list.size) &&
                    NovelManager.getInstance().getChapterFile(bookResponse.bookid, bookResponse.sourceid, i) == null
                ) {
                    val chapter = bookResponse.list.get(i - 1)
                    jobList.add(
                        Observable.just("").flatMap {
                            // This map becomes the encrypted "auth" query parameter. expired_date
                            // is the current time in seconds plus 43200, that is, twelve hours
                            // ahead.
                            val map = HashMap<String, String>()
                            map["username"] = UserDataHelper.getInstance().userInfo?.u_name ?: ""
                            map["uid"] = UserDataHelper.getInstance().userInfo?.u_uid ?: ""
                            map["app_version"] = "13.7"
                            map["platform"] = "android"
                            map["appid"] = "com.ixmefen.browser"
                            map["channel"] = ChannelUtils.getChannel()
                            map["open_udid"] = DeviceUtils.getAndroidID()
                            val expiredDate = System.currentTimeMillis() / 1000 + 43200 //有效期
                            map["expired_date"] = expiredDate.toString()
                            val mapStr = GSON.toJson(map)
                            val apiToken = "YOUR_CIPHER_IV"
                            val id = "YOUR_CIPHER_KEY"
                            var appKey: String? = ""
                            val encodeBody = HttpUtils.encodeBody(mapStr, DefaultCipherKeys(appKey, id, apiToken))
                            WebContentUtils.getWebContentObservable(
                                Uri.parse(
                                    chapter.sourceUrl ?: ""
                                ).buildUpon()
                                    .appendQueryParameter("auth", encodeBody).build().toString()
                            )
                        }.map { s ->
                            val content = if (s.isEmpty()) chapter.name else s
                            NovelManager.getInstance()
                                .saveChapterFile2(bookResponse.bookid ?: "", bookResponse.sourceid, i, content)
                            return@map ""
                        }.subscribeOn(Schedulers.io()))
                }
            }
            // Each source observable subscribes on the IO scheduler, so zip runs them
            // concurrently. Its result is discarded, and errors are only logged.
            Observable.zip(jobList) { _: Array<Any> -> return@zip "" }
                .compose(RxUtils.rxSchedulerHelper())
                .`as`(RxUtils.bindLifecycleOwner(lifecycleOwner))
                .subscribeTo({
                    logD("")
                })
        } else {
            val jobList = arrayListOf<Observable<String>>()
            // Books not found in the database by bookUrl are not prefetched at all.
            val book = appDb.bookDao.getBookByBookUrl(bookResponse.bookUrl ?: "")
            if (book != null) {
                for (i in currChapter - 1..currChapter + 3) {
                    if (i in (1..bookResponse.list.size) &&
                        NovelManager.getInstance().getChapterFile(bookResponse.bookid, bookResponse.sourceid, i) == null
                    ) {
                        val chapter = bookResponse.bookChapters.get(i - 1)
                        jobList.add(
                            Observable.just("").map { s ->
                                var content = LocalBook.getContent(book, chapter)
                                if (content.isNullOrBlank()) {
                                    content = chapter.title
                                }
                                // The local cache uses the 16-character MD5 of the book URL as
                                // both the book id and the source id.
                                val name = MD5Util.md5Encode16(book.bookUrl)
                                NovelManager.getInstance().saveChapterFile2(name, name, i, content)
                                return@map ""
                            }.subscribeOn(Schedulers.io()))
                    }
                }
                Observable.zip(jobList) { _: Array<Any> -> return@zip "" }
                    .compose(RxUtils.rxSchedulerHelper())
                    .`as`(RxUtils.bindLifecycleOwner(lifecycleOwner))
                    .subscribeTo({
                        logD("")
                    })
            }
        }
    }

    /**
     * Resolves the previous and next URLs in this order: from the given links list, then from a
     * stored chapter record, then by parsing the page. The listener is called by whichever step
     * succeeds first.
     */
    fun getLastNextUrl(
        viewGroup: ViewGroup,
        url: String?,
        links: ArrayList<WebLink>?,
        listener: OnLastNextUrlListener
    ) {
        if (!links.isNullOrEmpty()) {
            // If url is not in links, index is -1. The previous link is then "" and the next link
            // is links[0].
            val index = links.indexOfFirst { it.link == url }
            val lastLink = links.getOrNull(index - 1)?.link ?: ""
            val nextLink = links.getOrNull(index + 1)?.link ?: ""
            listener.onUrlListener(lastLink, nextLink)
            return
        }

        // A chapter kept by the chapter list's download has its previous and next URLs stored with it.
        if (!url.isNullOrBlank()) {
            appDb.webChapterNextLastDao.getItemByUrl(url)?.let {
                listener.onUrlListener(it.lastUrl, it.nextUrl)
                return
            }
        }
        // Falls back to reading the page in viewGroup. The listener is called from there.
        WebContentUtils.getNextLastUrl(viewGroup, viewModelScope, url ?: "", listener)
    }

    /**
     * For type 512, the auth parameter is built on the caller's thread before the coroutine
     * starts. startRead is set only on success. Other types pass loadView to
     * ReadViewModelgetChapterContent5 on an IO coroutine, and nothing more is done here.
     */
    fun getChapterContent(
        viewGroup: ViewGroup,
        bookResponse: BookResponse,
        chapter: Int,
        loadView: LoadView
    ) {
        // The loading view is shown immediately and again in onStart, so it appears before the
        // coroutine is scheduled.
        loadView.showLoadingView()
        if (bookResponse.bookType == 512) {
            val map = HashMap<String, String>()
            map["username"] = UserDataHelper.getInstance().userInfo?.u_name ?: ""
            map["uid"] = UserDataHelper.getInstance().userInfo?.u_uid ?: ""
            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            val expiredDate = System.currentTimeMillis() / 1000 + 43200 //有效期
            map["expired_date"] = expiredDate.toString()
            val mapStr = GSON.toJson(map)
            val apiToken = "YOUR_CIPHER_IV"
            val id = "YOUR_CIPHER_KEY"
            var appKey: String? = ""
            val encodeBody = HttpUtils.encodeBody(mapStr, DefaultCipherKeys(appKey, id, apiToken))
            viewModelScope.execute {
                ReadViewModelgetChapterContent1(bookResponse, chapter, encodeBody, viewGroup)
            }.onStart {
                loadView.showLoadingView()
            }.onSuccess {
                loadView.hideLoadingView()
                startRead.value = true
            }.onError {
                it.printStackTrace()
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                ReadViewModelgetChapterContent5(bookResponse, chapter, loadView)
            }
        }
    }

    fun getShortcutLinks(
        shortCutItem: ArrayList<ShortCutItem>, viewGroup: ViewGroup,
        fragmentManager: FragmentManager,
        success: (ArrayList<WebLink>) -> Unit
    ) {
        // Uses the loadView stored by init(). If it is null, no loading view is shown.
        loadView?.showLoadingView()

        // Shortcut items are processed one after another, and the combined list is handed to
        // success on the main thread.
        viewModelScope.execute {
            val links = arrayListOf<WebLink>()
            shortCutItem.forEach { item ->
                links.addAll(getWebLinks(item))
            }
            withContext(Dispatchers.Main) {
                loadView?.hideLoadingView()
                success.invoke(links)
            }
        }
    }

    /**
     * Collects the links of the shortcut's pages, without blocked names and link patterns.
     */
    suspend fun getWebLinks(shortCutItem: ShortCutItem): List<WebLink> {
        // A malformed links string is not caught here and fails the whole call. Malformed key or
        // link rules fall back to empty lists, so nothing is filtered by them.
        val links = arrayListOf<WebLink>()
        val urls = JSONObject.parseArray(shortCutItem.links, String::class.java)
        val keys = try {
            if (shortCutItem.keyRules.isNotBlank()) {
                JSONObject.parseArray(shortCutItem.keyRules, String::class.java).filter { it.isNotBlank() }
            } else {
                arrayListOf<String>()
            }
        } catch (e: Exception) {
            arrayListOf<String>()
        }
        val linkRules = try {
            if (shortCutItem.linkRules.isNotBlank()) {
                JSONObject.parseArray(shortCutItem.linkRules, String::class.java).filter { it.isNotBlank() }
            } else {
                arrayListOf<String>()
            }
        } catch (e: Exception) {
            arrayListOf<String>()
        }
        //链接
        urls.forEach { url ->
            val html = WebContentUtils.getWebHtml(url)
            // Passing url as the base URI lets absUrl resolve relative hrefs. Anchors with no
            // resolvable href, a javascript: link or blank text are dropped.
            val select = Jsoup.parse(html, url).select("a")
            val temp = arrayListOf<WebLink>()
            select.forEach { ele ->
                val link = ele.absUrl("href")
                if (link.isNotBlank() && !link.startsWith("javascript", true) && ele.text().isNotBlank()) {
                    //过滤不可用的
                    temp.add(WebLink(link, ele.text()))
                }
            }
            //去重
            val distinct = temp.distinctBy { it.link }
            //过滤不需要的
            val filter = distinct.filter { link ->
                !keys.contains(link.name) && linkRules.none { (link.link ?: "").contains(it) }
            }
            // Duplicates are removed per page only, so the same link from two pages can appear
            // twice. A link is dropped when its text equals a key exactly or its URL contains any
            // link rule.
            links.addAll(filter)
        }

        // When skipRead is 1, every link already in the web history is removed. This means one
        // database lookup per link.
        return if (shortCutItem.skipRead == 1) {
            //过滤已经阅读的
            links.filter { link -> appDb.webHistoryDao.getItemByUrl(link.link ?: "") == null }
        } else {
            links
        }
    }

    suspend fun getWebChapterContent(
        coroutineScope: CoroutineScope, bookInfo: SearchBook?,
        viewGroup: ViewGroup,
        url: String?,
        html: String? = null,
        links: List<WebLink>? = null,
        fragmentManager: FragmentManager? = null,
        startCallback: (() -> Unit)? = null,
        progressCallback: ((Int) -> Unit)? = null,
        errorCallback: ((String) -> Unit)? = null,
        finishCallback: (() -> Unit)? = null
    ) {
        // Builds the BookResponse from the page, or from html when given, and reports progress
        // through the callbacks.
        val bookResponse = WebContentUtils.getWebContent(
            coroutineScope, viewGroup, url ?: "", html, bookInfo, fragmentManager,
            startCallback, progressCallback, errorCallback, finishCallback
        )
        // Both branches post the same two values. The list branch also sets the previous and next
        // book URLs, using the same index rule as getLastNextUrl.
        if (!links.isNullOrEmpty()) {
            val index = links.indexOfFirst { it.link == url }
            val lastLink = links.getOrNull(index - 1)?.link ?: ""
            bookResponse.lastBookUrl = lastLink
            val nextLink = links.getOrNull(index + 1)?.link ?: ""
            bookResponse.nextBookUrl = nextLink
            // postValue is used because this suspend function may run off the main thread.
            webReadContent.postValue(bookResponse)
            showChooseSource.postValue(true)
        } else {
            webReadContent.postValue(bookResponse)
            showChooseSource.postValue(true)
        }
    }

    fun getBookChapters(
        loadView: LoadView,
        viewGroup: ViewGroup,
        bookInfo: BookInfo,
        lifecycleOwner: LifecycleOwner,
        chapter: Int = -1
    ) {
        // Without a source, the method shows a toast and loads nothing.
        if (bookInfo.source == null) {
            ToastUtils.showShort("无有效源")
            return
        }
        val bookId = bookInfo.id.toString()
        // The progress key is the 16-character MD5 of the book id as a string, so id 42 is keyed
        // by the hash of "42".
        val md5Encode16 = MD5Util.md5Encode16(bookId)
        if (chapter != -1) {
            // When a starting chapter is given, progress is saved before loading so reading opens
            // at that chapter. The insert runs on the calling thread.
            appDb.readProgressDao.insert(ReadProgress(md5Encode16, chapter, 0, 0))
        }
        // The work is tied to the given lifecycleOwner rather than to viewModelScope. Errors are
        // only printed, and the loading view is hidden on success.
        lifecycleOwner.execute {
            ReadViewModelGetBookChapters1(bookId, bookInfo, viewGroup, md5Encode16, chapter, this@ReadViewModel).invoke()
        }.onStart {
            loadView.showLoadingView()
        }.onSuccess {
            // 完成加载
            loadView.hideLoadingView()
        }.onError {
            it.printStackTrace()
        }
    }

    fun getChapters(loadView: LoadView, lifecycleOwner: LifecycleOwner, book: Book) {
        // The execute overload that takes loadView is given it, and the loading work is delegated
        // to ReadViewModelgetChapters1.
        lifecycleOwner.execute(loadView) {
            ReadViewModelgetChapters1(book)
        }
    }

    fun saveProgress(
        chapter: Int,
        percent: Double,
        totalChapter: Int,
        fid: String,
        shareFid: String,
        fromUid: String
    ) {
        // Reading progress is not stored here.
    }

}
