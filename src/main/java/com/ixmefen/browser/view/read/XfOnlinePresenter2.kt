/*
 * Reads book pages aloud through a remote speech service: text is posted to the chosen voice's
 * endpoint, which returns an audio path that is downloaded, decoded to PCM and handed to an
 * AudioPlayer. startReading cuts the current page into a short first chunk so playback can start
 * early, keeps the rest of the page as a remainder, and prepares the next page. The first chunk's
 * decode success starts the remainder request, or the next-page request when there is no
 * remainder, and the remainder's success starts the next-page request. Text that crosses a page
 * edge is moved so each request ends on punctuation, and the unfinished tail is carried in
 * lastSentence. When the player finishes, it either turns to the pre-decoded next page or waits in
 * pendingLastPath until that decode lands, while stopReading cancels requests, drops posted page
 * turns and deletes the voice directory.
 */
package com.ixmefen.browser.view.read

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.subscribeTo
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.http.HttpRequest
import com.ixmefen.browser.http.TtsHttp
import com.ixmefen.browser.view.read.decode.AudioDecode
import com.ixmefen.browser.view.read.decode.DecodeOperateInterface
import io.reactivex.disposables.Disposable
import java.io.File
import java.net.URLEncoder
import okhttp3.Request

/**
 * 讯飞在线朗读2
 */
class XfOnlinePresenter2 : AbsTTSPresenter() {

    /**
     * Handles of the latest first-chunk, next-page and remainder subscriptions. Each is also added
     * to disposables, so stopReading cancels it through both routes.
     */
    private var firstDisposable: Disposable? = null
    private var nextDisposable: Disposable? = null
    private var firstLeftDisposable: Disposable? = null
    /**
     * Sent as the "key" parameter and used to look up ttsUrl. Replaced from SettingManager on
     * every init.
     */
    private var voice = ""
    /**
     * Sent as the "speed" parameter. It stays at 50 only until init reads the saved value.
     */
    private var speed = 50
    private var audioPlayer: AudioPlayer? = null
    private var isFirst = true
    /**
     * Path of the decoded next-page PCM file. While it is non-blank, startReading treats the
     * session as continuing and synthesizes the next page instead of the current one. deInit,
     * setVoicer and setSpeed clear it, and so does startReading when no next page exists.
     */
    private var nextPlayPath = ""
    /**
     * Every subscription is appended here in onSubscribe, and stopReading disposes all of them.
     */
    private var disposables = arrayListOf<Disposable>()
    /**
     * Rest of the current page after the first chunk, plus any next-page text up to that page's
     * first punctuation. getTtsUrl requests it after the first chunk plays, and stopReading resets
     * it.
     */
    private var firstPageLeftContent = ""
    /**
     * In-memory PCM of the next page. Null means it is not decoded yet, which makes the player
     * callback wait through pendingLastPath.
     */
    private var nextAudioData: ByteArray? = null
    /**
     * Unfinished trailing text cut from the next page at its last punctuation mark. startReading
     * prepends it when that page is synthesized, so no request ends mid-sentence.
     */
    private var lastSentence = ""
    /**
     * Each request path has its own counter. They are compared with == 3, so the counts 0, 1, 2
     * and 3 give four attempts before the error is reported.
     */
    private var firstTtsRetryCount = 0
    private var nextPageRetryCount = 0
    private var ttsRetryCount = 0
    /**
     * Endpoint for the current voice. It is empty when the voice is not found in voiceList.
     */
    private var ttsUrl = ""
    /**
     * Posts the page-turn callback to the main thread. stopReading removes whatever is still
     * queued.
     */
    private val handle = Handler(Looper.getMainLooper())
    /**
     * Path of the audio that finished before the next page was decoded. The next-page
     * decodeSuccess consumes it and turns the page.
     */
    private var pendingLastPath: String? = null
    private lateinit var voiceList: List<TtsNameKey>

    init {
        // Engine id used as the key for saved voice and speed, and passed to the listener
        // callbacks.
        ttsType = 5
        val string = SPStaticUtils.getString("xf_tts_voice")
        if (!string.isNullOrBlank()) {
            // voiceList is assigned only when the stored list is non-blank. Otherwise
            // findUrlByVoice returns "".
            this.voiceList = JSONObject.parseArray(string, TtsNameKey::class.java)
        }
    }

