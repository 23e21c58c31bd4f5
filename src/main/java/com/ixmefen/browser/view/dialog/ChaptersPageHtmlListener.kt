/*
 * Turns the HTML of a table-of-contents page into a chapter list and passes it to a follow-up
 * task, logging progress through the loading dialog. Links whose text passes
 * WebBookUtils.checkIsToc become chapters, with URLs resolved against chaptersLink. If no chapter
 * is found, or none has a URL with a host, the raw HTML is posted to the server and the chapters
 * it returns are used instead. Local results go to NotifyChaptersWithLinkTask and server results
 * go to NotifyChapterListTask. Both tasks are launched on the dialog's lifecycle scope after
 * loadComplete.
 */
package com.ixmefen.browser.view.dialog

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SnackbarUtils
import com.ixmefen.browser.bean.ServerNovelChapter
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.netRequestApiDeferredPost
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlin.jvm.internal.Ref
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * 目录式网页内容监听器
 * @property dialog WebChaptersLoadingDialog
 * @property chaptersLink Ref.ObjectRef<String?>
 * @property scope CoroutineScope
 */
class ChaptersPageHtmlListener(private val dialog: WebChaptersLoadingDialog,
                          private val chaptersLink: Ref.ObjectRef<String?>,
                          private val scope: CoroutineScope) : InJavaScriptLocalObj.OnHtmlSourceListener {

    /**
     * The opt-in is required for typeOf<JsonObject>().javaType, which is used to build the
     * response type below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onHtmlContent(html: String) {
        dialog.addLog("内容获取成功，开始解析章节...")
        // A null chaptersLink gives an empty base URI, so relative hrefs cannot be made absolute
        // and absUrl returns an empty string for them.
        val doc: Document = Jsoup.parse(html, chaptersLink.element ?: "")
        val elements = doc.select("a")
        dialog.addLog("已解析出${elements.size}个链接")
        var count = 0
        val list = ArrayList<WebBookChapter>()
        elements.forEach {
            // Whitespace is stripped first, then any remaining characters in 0x00–0x20, so
            // "Chapter 1 Start" becomes "Chapter1Start" before the TOC check.
            val chptName = it.text().replace("\\s".toRegex(), "").replace("[\\x00-\\x20]".toRegex(), "")
            // Only whether checkIsToc returns non-null matters here; the value it returns is not
            // used.
            if (WebBookUtils.checkIsToc(chptName) != null) {
                count++
                val chapterLink = it.absUrl("href")
                list.add(WebBookChapter(chptName, chapterLink))
            }
        }
        // 统计没有有效 host 的章节链接数量
        val count1 = list.count {
            // A null url and an empty absUrl result both count as having no host.
            it.url?.let { url -> Uri.parse(url) }?.host.isNullOrBlank()
        }
        // For example, 30 matches that all lack a host give count1 == 30 == list.size, so the
        // server fallback runs; if even one link has a host, the local list is kept.
        if (list.isEmpty() || count1 == list.size) {
            dialog.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val params = Api.getNovelChapters(dialog.url, html)
                    // uid is added only when getNovelChapters did not already set one and the
                    // stored uid is non-blank.
                    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        params["uid"] =  UserDataHelper.getInstance().uid
                    }
                    params["app_version"] = "13.7"
                    params["platform"] = "android"
                    params["appid"] = "com.ixmefen.browser"
                    params["channel"] = ChannelUtils.getChannel()
                    params["open_udid"] = DeviceUtils.getAndroidID()
                    // The expiry is the current Unix time in seconds plus 12 hours, for example
                    // 1,000,000 + 43,200 = 1,043,200.
                    params["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()
                    val it = scope.netRequestApiDeferredPost(API.BASE_URL, null) { json(params) }
                    withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<JsonObject>>(it, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
                    }.run {
                        // Only code 1 reads the chapters; every other code throws, and the catch
                        // below turns that into the failed state.
                        if (code == 1) {
                            val chapters: List<ServerNovelChapter> = data.get("chapters")?.let { element ->
                                val json = GSON.toJson(element)
                                json.runCatching {
                                    // A missing chapters field or a parse failure yields an empty
                                    // list instead of an exception, which leads to the warning
                                    // branch rather than loadFailed.
                                    GSON.fromJson<Any>(json, ParameterizedTypeImpl(ServerNovelChapter::class.java)) as? List<ServerNovelChapter>
                                }.getOrElse {
                                    listOf()
                                }
                            } ?: listOf()
                            val lists = chapters.map { element ->
                                WebBookChapter(element.name, element.link)
                            }
                            if (lists.isNotEmpty()) {
                                // count is reused here to hold the server chapter total for the
                                // log line.
                                count = lists.size
                                withContext(Dispatchers.Main) {
                                    dialog.addLog("共获取到${count}个章节")
                                    dialog.addLog("解析完成，即将跳转")
                                    dialog.loadComplete()
                                }
                                // The follow-up task is launched as a separate coroutine after
                                // loadComplete and is not awaited.
                                dialog.lifecycleScope.launch(Dispatchers.Main) {
                                    NotifyChapterListTask(dialog, lists, chaptersLink, html)()
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    val text = "未能识别该网页的目录样式，请尝试手动添加网页到书架"
                                    dialog.dismiss()
                                    SnackbarUtils.showWarning(dialog.requireActivity(), text)
                                }
                            }
                        }  else if (code == -10001) {
                            // Observers of LoginFailureLiveData are notified first, and the dialog
                            // still ends in loadFailed through the catch.
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(code, msg)
                        } else {
                            throw ServerException(code, msg)
                        }
                    }
                } catch (e: Exception) {
                    // Every exception, including the ServerException thrown above, is reported on
                    // the main thread with the same log text and loadFailed call as
                    // ChapterFailureListener.
                    withContext(Dispatchers.Main) {
                        dialog.addLog("获取目录网页内容失败")
                        dialog.loadFailed()
                    }
                }
            }
        } else {
            dialog.addLog("共获取到${count}个章节")
            dialog.addLog("解析完成，即将跳转")
            // Unlike the server path, this branch calls loadComplete on the calling thread without
            // switching dispatchers.
            dialog.loadComplete()
            dialog.lifecycleScope.launch(Dispatchers.Main) {
                NotifyChaptersWithLinkTask(dialog, list, chaptersLink, html)()
            }
        }
    }
}
