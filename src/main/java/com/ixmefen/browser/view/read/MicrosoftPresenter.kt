/*
 * Reads book pages aloud through an online text-to-speech service, and synthesizes the next page
 * while the current one plays. startReading sends a short first chunk of the current page to
 * getFirstTtsContentUrl. Its success starts playback, then calls getTtsUrl for the rest of the
 * page and after that getNextPageTtsUrl for the following page. Each request writes an MP3 into
 * Constant.DIR_DOWNLOAD_VOICE, decodes it to PCM with AudioDecode and hands the bytes to a shared
 * AudioPlayer, whose completion callback turns the page or parks it in waitingReadPath until the
 * next page is decoded. Sentences cut by page breaks move between pages through lastSentence and
 * firstPageLeftContent, and changing voice or speed goes through deInit, which cancels every
 * request and deletes the audio directory before init starts over.
 */
package com.ixmefen.browser.view.read

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.subscribeTo
import com.ixmefen.browser.utils.config.ConfigUtils
import com.ixmefen.browser.view.read.decode.AudioDecode
import com.ixmefen.browser.view.read.decode.DecodeOperateInterface
import io.github.whitemagic2014.tts.TTS
import io.github.whitemagic2014.tts.TTSVoice
import io.github.whitemagic2014.tts.bean.Voice
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File

class MicrosoftPresenter : AbsTTSPresenter() {
    private var firstTts: TTS? = null

    private var firstLeftTts: TTS? = null
    private var firstDisposable: Disposable? = null

    private var firstLeftDisposable: Disposable? = null

    private var nextDisposable: Disposable? = null

    private var nextTts: TTS? = null

    /**
     * Short name of the selected voice, which findUrlByVoice looks up in voiceList; init reloads
     * it from SettingManager on every call.
     */
    private var voice = ""
    /**
     * Speed on the settings scale, not a rate string; getSpeed maps it, so 62 becomes "+25%" and
     * any unlisted value becomes "+0%".
     */
    private var speed = 50
    private var isFirst = true
    internal var audioPlayer: AudioPlayer? = null
    /**
     * Every subscription started by the three request methods is added here, so stopReading can
     * dispose all of them, including ones whose field reference a retry has already overwritten.
     */
    private var disposables = ArrayList<Disposable>()
    //合成剩余内容的重试次数
    internal var ttsRetryCount = 0
    //第一次合成的重试次数
    internal var firstTtsRetryCount = 0
    //请求下一页的重试次数
    internal var nextPageRetryCount = 0
    /**
     * Text of the current page after the first chunk. getFirstTtsContent fills it, getTtsUrl
     * synthesizes it once the first chunk is playing, and stopReading clears it.
     */
    internal var firstPageLeftContent = ""
    //下一页合成好的音频
    internal var nextAudioData: ByteArray? = null
    /**
     * Path of the decoded PCM for the next page. A non-blank value means the next page's audio is
     * ready and makes startReading take its next-page branch; deInit, setVoicer and setSpeed clear
     * it.
     */
    internal var nextPlayPath = ""
    /**
     * Path of a page that finished playing before the next page was decoded; getNextPageTtsUrl
     * consumes it and clears it.
     */
    private var waitingReadPath: String? = null
    /**
     * Trailing fragment of the queued text from its last punctuation mark onward, mark included.
     * startReading prepends it to the following page so that no sentence is split across two
     * requests.
     */
    private var lastSentence = ""
    private val handle = Handler(Looper.getMainLooper())
    /**
     * Replaced in init by the edge_tts_host config value.
     */
    private var edgeHost = "speech.example"
    /**
     * Punctuation that isDot and the helpers built on it treat as a sentence end, in both
     * full-width and ASCII forms.
     */
    private val dots = arrayOf('，', ',', '。', '！', '？', '"', '；', ';', '!', '?', '.')

    private lateinit var currVoice: Voice

    private lateinit var voiceList: List<Voice>
    init {
        // Fixed type id passed to SettingManager and to every listener callback, so settings and
        // events are kept per engine.
        ttsType = 5
        SPStaticUtils.getString("xf_tts_voice").let {
            if (!it.isNullOrBlank()) {
                voiceList = TTSVoice.provides()
            }
        }
        // Both branches load the same list; this check only makes sure the lateinit field is set
        // before findUrlByVoice reads it.
        if (!::voiceList.isInitialized) voiceList = TTSVoice.provides()
        edgeHost = ConfigUtils.readStringConfig("edge_tts_host")
    }

