package com.ixmefen.browser.view.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.read.reader.BaseReadView
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.CurrBookInfo
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.livedata.TtsStatusLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.request
import com.ixmefen.browser.view.read.ScrollReadView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.Regex

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {
    var shelfBook: ShelfBook? = null
    var listener: OnReadListener? = null
    lateinit var scrollReadView: ScrollReadView
    lateinit var readView: BaseReadView
    var startReadTime: Long = 0
    var translateDisposable: Disposable? = null
    private var translateFrom: String? = null
    private var translateTo: String? = null
    private var googleTranslate = false
    private val dots: ArrayList<String>
    private val maxTranslateNum: Int
    private var loadingDisposable: Disposable? = null


    interface OnReadListener {
        fun onCloseRead(url: String, pc: Boolean = false)
        fun chapterChange(url: String, title: String)
        fun onShowAction()
        fun onHideAction()
        fun onLoadFailed()
    }

    fun checkTtsService() {
        if (null != TtsService.getInstance() && TtsStatusLiveData.get()
                .getValue() != TtsStatusLiveData.TtsStatus.STOP
        ) {
            // LiveData value assignment must happen on the main thread. If the fragment has no
            // activity, nothing is pushed.
            this.activity?.runOnUiThread {
                TtsInfoLiveData.get().value = CurrBookInfo(
                    if (this.shelfBook?.book != null) this.shelfBook?.book?.name
                        ?: "" else this.getCurrTitle(),
                    this.getCurrTitle(),
                    this.shelfBook?.book?.cover ?: "",
                    this.readView.hasNextChapter(),
                    this.readView.hasPreviousChapter()
                )
                TtsService.getInstance()?.updateInfo()
            }
        }
    }

    private fun checkTranslate(content: String): List<String> {
        val lines = arrayListOf<String>()
        // Blocks wrapped in ▣ markers are removed before splitting
        val contents = content.replace("▣.*?▣".toRegex(), "")
        lines.addAll(spiltLineToTranslate(contents))
        // Blank chunks, such as an empty one flushed before an oversized first piece, are dropped
        // here.
        return lines.filter { it.trim().isNotBlank() }
    }

    private fun spiltLineToTranslate(content: String): List<String> {
        // Each delimiter is escaped so punctuation that is also a regex metacharacter matches
        // literally.
        val regex = dots.joinToString("|") { Regex.escape(it) }
        // The lookbehind splits after each delimiter, so every piece keeps its ending punctuation.
        val list = ("(?<=$regex)").toRegex().split(content).filter { it.isNotBlank() }
        val contents = arrayListOf<String>()
        val builder = StringBuilder()
        list.forEach { line ->
            if (builder.length + line.length + 1 > maxTranslateNum) {
                contents.add(builder.toString())
                builder.clear()
            }
            builder.append(line)
        }
        if (builder.isNotEmpty()) {
            contents.add(builder.toString())
        }
        return contents
    }

    fun translateContentAndTitle(
        content: String,
        title: String,
        successListener: DialogAction.ActionListener
    ) {
        var currTitle = title
        val lines = arrayListOf<String>()
        Observable.just("").flatMap {
            lines.addAll(checkTranslate(content))
            val url = if (googleTranslate) Api.translate(
                URLEncoder.encode(title),
                translateFrom,
                translateTo
            )
            else Api.translateMac(
                URLEncoder.encode(title),
                translateFrom,
                translateTo
            )
            // If the title request fails, the original title is used instead.
            url.request().onErrorReturnItem(title).map {
                currTitle = it
            }.subscribeOn(Schedulers.io())
        }.flatMap {
            val translates = arrayListOf<Observable<String>>()
            val translateLines = arrayListOf<String>()
            // One empty slot per line, so results can be written back by index and keep source
            // order even though the merged requests finish in any order.
            lines.forEach { translateLines.add("") }
            lifecycleScope.launch(Dispatchers.Main) {
                readView.setTranslating(true)
                readView.setTranslateFinishTime(0)
            }
            var translateFinishNum = 0
            lines.forEachIndexed { index, s ->
                if (s.startsWith("▣")) {
                    translateLines[index] = s
                    translates.add(Observable.just(s))
                } else {
                    val url = if (googleTranslate) Api.translate(
                        URLEncoder.encode(s),
                        translateFrom,
                        translateTo
                    )
                    else Api.translateMac(
                        URLEncoder.encode(s),
                        translateFrom,
                        translateTo
                    )
                    // A failed request yields the untranslated line, so one failure leaves that
                    // line as is and does not fail the whole merge.
                    val model = url.request().onErrorReturnItem(s).map {
                        translateFinishNum += 1
                        lifecycleScope.launch(Dispatchers.Main) {
                        }
                        translateLines[index] = it
                        it
                    }
                    translates.add(model.subscribeOn(Schedulers.io()))
                }
            }
            // The requests run concurrently on io threads; toList waits for every one before the
            // text is joined line by line in the original order.
            Observable.merge(translates).toList().toObservable().map {
                val builder = StringBuilder()
                translateLines.forEach {
                    builder.append(it).append("\n")
                }
                builder.toString()
            }
        }.transform(this).subscribeTo(
            onNext = {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Translated title, then a blank line, then the body.
                    readView.setTranslateContent("$currTitle\n\n$it")
                    successListener.next()
                }
            },
            onSubscribe = {
                readView.setTranslating(true)
                translateDisposable = it
                lifecycleScope.launch(Dispatchers.Main) {
                    readView.setTranslateFinishTime(0)
                }
            },
            onError = {
                readView.setTranslating(false)
                lifecycleScope.launch(Dispatchers.Main) {
                    readView.setTranslateFinishTime(0)
                    readView.setTranslateTotalTime(0)
                }
                ToastUtils.showShort("翻译失败：" + it.message)
            }
        )
    }

    fun getLoadingDisposable(): Disposable? {
        return this.loadingDisposable
    }

    fun setLoadingDisposable(disposable: Disposable?) {
        this.loadingDisposable = disposable
    }

    fun hideLoadingContent() {
        loadingDisposable?.dispose()
        // The previous timer is disposed first, so only the latest call hides the loading text,
        // one second later.
        Observable.timer(1, TimeUnit.SECONDS).transform(this)
            .subscribeTo(onSubscribe = {
                this.loadingDisposable = it
            }, onNext = {
                binding.tvLoadingContent.gone()
            })
    }

    fun exitRead() {
        val url: String
        url = if (SettingManager.getInstance().flipStyle == 3) {
            scrollReadView.currUrl
        } else {
            // readView may not be initialized yet, in which case an empty url is reported.
            if (::readView.isInitialized) readView.currUrl else ""
        }
        listener?.onCloseRead(url)
        shelfBook?.let {
            // Reading time is only reported when the book has a sourceid. Request errors are
            // ignored.
            it.sourceid?.let {
                val duration =
                    (System.currentTimeMillis() / 1000) - startReadTime
                scope {
                    Api.exitReading(duration, it).request()
                }.catch { }
            }
        }
    }

}