    /**
     * Linear scan in list order, so with duplicate keys the first entry's url wins.
     */
    private fun findUrlByVoice(voice: String): String {
        if (!::voiceList.isInitialized) return ""
        voiceList.forEach {
            if (it.key == voice) {
                return it.url
            }
        }
        return ""
    }

    override fun setVoicer(voicer: String?) {
        // deInit runs first, so old requests are cancelled and old files deleted before the new
        // voice is used.
        deInit()
        voice = voicer ?: ""
        ttsUrl = findUrlByVoice(voice)
        // Saved before init, because init reads the voice back from SettingManager. Without this
        // save, init would restore the old voice.
        SettingManager.getInstance().saveTTSReadVoicer(ttsType, voicer)
        isSpeaking = false
        updateContent()
        // Next page text with its "@" separators removed. The current page keeps them, because
        // getFirstTtsContent splits on "@".
        nextPageContent = listener?.getNextPageContent()?.replace("@", "")
        nextPlayPath = ""
        nextAudioData = null
        init()
    }

    override fun isPlaying(): Boolean {
        return isPlaying
    }

    override fun init() {
        // mkdir creates only the last level. stopReading deletes this directory, so every init
        // must recreate it.
        val file = File(Constant.DIR_DOWNLOAD_VOICE)
        if (!file.exists()) {
            file.mkdir()
        }
        voice = SettingManager.getInstance().getTTSReadVoicer(ttsType)
        ttsUrl = findUrlByVoice(voice)
        // Speed is reread from settings, so the value setSpeed saved takes effect here.
        speed = SettingManager.getInstance().getTTSReadSpeed(ttsType)
        // A new player is built on each init, and its completion callback drives page turning.
        audioPlayer =
            AudioPlayer(16000, object : AudioPlayer.onReadCompleteListener {
                override fun onReadComplete() {
                }

                override fun onReadComplete(lastPath: String) {
                    // When there is no next page, the finished file is deleted and reading ends
                    // with the completion callback.
                    if (nextPageContent.isNullOrBlank()) {
                        LogUtils.logD(TAG, "下一页为空")
                        File(lastPath).delete()
                        nextPlayPath = ""
                        isSpeaking = false
                        listener?.onTTSReadComplete(ttsType)
                    } else {
                        // If the next page's audio is not decoded yet, the finished path is kept
                        // and the next page starts once its decode succeeds.
                        if (nextAudioData == null) {
                            pendingLastPath = lastPath
                            return
                        } else {
                            LogUtils.logD(TAG, "跳转下一页")
                            turnToNextPage(lastPath)
                        }
                    }
                }
            })
        // Playback starts as soon as the player exists. With no current page text, startReading
        // returns and nothing is requested.
        startReading()
    }

    /**
     * 分两次
     */
    /**
     * Deletes the finished page's audio and plays the decoded next page. The page-turn callback
     * runs on the main thread, and isSpeaking becomes true only after it. stopReading removes
     * pending posts, so a stopped session never turns the page.
     */
    private fun turnToNextPage(lastPath: String) {
        File(lastPath).delete()
        isSpeaking = false
        audioPlayer?.setAudioData(nextAudioData, nextPlayPath)
        // Cleared after the hand-off, so the next completion waits for the following page's decode
        // instead of replaying this data.
        nextAudioData = null
        handle.post {
            listener?.onTTSReadComplete(ttsType)
            isSpeaking = true
        }
    }

    private fun findFirstSentence(content: String): String {
        val stable = 50
        if (content.length <= stable) {
            return content
        } else {
            var index = 0
            while (true) {
                val dots = charArrayOf(',', '。', '！', '？', '；', ';', '!', '?', '.')
                var tempStr = ""
                for (j in dots.indices) {
                    val c = dots[j]
                    var tempIndex = content.indexOf(c)
                    index += tempIndex
                    tempStr = content.substring(0, index)
                }
                if (tempStr.length > stable) {
                    val firstSentence = tempStr
                    val substring = content.substring(index, content.length)
                    return firstSentence
                }
            }
        }
    }

    /**
     * Punctuation that isDot treats as a sentence break. It includes full-width and ASCII marks
     * and the ASCII double quote.
     */
    private val dots = charArrayOf('，', ',', '。', '！', '？', '"', '；', ';', '!', '?', '.')