    /**
     * Matches shortName exactly first, and otherwise falls back to the first voice whose locale
     * contains "en". voiceList is loaded by the init block.
     */
    private fun findUrlByVoice(voice: String): Voice {
        voiceList.forEach {
            if (it.shortName == voice) {
                return it
            }
        }
        voiceList.forEach {
            val locale = it.locale
            if (locale.contains("en")) {
                return@findUrlByVoice it
            }
        }
        // Reached only when no locale contains "en". The same predicate then matches nothing, so
        // first throws NoSuchElementException.
        return voiceList.first {
            it.locale.contains("en")
        }
    }

    override fun setVoicer(voicer: String?) {
        //停止当前的语音合成
        deInit()
        voice = voicer ?: ""
        currVoice = findUrlByVoice(voice)
        // Saved before init, because init reads the voice back from SettingManager and would
        // otherwise restore the old one.
        SettingManager.getInstance().saveTTSReadVoicer(ttsType, voicer)
        isSpeaking = false
        updateContent()
        // The @ markers are stripped from the next page here, while getFirstTtsContent splits the
        // current page on them.
        nextPageContent = listener?.nextPageContent?.replace("@", "")
        // Clearing the pending next-page audio makes startReading begin again from the current
        // page with the new voice.
        nextPlayPath = ""
        nextAudioData = null
        init()
    }

    override fun isPlaying(): Boolean {
        return isPlaying
    }

    //初始化语音合成播放
    override fun init() {
        // mkdir creates only the last directory level. Each request also calls
        // FileUtils.createOrExistsDir, because stopReading deletes this directory.
        val pathDir = File(Constant.DIR_DOWNLOAD_VOICE)
        if (!pathDir.exists()) {
            pathDir.mkdir()
        }
        //默认角色
        voice = SettingManager.getInstance().getTTSReadVoicer(ttsType)
        currVoice = findUrlByVoice(voice)
        speed = SettingManager.getInstance().getTTSReadSpeed(ttsType)
        // A new player is built on every init; setVoicer and setSpeed stop the previous one
        // through deInit first.
        audioPlayer = AudioPlayer(24000, object : AudioPlayer.onReadCompleteListener {
            override fun onReadComplete(path: String) {
                // Receives the path of the page that just finished. With no next page the file is
                // removed and reading ends. Otherwise the page turns at once if nextAudioData is
                // set, or waits for getNextPageTtsUrl to call turnToNextPage.
                if (nextPageContent.isNullOrBlank()) {
                    LogUtils.logD(TAG, "下一页为空")
                    //删除创建好的文件
                    File(path).delete()
                    nextPlayPath = ""
                    isSpeaking = false
                    listener?.onTTSReadComplete(ttsType)
                } else {
                    //下一页的音频还没合成好时等待
                    if (nextAudioData != null) {
                        LogUtils.logD(TAG, "跳转下一页")
                        turnToNextPage(path)
                    } else {
                        waitingReadPath = path
                    }
                }
            }

            override fun onReadComplete() {
            }

        })

        // Called last, so the player exists before any decode callback hands it audio.
        startReading()
    }

