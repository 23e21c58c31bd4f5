/*
 * Pulls the readable article out of a web page in an off-screen WebView and stores it as a
 * one-chapter book. getWebContent loads the URL and, on the first finished page, injects
 * Readability.js from assets and then runs it. The parsed content and title go through the
 * "java_obj" JavaScript interface to a listener. That listener reduces the HTML to plain text,
 * publishes a BookResponse, saves the chapter file and posts startRead. One WebView is reused
 * across calls and destroyed in onCleared.
 */
package com.ixmefen.browser.vm

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.android.read.reader.model.NovelChapter
import com.android.read.utils.NovelManager
import com.melmezo.core.base.BaseObservableViewModel
import com.melmezo.core.listener.LoadView
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.livedata.BookResponseLiveData

import java.io.BufferedReader
import java.io.InputStreamReader

import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class WebContentViewModel: BaseObservableViewModel() {
    /**
     * Created lazily with the application context on the first call, then reused for later URLs.
     */
    private var webView: WebView? = null
    /**
     * Reset on each getWebContent call so that the script is injected only on the first page
     * finish, not on later ones.
     */
    private var first = true
    /**
     * Set to true once the extracted chapter has been saved, so observers can start reading.
     */
    var startRead = MutableLiveData<Boolean>()
    fun getWebContent(activity: AppCompatActivity, url: String,loadView: LoadView) {
        loadView.showLoadingView()
        first = true
        if (webView == null) {
            webView = WebView(activity.applicationContext)
            webView!!.settings.javaScriptEnabled = true
            webView!!.settings.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.0.0 Safari/537.36 Edg/109.0.1518.61"
        }
        webView!!.loadUrl(url)
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, s: String?) {
                super.onPageFinished(view, s)
                if (first) {
                    val js = getFromAssets(view.context, "Readability.js") //插件代码
                    // The parse call runs only in the callback of the library evaluation, so the
                    // Readability class already exists; a missing asset gives an empty script.
                    view.evaluateJavascript(js ?: "") {
                        // The parsed article's content and title are handed to the object
                        // registered as java_obj below.
                        view.evaluateJavascript("var article = new Readability(document).parse();\n" +
                                "window.java_obj.getContent(article.content,article.title);") {

                        }
                    }
                    first = false
                }
            }
        }
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }
        }
        val javaScriptLocalObj = InJavaScriptLocalObj()
        javaScriptLocalObj.setOnHtmlContentListener(object : InJavaScriptLocalObj.OnHtmlContentListener {
            // Builds a single chapter named after the page title, with sort 1 and chapter number
            // 1.
            override fun onHtmlContent(html: String, title: String) {
                loadView.hideLoadingView()
                val lists: ArrayList<NovelChapter> = ArrayList<NovelChapter>()
                var chater = NovelChapter()
                chater.name = title
                chater.sort = 1
                lists.add(chater)
                // Only p and img tags survive cleaning; img keeps just the listed attributes, and
                // all other markup is stripped.
                val safelist: Safelist = Safelist().addTags("img")
                    .addTags("p")
                    .addAttributes(//设置<img > 标签的属性
                        "img",
                        "align",  /*  居中、居右、居左、通底线、等等 */
                        "alt",  /* 图片的文本信息 */
                        "height",  /* 图片的高度 */
                        "src",  /* 图片的路径 */
                        "title",  /* 图片的文本信息 */
                        "width"
                    )
                var clean = Jsoup.clean(html, safelist)
                // Opening p tags become line breaks and closing tags are removed, so
                // "<p>A</p><p>B</p>" turns into "\nA\nB".
                clean = clean.replace("<p.*?>".toRegex(), "\n")
                clean = clean.replace("</p>".toRegex(), "")
                // Only these two entities are decoded; any others stay as written.
                clean = clean.replace("&nbsp;", " ")
                clean = clean.replace("&amp;", "&")
                var bookResponse = BookResponse()
                // A 16-character MD5 of the URL is the book id and the source id, so the same URL
                // always gives the same id.
                var bookid = MD5Util.md5Encode16(url)
                bookResponse.bookid = bookid
                bookResponse.bookUrl = url
                bookResponse.chapter = 1
                bookResponse.list = lists
                bookResponse.sourceid = bookid
                BookResponseLiveData.get().setValue(bookResponse)
                NovelManager.getInstance().saveChapterFile2(bookid, bookid, 1, clean)
                startRead.postValue(true)
            }
        })
        // Makes the listener object reachable from page scripts as window.java_obj, the name used
        // by the injected parse call.
        webView!!.addJavascriptInterface(javaScriptLocalObj, "java_obj")
    }

    override fun onCleared() {
        super.onCleared()
        // Nulled after destroy so that a later getWebContent call builds a new WebView.
        webView?.destroy()
        webView = null
    }

    /**
     * Reads an asset as text and appends "\n" after each line; any failure, including a null name,
     * is printed and gives "".
     */
    private fun getFromAssets(context: Context, fileName: String?): String? {
        return try {
            val inputReader = InputStreamReader(context.resources.assets.open(fileName!!))
            val bufReader = BufferedReader(inputReader)
            bufReader.use {
                var line: String? = ""
                var Result = ""
                while (bufReader.readLine().also { line = it } != null) Result += line + "\n"
                Result
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