    private fun isDot(c: Char): Boolean {
        dots.forEach {
            if (it == c) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the position of the first punctuation mark, or -1 for blank text or text with none.
     * Example: "ab,cd" gives 2.
     */
    private fun getFirstSentenceIndexFromContent(content: String): Int {
        if (content.isNullOrBlank()) {
            return -1
        } else {
            var index = -1
            content.forEach {
                index++
                if (isDot(it)) {
                    return index
                }
            }
        }
        return -1
    }

    private fun getLastSentence(content: String): String {
        if (content.isNullOrBlank()) {
            return content
        }
        dots.forEach { ch ->
            var index = content.length - 1
            while (index >= 0) {
                if (ch == content[index]) {
                    break
                }
                index--
            }
            if (index != -1) {
                val substring = content.substring(index)
                return substring
            }
        }
        return ""
    }

    /**
     * Scans from the end and returns the position of the last punctuation mark, or -1. Example:
     * "ab.cd" gives 2, so substring from it yields ".cd", starting with the mark itself.
     */
    private fun getLastSentenceIndex(content: String): Int {
        if (content.isNullOrBlank()) {
            return -1
        }
        for (i in content.length - 1 downTo 0) {
            if (isDot(content[i])) {
                return i
            }
        }
        return -1
    }

    private fun isLastLetterDot(content: String): Boolean {
        // Empty text counts as ending in punctuation, so callers skip the carry-over logic for it.
        if (content.length == 0) {
            return true
        }
        if (isDot(content[content.length - 1])) {
            return true
        }
        return false
    }

    /**
     * 取当前页开头约50字作为第一次合成的内容，其余内容留作后续请求
     */
    private fun getFirstTtsContent(content: String): String {
        // Each trimmed "@" segment joins the first chunk while that chunk has at most 50
        // characters. The chunk can therefore overrun by one segment: segments of 30, 30 and 30
        // characters give a first chunk of 60, and the third segment goes to the remainder.
        val split = content.split("@")
        val stringBuilder = StringBuilder()
        val rightStringBuilder = StringBuilder()
        split.forEach { s ->
            if (stringBuilder.length <= 50) {
                stringBuilder.append(s.trim())
            } else {
                rightStringBuilder.append(s.trim())
            }
        }
        //如果当前页的最后一个字不是标点，则把下一页第一个标点之前的内容也并入当前页剩余内容
        if (!isLastLetterDot(content)) {
            val fistSentenceIndexFromContent = getFirstSentenceIndexFromContent(nextPageContent)
            if (fistSentenceIndexFromContent != -1) {
                // The slice ends before the punctuation mark, which stays at the front of the next
                // page. Example: next page "ab,cd" adds "ab" to the remainder and leaves ",cd".
                val restContent = rightStringBuilder.toString() + nextPageContent.substring(0, fistSentenceIndexFromContent)
                firstPageLeftContent = restContent
                //下一页只保留第一个标点及之后的内容
                nextPageContent = nextPageContent.substring(fistSentenceIndexFromContent)
            } else {
                //如果下一页没有标点符号，则只使用当前页剩余内容
                firstPageLeftContent = rightStringBuilder.toString()
            }
        } else {
            firstPageLeftContent = rightStringBuilder.toString()
        }
        //获取下一页最后一句
        if (!isLastLetterDot(nextPageContent)) {
            // Example: next page "x.yz" gives lastSentence ".yz" and leaves "x" to be synthesized.
            val lastSentenceIndex = getLastSentenceIndex(nextPageContent)
            if (lastSentenceIndex != -1) {
                lastSentence = nextPageContent.substring(lastSentenceIndex)
                nextPageContent = nextPageContent.substring(0, lastSentenceIndex)
            } else {
                lastSentence = ""
            }
        } else {
            lastSentence = ""
        }
        // Only the first chunk is returned. The remainder, the trimmed next page and lastSentence
        // are left in fields for the chained requests.
        return stringBuilder.toString()
    }

    override fun startReading() {
        // A blank nextPlayPath means a fresh start from the current page.
        if (nextPlayPath.isNullOrBlank()) {
            if (currPageContent.isNullOrBlank()) {
                return
            } else {
                // Reset here, so a new session gets its full set of four attempts.
                firstTtsRetryCount = 0
                // A page of at most 100 characters is sent whole. The "@" split and the next-page
                // trimming of getFirstTtsContent are both skipped.
                if (currPageContent.length <= 100) {
                    lastSentence = ""
                    getFirstTtsContentUrl(currPageContent)
                } else {
                    val firstTtsContent = getFirstTtsContent(currPageContent)
                    getFirstTtsContentUrl(firstTtsContent)
                }
            }
        } else {
            // No next page: the carried tail and path are dropped, and nothing is requested.
            if (nextPageContent.isNullOrBlank()) {
                lastSentence = ""
                nextPlayPath = ""
                return
            } else {
                // The tail carried from the previous trim is prepended, then a new tail is cut.
                // Example: lastSentence ".yz" and page "w.q" give ".yzw.q", whose last mark is at
                // 4. That leaves lastSentence ".q" and requests ".yzw".
                nextPageContent = lastSentence + nextPageContent
                if (!isLastLetterDot(nextPageContent)) {
                    val lastSentenceIndex = getLastSentenceIndex(nextPageContent)
                    if (lastSentenceIndex != -1) {
                        lastSentence = nextPageContent.substring(lastSentenceIndex)
                        nextPageContent = nextPageContent.substring(0, lastSentenceIndex)
                    } else {
                        lastSentence = ""
                    }
                } else {
                    lastSentence = ""
                }
                getNextPageTtsUrl(nextPageContent)
            }
        }
    }

    /**
     * 去掉前44字节的文件头
     */
    fun subBytes(src: ByteArray): ByteArray {
        // Requires at least 44 bytes, since a shorter array gives a negative size and the
        // allocation throws. Only the remainder path at getTtsUrl strips these bytes.
        val result = ByteArray(src.size - 44)
        for (i in 44 until src.size) {
            result[i - 44] = src[i]
        }
        return result
    }

    private fun getFirstTtsContentUrl(content: String) {
        LogUtils.logD(TAG, "第一次合成内容：$content")
        // Two-step fetch. The POST returns a map whose "path" is then downloaded with a separate
        // client, written into the voice directory, and decoded to a PCM file beside it.
        HttpRequest.post("novel_tts_request", ttsUrl)
            .param("content", URLEncoder.encode(content, "utf-8"))
            .param("key", voice)
            .param("speed", speed)
            .param("uid", "20")
            .asRequest2()
            .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
            .map {
                // A missing or non-string "path" throws inside map, so the error reaches onError
                // and counts as a failed attempt.
                val path = it["path"] as String
                LogUtils.logD(TAG, path)
                val request = Request.Builder()
                    .url(path)
                    .build()

                // A blocking call made inside map. Every failure branch below retries by calling
                // this method again, which opens a new subscription.
                val response = TtsHttp.getHttpClient().newCall(request).execute()
                if (response.isSuccessful) {
                    FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                    val file =
                        File(
                            Constant.DIR_DOWNLOAD_VOICE,
                            FileUtils.getRemoteFileName(path)
                        )
                    if (FileUtils.writeFileFromIS(file, response.body?.byteStream())) {
                        val audioDecode = AudioDecode()
                        // The PCM name comes from the downloaded file's name, so the two files
                        // share the voice directory until both are deleted.
                        val pcmPath =
                            Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(
                                file.nameWithoutExtension
                            ) + ".pcm"
                        audioDecode.convertMusicFileToPcmFile(
                            file.path,
                            pcmPath,
                            object : DecodeOperateInterface {

                                override fun decodeSuccess() {
                                    // The retry count is reset after a successful decode and when
                                    // startReading begins. An HTTP success alone does not reset it.
                                    firstTtsRetryCount = 0
                                    // The flags are set before the listener is told playback has
                                    // begun.
                                    isPlaying = true
                                    listener?.onTtsPlaying()
                                    isSpeaking = true
                                    listener?.hideLoadingView()
                                    // The whole decoded file is passed with its header intact.
                                    // Both files are deleted once the bytes are read, so later
                                    // cleanup never needs them.
                                    audioPlayer?.setAudioData(FileUtils.getContent(pcmPath), file.path)
                                    // A pause issued before the first audio arrived is undone
                                    // here. clearReading relies on this by setting isPaused.
                                    if (isPaused) {
                                        audioPlayer?.resumeReading()
                                        isPaused = false
                                    }
                                    file.delete()
                                    File(pcmPath).delete()
                                    //当前页还有剩余内容则先请求剩余内容，否则请求下一页内容
                                    if (firstPageLeftContent.isNotBlank()) {
                                        // The next-page request then starts from getTtsUrl's
                                        // success, which keeps the requests in page order.
                                        getTtsUrl(firstPageLeftContent)
                                    } else if (!nextPageContent.isNullOrBlank()) {
                                        getNextPageTtsUrl(nextPageContent)
                                    }
                                }

                                override fun decodeFail() {
                                    // At count 3 the loading view is hidden and the error is shown
                                    // with the download's HTTP code. Below 3, the counter goes up
                                    // and the same content is requested again.
                                    if (firstTtsRetryCount == 3) {
                                        listener?.hideLoadingView()
                                        listener?.onTTSInitError(
                                            ttsType,
                                            response.code,
                                            "请求失败"
                                        )
                                        ToastUtils.showShort("请求失败：" + response.code)
                                    } else {
                                        LogUtils.logD(
                                            TAG,
                                            "第一次请求合成失败：请求次数$firstTtsRetryCount"
                                        )
                                        firstTtsRetryCount++
                                        getFirstTtsContentUrl(content)
                                    }
                                }

                                override fun updateDecodeProgress(decodeProgress: Int) {

                                }
                            })
                    } else {
                        LogUtils.logD(TAG, "第一次请求合成失败：" + response.code)
                        if (firstTtsRetryCount == 3) {
                            listener?.hideLoadingView()
                            listener?.onTTSInitError(ttsType, response.code, "请求失败")
                            ToastUtils.showShort("请求失败：" + response.code)
                        } else {
                            LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                            firstTtsRetryCount++
                            getFirstTtsContentUrl(content)
                        }
                    }
                } else {
                    LogUtils.logD(TAG, "第一次请求合成失败：" + response.code)
                    if (firstTtsRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, response.code, "请求失败")
                        ToastUtils.showShort("请求失败：" + response.code)
                    } else {
                        LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                        firstTtsRetryCount++
                        getFirstTtsContentUrl(content)
                    }
                }
                // Reached after the branch above, including any retry call it made.
                response.close()
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo(onError = {
                LogUtils.logD(TAG, "第一次请求合成失败：" + it.message)
                if (firstTtsRetryCount == 3) {
                    listener?.hideLoadingView()
                    // There is no HTTP response on this path, so -1 is reported along with the
                    // exception message.
                    listener?.onTTSInitError(ttsType, -1, it.message)
                    ToastUtils.showShort("请求失败：" + it.message)
                } else {
                    LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                    firstTtsRetryCount++
                    getFirstTtsContentUrl(content)
                }
            }, onSubscribe = {
                firstDisposable = it
                disposables.add(it)
                listener?.showLoadingView()
            })
    }

    /**
     * 请求剩余内容
     */
    private fun getTtsUrl(content: String) {
        // Any earlier remainder request is cancelled, so a retry or a new call leaves only one
        // running.
        firstLeftDisposable?.dispose()
        LogUtils.logD(TAG, "合成内容：$content")
        HttpRequest.post("novel_tts_request", ttsUrl)
            .param("content", URLEncoder.encode(content, "utf-8"))
            .param("key", voice)
            .param("speed", speed)
            .param("uid", "20")
            .asRequest2()
            .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
            .map {
                val path = it["path"] as String
                LogUtils.logD(TAG, path)
                val request = Request.Builder()
                    .url(path)
                    .build()

                val response = TtsHttp.getHttpClient().newCall(request).execute()
                if (response.isSuccessful) {
                    // Unlike the first-chunk path, a successful download resets this counter,
                    // before the decode result is known.
                    ttsRetryCount = 0
                    FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                    val file =
                        File(
                            Constant.DIR_DOWNLOAD_VOICE,
                            FileUtils.getRemoteFileName(path)
                        )
                    if (FileUtils.writeFileFromIS(file, response.body?.byteStream())) {
                        val audioDecode = AudioDecode()
                        val pcmPath =
                            Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(
                                file.nameWithoutExtension
                            ) + ".pcm"

                        audioDecode.convertMusicFileToPcmFile(
                            file.path,
                            pcmPath,
                            object : DecodeOperateInterface {

                                override fun decodeSuccess() {
                                    // The 44 leading bytes are stripped before the data is queued
                                    // in the player, and pcmPath is passed as the path.
                                    audioPlayer?.setAudioData(subBytes(FileUtils.getContent(pcmPath)), pcmPath)
                                    File(pcmPath).delete()
                                    file.delete()
                                    // The next-page request starts only after the remainder is
                                    // queued, so the page's audio comes in order.
                                    if (!nextPageContent.isNullOrBlank()) getNextPageTtsUrl(nextPageContent)
                                }

                                override fun decodeFail() {
                                    if (ttsRetryCount == 3) {
                                        listener?.hideLoadingView()
                                        listener?.onTTSInitError(
                                            ttsType,
                                            response.code,
                                            "请求失败"
                                        )
                                        ToastUtils.showShort("请求失败：" + response.code)
                                    } else {
                                        LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                                        ttsRetryCount++
                                        getTtsUrl(content)
                                    }
                                }

                                override fun updateDecodeProgress(decodeProgress: Int) {

                                }
                            })
                    } else {
                        LogUtils.logD(TAG, "请求合成剩余内容失败：" + response.code)
                        if (ttsRetryCount == 3) {
                            listener?.hideLoadingView()
                            listener?.onTTSInitError(ttsType, response.code, "请求失败")
                            ToastUtils.showShort("请求失败：" + response.code)
                        } else {
                            LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                            ttsRetryCount++
                            getTtsUrl(content)
                        }
                    }
                } else {
                    LogUtils.logD(TAG, "请求合成剩余内容失败：" + response.code)
                    if (ttsRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, response.code, "请求失败")
                        ToastUtils.showShort("请求失败：" + response.code)
                    } else {
                        LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                        ttsRetryCount++
                        getTtsUrl(content)
                    }
                }
                response.close()
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo(onError = {
                LogUtils.logD(TAG, "请求合成剩余内容失败：" + it.message)
                if (ttsRetryCount == 3) {
                    listener?.hideLoadingView()
                    // Here the listener gets a fixed message while the toast shows the exception
                    // message.
                    listener?.onTTSInitError(ttsType, -1, "请求失败")
                    ToastUtils.showShort("请求失败：" + it.message)
                } else {
                    LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                    ttsRetryCount++
                    getTtsUrl(content)
                }
            }, onSubscribe = {
                firstLeftDisposable = it
                disposables.add(it)
            })
    }

    /**
     * 只存在于下一页
     */
    private fun getNextPageTtsUrl(content: String) {
        // Start time for the elapsed-time log written when the decode succeeds.
        val t1 = System.currentTimeMillis()
        HttpRequest.post("novel_tts_request", ttsUrl)
            .param("content", URLEncoder.encode(content, "utf-8"))
            .param("key", voice)
            .param("speed", speed)
            .param("uid", "20")
            .asRequest2()
            .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
            .map {
                val path = it["path"] as String
                val request = Request.Builder()
                    .url(path)
                    .build()

                val response = TtsHttp.getHttpClient().newCall(request).execute()
                if (response.isSuccessful) {
                    FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                    val file =
                        File(
                            Constant.DIR_DOWNLOAD_VOICE,
                            FileUtils.getRemoteFileName(path)
                        )
                    if (FileUtils.writeFileFromIS(file, response.body?.byteStream())) {
                        val audioDecode = AudioDecode()
                        val pcmPath =
                            Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(
                                file.nameWithoutExtension
                            ) + ".pcm"
                        audioDecode.convertMusicFileToPcmFile(
                            file.path,
                            pcmPath,
                            object : DecodeOperateInterface {

                                // Unlike the other paths, the PCM file is kept on disk and its
                                // bytes are held in memory. Both are passed to the player when the
                                // current audio ends. When that audio finishes, it is deleted by
                                // the path the player reports.
                                override fun decodeSuccess() {
                                    LogUtils.logD(TAG, (System.currentTimeMillis() - t1).toString())
                                    file.delete()
                                    // Both the path and the bytes are stored. A non-blank
                                    // nextPlayPath also switches startReading into next-page mode.
                                    nextPlayPath = pcmPath
                                    nextAudioData = FileUtils.getContent(pcmPath)
                                    // Reset only when a decode succeeds, not when a download
                                    // succeeds.
                                    nextPageRetryCount = 0
                                    // When the player already finished the current audio, the page
                                    // turns immediately. Otherwise onReadComplete performs the
                                    // turn later using nextAudioData.
                                    val lastPath = pendingLastPath
                                    if (lastPath != null) {
                                        pendingLastPath = null
                                        turnToNextPage(lastPath)
                                    }
                                }

                                override fun decodeFail() {
                                    if (nextPageRetryCount == 3) {
                                        listener?.hideLoadingView()
                                        listener?.onTTSInitError(ttsType,
                                            response.code,
                                            "请求失败")
                                        ToastUtils.showShort("请求失败：" + response.code)
                                    } else {
                                        LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                                        nextPageRetryCount++
                                        getNextPageTtsUrl(content)
                                    }
                                }

                                override fun updateDecodeProgress(decodeProgress: Int) {

                                }
                            })
                    } else {
                        LogUtils.logD(TAG, "请求下一页内容失败：" + response.code)
                        if (nextPageRetryCount == 3) {
                            listener?.hideLoadingView()
                            listener?.onTTSInitError(ttsType, response.code, "请求失败")
                            ToastUtils.showShort("请求失败：" + response.code)
                        } else {
                            LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                            nextPageRetryCount++
                            getNextPageTtsUrl(content)
                        }
                    }
                } else {
                    LogUtils.logD(TAG, "请求下一页内容失败：" + response.code)
                    if (nextPageRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, response.code, "请求失败")
                        ToastUtils.showShort("请求失败：" + response.code)
                    } else {
                        LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                        nextPageRetryCount++
                        getNextPageTtsUrl(content)
                    }
                }
                response.close()
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo(onError = {
                LogUtils.logD(TAG, "请求下一页内容失败：" + it.message)
                if (nextPageRetryCount == 3) {
                    listener?.hideLoadingView()
                    listener?.onTTSInitError(ttsType, -1, "请求失败")
                    // On the final failure this path logs the message instead of showing a toast.
                    LogUtils.logD("onError", it.message)
                } else {
                    LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                    nextPageRetryCount++
                    getNextPageTtsUrl(content)
                }
            }, onSubscribe = {
                nextDisposable = it
                disposables.add(it)
            })
    }

    /**
     * 关闭播放器
     */
    override fun clearReading() {
        super.clearReading()
        audioPlayer?.clear()
        audioPlayer?.pauseReading()
        // Marked paused, so the first-chunk decodeSuccess resumes the player when new audio
        // arrives.
        isPaused = true
    }

    override fun isSpeaking(): Boolean {
        return false
    }

    override fun pauseReading() {
        // Acts only while playing and not already paused, so repeated calls notify the listener
        // once.
        if (isPlaying && !isPaused) {
            isPaused = true
            listener?.onTtsPaused()
            audioPlayer?.pauseReading()
        }
    }

    override fun resumeReading() {
        // The mirror guard: it acts only while playing and paused.
        if (isPlaying && isPaused) {
            isPaused = false
            audioPlayer?.resumeReading()
            listener?.onTtsPlaying()
        }
    }

    override fun deInit() {
        // Cleared before stopping, so the next startReading begins from the current page.
        nextPlayPath = ""
        stopReading(true)
    }

    override fun detachView() {
        super.detachView()
        deInit()
    }

    override fun stopReading(isNormal: Boolean) {
        super.stopReading(isNormal)
        audioPlayer?.stop()
        firstPageLeftContent = ""
        // Disposing cancels all tracked requests, including retry subscriptions that replaced
        // earlier ones.
        for (disposable in disposables) {
            disposable.dispose()
        }
        isSpeaking = false
        isPlaying = false
        firstDisposable?.dispose()
        nextDisposable?.dispose()
        firstLeftDisposable?.dispose()
        // Drops any queued page-turn post, so a stopped session never calls onTTSReadComplete or
        // sets isSpeaking again.
        handle.removeCallbacksAndMessages(null)
        pendingLastPath = null
        // Removes downloads and decoded PCM, including a next-page file still named by
        // nextPlayPath. init recreates the directory.
        File(Constant.DIR_DOWNLOAD_VOICE).deleteRecursively()
    }

    override fun setSpeed(speed: Int) {
        deInit()
        // Saved before init, because init reads the speed back from SettingManager. The steps
        // otherwise match setVoicer.
        SettingManager.getInstance().saveTTSReadSpeed(ttsType, speed)
        this.speed = speed
        isSpeaking = false
        updateContent()
        // The next page is reloaded without "@" separators, and the old next-page audio is
        // discarded because it was synthesized at the old speed.
        nextPageContent = listener?.getNextPageContent()?.replace("@", "")
        nextPlayPath = ""
        nextAudioData = null
        init()
    }
}