    override fun startReading() {
        // A blank nextPlayPath means no next page is decoded yet, so the current page is read;
        // otherwise the next page is queued for synthesis.
        if (nextPlayPath.isBlank()) {
            //当前页的内容进行合成播放
            if (!currPageContent.isNullOrBlank()) {
                firstTtsRetryCount = 0
                // Pages of 100 characters or fewer go out as one request. Longer pages send a
                // short first chunk so playback starts sooner, and the rest follows through
                // firstPageLeftContent.
                if (currPageContent.length <= 100) {
                    lastSentence = ""
                    //直接读取当前页
                    getFirstTtsContentUrl(currPageContent)
                } else {
                    getFirstTtsContentUrl(getFirstTtsContent(currPageContent))
                }
            }

        } else {
            if (nextPageContent.isNullOrBlank()) {
                lastSentence = ""
                nextPlayPath = ""
            } else {
                //把上一页没读完的半句拼到下一页前面
                nextPageContent = StringBuilder(lastSentence).append(nextPageContent).toString()
                //对下一页中的内容进行去除最后的那个点之后的半句
                nextPageContent.apply {
                    // Example: lastSentence "他说" and next page "你好。再见" give "他说你好。再见". That text
                    // does not end in a mark and its last mark is at index 4, so "。再见" is carried
                    // again and "他说你好" is synthesized.
                    if (isLastLetterDot(this)) {
                        lastSentence = ""
                    } else {
                        val index = getLastSentenceIndex(this)
                        // -1 means the page has no punctuation at all, so it is sent whole and
                        // nothing is carried.
                        if (index != -1) {
                            lastSentence = this.substring(index)
                            nextPageContent = this.substring(0, index)
                        } else {
                            lastSentence = ""
                        }
                    }
                }
                getNextPageTtsUrl(nextPageContent)
            }
        }
    }

    /**
     * 去掉前44字节的头部数据
     */
    internal fun subBytes(src: ByteArray) :ByteArray{
        // Callers must pass at least 44 bytes; a shorter array makes count negative, and the
        // allocation throws NegativeArraySizeException.
        val begin = 44
        val count = src.size - begin
        val bs = ByteArray(count)
        // Copies src[44..] into bs[0..], so a 100-byte array yields 56 bytes.
        for (i in begin until src.size) {
            bs[i - begin] = src[i]
        }
        return bs
    }

    /**
     * 获取音频文件并且保存文件，读走
     */
    internal fun getFirstTtsContentUrl(content: String) {
        LogUtils.logD(TAG, "第一次合成内容：$content")
        // Each call, every retry included, builds a new Observable and a new subscription. The
        // work in map runs on whatever scheduler RxUtils.rxSchedulerHelper sets.
        Observable
            .just("")
            .map {
                FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                val services = TTS(
                    currVoice,
                    content
                )
                    .findHeadHook()
                    .isRateLimited(true)
                    .fileName(System.currentTimeMillis().toString())
                    .voiceRate(getSpeed(speed))
                    .connectTimeout(15000)
                    .overwrite(true)
                    .formatMp3()
                    .storage(Constant.DIR_DOWNLOAD_VOICE)
                firstTts = services
                // trans performs the synthesis and returns the name of the written file; a null or
                // blank name counts as a failure.
                val fileName = services?.trans()
                if (fileName.isNullOrBlank()) {
                    LogUtils.logD(TAG, "第一次请求合成失败：")
                    // The counter is shared by the trans failure, decode failure and stream error
                    // paths, so three retries in total (four attempts) are allowed before the
                    // error is reported. It is reset when a decode succeeds or startReading begins.
                    if (firstTtsRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, 0 ,"请求失败")
                        ToastUtils.showShort("请求失败：0")
                    } else {
                        LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                        firstTtsRetryCount += 1
                        getFirstTtsContentUrl(content)
                    }
                    // Gives the failure branch a value for map to emit.
                    Unit
                } else {
                    val decode = AudioDecode()
                    val mp3Path = File(Constant.DIR_DOWNLOAD_VOICE, fileName)
                    // The PCM file goes beside the MP3 in the same directory, with a .pcm
                    // extension.
                    val pcmPath = Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(mp3Path.nameWithoutExtension) + ".pcm"
                    decode.convertMusicFileToPcmFile(mp3Path.path, pcmPath, object :
                        DecodeOperateInterface {
                        override fun decodeSuccess() {
                            firstTtsRetryCount = 0
                            isPlaying = true
                            listener?.onTtsPlaying()
                            isSpeaking = true
                            listener?.hideLoadingView()
                            // The PCM bytes are read into memory before the next lines delete both
                            // files.
                            audioPlayer?.setAudioData(FileUtils.getContent(pcmPath), mp3Path.path)
                            mp3Path.delete()
                            File(pcmPath).delete()
                            //开始播放后合成第一页剩余部分
                            if (!firstPageLeftContent.isBlank()) {
                                Log.d(TAG, "firstPageLeftContent:$firstPageLeftContent")
                                getTtsUrl(firstPageLeftContent)
                            } else {
                                if (!nextPageContent.isNullOrBlank()){
                                    getNextPageTtsUrl(nextPageContent)
                                }
                            }
                        }

                        override fun updateDecodeProgress(decodeProgress: Int) {
                        }

                        override fun decodeFail() {
                            if (firstTtsRetryCount == 3) {
                                listener?.hideLoadingView()
                                listener?.onTTSInitError(ttsType, 0 ,"请求失败")
                                ToastUtils.showShort("请求失败：0")
                            } else {
                                LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                                firstTtsRetryCount += 1
                                getFirstTtsContentUrl(content)
                            }
                        }
                    })
                }
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo({
                LogUtils.logD(TAG, "第一次请求合成失败：${it.message}")
                // Errors thrown by the stream share firstTtsRetryCount with the failures handled
                // inside map.
                if (firstTtsRetryCount == 3) {
                    listener?.hideLoadingView()
                    listener?.onTTSInitError(ttsType ,-1 ,it.message)
                    ToastUtils.showShort("请求失败：${it.message}")
                } else {
                    LogUtils.logD(TAG, "第一次请求合成失败：请求次数$firstTtsRetryCount")
                    firstTtsRetryCount += 1
                    getFirstTtsContentUrl(content)
                }
            }, {
            }, {
                firstDisposable = it
                disposables.add(it)
                // The loading view is shown on every subscription, retries included. It is hidden
                // on the first successful decode or when retries run out.
                listener?.showLoadingView()
            })
    }

    //从超过50个字的位置开始按标点截取句子
    /**
     * Deletes the finished page's audio and plays the decoded next page. Posted to the main looper
     * so the listener runs on the main thread. stopReading clears this handler, so stopping
     * cancels a page turn that is still pending.
     */
    private fun turnToNextPage(path: String) {
        File(path).delete()
        isSpeaking = false
        // Passing nextPlayPath means that when this page finishes, its PCM path is what
        // onReadComplete receives and deletes.
        audioPlayer?.setAudioData(nextAudioData, nextPlayPath)
        // Clearing it makes the next completion wait until getNextPageTtsUrl has decoded the
        // following page.
        nextAudioData = null
        // The listener is called on the main thread, and isSpeaking is set back to true only after
        // the listener returns.
        handle.post {
            listener?.onTTSReadComplete(ttsType)
            isSpeaking = true
        }
    }

    /**
     * Content of 50 characters or fewer is returned unchanged. Longer content is cut at an index
     * built by adding up indexOf results for the marks in characters, until the cut is longer than
     * 50.
     */
    private fun findFirstSentence(content: String): String {
        if (content.length <= 50) {
            return content
        }
        // A narrower set than dots: it lacks the full-width comma and the quotation mark.
        val characters = arrayOf(',', '。', '！', '？', '；', ';', '!', '?', '.')
        var sentence = ""
        var index = 0
        while (sentence.length <= 50) {
            for (c in characters) {
                index += content.indexOf(c)
                sentence = content.substring(0, index)
            }
        }
        content.substring(index, content.length)
        return sentence
    }

    /**
     * True only for characters listed in dots, such as '。' or '?'; letters, spaces and '@' give
     * false.
     */
    private fun isDot(str: Char): Boolean {
        for (c in dots) {
            if (str == c) {
                return true
            }
        }
        return false
    }

    /**
     * Index of the first mark from dots, or -1 for blank text or text without one; "你好，世界" gives
     * 2.
     */
    private fun getFirstSentenceIndexFromContent(content: String): Int {
        if (content.isBlank())
            return -1
        content.forEachIndexed { index, c ->
            if (isDot(c))
                return index
        }
        return -1
    }

    //获取最后一个点开头的句子
    private fun getLastSentence(content: String): String {
        // Marks are tried in dots order, not by position, so the result starts at the last
        // occurrence of the earliest-listed mark present: "a，b.c" gives "，b.c", not ".c". Blank
        // input is returned as is, and text with no mark gives "".
        if (content.isBlank())
            return content
        dots.forEach { c ->
            val index = content.lastIndexOfAny(charArrayOf(c))
            if (index != -1) {
                return content.substring(index)
            }
        }
        return ""
    }

    //获取最后一个点的位置
    private fun getLastSentenceIndex(content: String): Int {
        // Scans from the end and returns the position of the last mark of any kind, so "你好。再见"
        // gives 2; blank text or text with no mark gives -1.
        if (content.isBlank())
            return -1
        for (i in content.length - 1 downTo 0) {
            if (isDot(content[i])) {
                return i
            }
        }
        return -1
    }

    //如果最后一个字符是点,那么直接返回true，否则返回false
    private fun isLastLetterDot(content: String): Boolean {
        // Empty text counts as ending in a mark, so callers carry nothing over from an empty page.
        if (content.isEmpty()) {
            return true
        }
        if (!isDot(content[content.length - 1])) {
            return false
        } else {
            return true
        }

    }

    //按@分段，取前50个字左右的内容做为第一次合成的内容
    private fun getFirstTtsContent(content: String): String {
        // Segments from the split on @ are trimmed and joined with no separator. A segment goes
        // into results while results holds 50 characters or fewer, so the first chunk can exceed
        // 50: segments of 40, 30 and 20 characters put 70 into results and 20 into tempResult.
        // Text with no @ is a single segment and goes entirely into results.
        val results = StringBuilder()
        val tempResult = StringBuilder()
        content.split("@").apply {
            forEach {
                if (results.length <= 50) {
                    results.append(it.trim())
                } else {
                    tempResult.append(it.trim())
                }
            }
            //判断当前页是否有一个完整的句子
            //判断最后一个字符是否包含点
            if (isLastLetterDot(content)) {
                // content still holds its @ markers here, so a page ending in @ is treated as not
                // ending in a mark.
                firstPageLeftContent = tempResult.toString()
            } else {
                //获取到下一页第一个点之前的句子
                val nextPageSentenceIndex = getFirstSentenceIndexFromContent(nextPageContent ?: "")
                // Borrows the next page's text up to its first mark, not including it, so the
                // sentence cut by the page break is finished in firstPageLeftContent. The next
                // page then starts at that mark: "了。好" moves "了" over and leaves "。好".
                if (nextPageSentenceIndex != -1) {
                    val leftContentFromNextPage = nextPageContent.substring(0, nextPageSentenceIndex)
                    firstPageLeftContent = tempResult.append(leftContentFromNextPage).toString()
                    nextPageContent = nextPageContent.substring(nextPageSentenceIndex)
                } else {
                    firstPageLeftContent = tempResult.toString()
                }
            }
            //判断下一页是否是点结尾的句子
            if (!isLastLetterDot(nextPageContent ?: "")) {
                val nextLastSentenceIndex = getLastSentenceIndex(nextPageContent)
                if (nextLastSentenceIndex != -1) {
                    lastSentence = nextPageContent.substring(nextLastSentenceIndex)
                    nextPageContent = nextPageContent.substring(0, nextLastSentenceIndex)
                } else {
                    lastSentence = ""
                }
            } else {
                lastSentence = ""
            }
        }
        return results.toString()
    }

    //合成第一页剩余内容
    internal fun getTtsUrl(content: String) {
        // A request still running for earlier leftover text is cancelled before the new one
        // starts; this includes the subscription a retry comes from.
        firstLeftDisposable?.dispose()
        LogUtils.logD(TAG, "合成内容：$content")
        Observable
            .just("")
            .map {
                FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                val services = TTS(currVoice, content)
                    .findHeadHook()
                    .isRateLimited(true)
                    .voiceRate(getSpeed(speed))
                    .connectTimeout(15000)
                    .fileName(System.currentTimeMillis().toString())
                    .overwrite(true)
                    .formatMp3()
                    .storage(Constant.DIR_DOWNLOAD_VOICE)
                firstLeftTts = services
                val fileName = services?.trans()
                if (fileName.isNullOrBlank()) {
                    LogUtils.logD(TAG, "请求合成剩余内容失败：")
                    if (ttsRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, 0, "请求失败")
                        ToastUtils.showShort("请求失败：")
                    } else {
                        LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                        ttsRetryCount += 1
                        getTtsUrl(content)
                    }
                    Unit
                } else {
                    // Unlike the first-chunk request, this counter resets as soon as trans returns
                    // a name, before decoding.
                    ttsRetryCount = 0
                    val decode = AudioDecode()
                    val mp3Path = File(Constant.DIR_DOWNLOAD_VOICE, fileName)
                    val pcm =
                        Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(
                            mp3Path.nameWithoutExtension
                        ) + ".pcm"
                    decode.convertMusicFileToPcmFile(mp3Path.path, pcm, object :
                        DecodeOperateInterface {
                        override fun decodeSuccess() {
                            // This path strips the first 44 bytes with subBytes before handing the
                            // PCM to the player; the first chunk and next pages are passed whole.
                            audioPlayer?.setAudioData(
                                subBytes(FileUtils.getContent(pcm)),
                                pcm
                            )
                            File(pcm).delete()
                            mp3Path.delete()
                            // Next-page synthesis starts only after the leftover text is decoded,
                            // so the requests run one after another, not in parallel.
                            if (!nextPageContent.isNullOrBlank()) {
                                getNextPageTtsUrl(nextPageContent)
                            }

                        }

                        override fun updateDecodeProgress(decodeProgress: Int) {
                        }

                        override fun decodeFail() {
                            if (ttsRetryCount == 3) {
                                listener?.hideLoadingView()
                                listener?.onTTSInitError(ttsType, 0, "请求失败")
                                ToastUtils.showShort("请求失败：")
                            } else {
                                LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                                ttsRetryCount += 1
                                getTtsUrl(content)
                            }
                        }
                    })
                }
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo({
                LogUtils.logD(TAG, "请求合成剩余内容失败：${it.message}")
                if (ttsRetryCount == 3) {
                    listener?.hideLoadingView()
                    listener?.onTTSInitError(ttsType, -1, "请求失败")
                    ToastUtils.showShort("请求失败：${it.message}")
                } else {
                    LogUtils.logD(TAG, "请求合成剩余内容失败：请求次数$ttsRetryCount")
                    ttsRetryCount += 1
                    getTtsUrl(content)
                }
            }, {
            }, {
                firstLeftDisposable = it
                disposables.add(it)
            })
    }

    //合成下一页内容
    internal fun getNextPageTtsUrl(content: String) {
        // Unlike getTtsUrl, no earlier subscription is disposed here; stopReading disposes all of
        // them through disposables.
        Observable
            .just("")
            .map {
                FileUtils.createOrExistsDir(File(Constant.DIR_DOWNLOAD_VOICE))
                val services = TTS(currVoice, content)
                    .findHeadHook()
                    .isRateLimited(true)
                    .voiceRate(getSpeed(speed))
                    .connectTimeout(15000)
                    .fileName(System.currentTimeMillis().toString())
                    .overwrite(true)
                    .formatMp3()
                    .storage(Constant.DIR_DOWNLOAD_VOICE)
                nextTts = services
                val fileName = services?.trans()
                if (fileName.isNullOrBlank()) {
                    LogUtils.logD(TAG, "请求下一页内容失败：")
                    if (nextPageRetryCount == 3) {
                        listener?.hideLoadingView()
                        listener?.onTTSInitError(ttsType, 0, "请求失败")
                        ToastUtils.showShort("请求失败：")
                    } else {
                        LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                        nextPageRetryCount += 1
                        getNextPageTtsUrl(content)
                    }
                    Unit
                } else {
                    val decode = AudioDecode()
                    val mp3Path = File(Constant.DIR_DOWNLOAD_VOICE, fileName)
                    val pcm =
                        Constant.DIR_DOWNLOAD_VOICE + File.separator + FileUtils.getFileName(
                            mp3Path.nameWithoutExtension
                        ) + ".pcm"
                    decode.convertMusicFileToPcmFile(mp3Path.path, pcm, object :
                        DecodeOperateInterface {
                        override fun decodeSuccess() {
                            // Only the MP3 is deleted. The PCM stays on disk as nextPlayPath and
                            // is later deleted by onReadComplete, which receives the path of the
                            // page that finished.
                            mp3Path.delete()
                            //进行切换页面的控制
                            nextPlayPath = pcm
                            // A non-null nextAudioData is the only signal that makes the player's
                            // completion callback hand over to the next page. Until it is set, a
                            // finished page waits, and is handed over here once it is.
                            nextAudioData = FileUtils.getContent(pcm)
                            nextPageRetryCount = 0
                            // A page that finished while this one was decoding is turned now;
                            // clearing waitingReadPath first prevents a second turn for the same
                            // path.
                            waitingReadPath?.let {
                                waitingReadPath = null
                                turnToNextPage(it)
                            }
                        }

                        override fun updateDecodeProgress(decodeProgress: Int) {
                        }

                        override fun decodeFail() {
                            if (nextPageRetryCount == 3) {
                                listener?.hideLoadingView()
                                listener?.onTTSInitError(ttsType, 0, "请求失败")
                                ToastUtils.showShort("请求失败：")
                            } else {
                                LogUtils.logD(TAG, "请求下一页内容失败：请求次数${nextPageRetryCount}")
                                nextPageRetryCount += 1
                                getNextPageTtsUrl(content)
                            }
                        }
                    })
                }
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo({
                LogUtils.logD(TAG, "请求下一页内容失败：${it.message}")
                if (nextPageRetryCount == 3) {
                    listener?.hideLoadingView()
                    listener?.onTTSInitError(ttsType, -1, "请求失败")
                    ToastUtils.showShort("请求失败：${it.message}")
                } else {
                    LogUtils.logD(TAG, "请求下一页内容失败：请求次数$nextPageRetryCount")
                    nextPageRetryCount += 1
                    getNextPageTtsUrl(content)
                }
            }, {
            }, {
                nextDisposable = it
                disposables.add(it)
            })
    }


    override fun pauseReading() {
        // Acts only while playing and not already paused, so repeated calls do not notify the
        // listener twice.
        if (isPlaying && !isPaused) {
            isPaused = true
            audioPlayer?.pauseReading()
            listener?.onTtsPaused()
        }
    }

    override fun resumeReading() {
        // Mirror of pauseReading: a resume without a prior pause does nothing.
        if (isPlaying && isPaused) {
            isPaused = false
            audioPlayer?.resumeReading()
            listener?.onTtsPlaying()
        }
    }

    override fun deInit() {
        // Clearing nextPlayPath makes the following init read the current page again rather than a
        // next page.
        nextPlayPath = ""
        stopReading(true)
    }

    override fun detachView() {
        super.detachView()
        deInit()
    }

    //如果在合成过程中退出那么就需要处理
    override fun stopReading(isNormal: Boolean) {
        //需要清空正在请求当中的url
        audioPlayer?.stop()
        // The stopped page's leftover text is dropped so that it is not read on the next start.
        firstPageLeftContent = ""
        disposables.forEach {
            it.dispose()
        }
        isSpeaking = false
        isPlaying = false
        firstDisposable?.dispose()
        nextDisposable?.dispose()
        firstLeftDisposable?.dispose()
        // Removes any page turn posted by turnToNextPage that has not run yet.
        handle.removeCallbacksAndMessages(null)
        // A page waiting for the next page's audio is forgotten, so a late decode success cannot
        // turn the page.
        waitingReadPath = null
        //目录销毁
        File(Constant.DIR_DOWNLOAD_VOICE).deleteRecursively()
    }

    /**
     * Maps the settings speed to the string given to voiceRate: 25, 38, 50, 62, 75 and 100 give
     * -50%, -25%, +0%, +25%, +50% and +100%. Any other value, such as 60, falls back to +0%.
     */
    private fun getSpeed(speed: Int): String {
        //默认正常语速为50
        return when (speed) {
            25 -> {
                "-50%"
            }
            38 -> {
                "-25%"
            }
            50 -> {
                "+0%"
            }
            62 -> {
                "+25%"
            }
            75 -> {
                "+50%"
            }
            100 -> {
                "+100%"
            }
            else -> {
                "+0%"
            }
        }
    }

    override fun setSpeed(speed: Int) {
        // Same order as setVoicer: stop, save, then init, which reads the speed back from
        // SettingManager.
        deInit()
        SettingManager.getInstance().saveTTSReadSpeed(ttsType, speed)
        this.speed = speed
        isSpeaking = false
        updateContent()
        nextPageContent = listener?.nextPageContent?.replace("@", "")
        nextPlayPath = ""
        nextAudioData = null
        init()
    }

    /**
     * Returns false in every state, independent of the isSpeaking flag assigned elsewhere in this
     * class.
     */
    override fun isSpeaking(): Boolean {
        return false
    }
}
