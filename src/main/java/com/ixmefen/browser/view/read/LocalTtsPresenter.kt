/*
 * Reads the current page aloud with the platform TextToSpeech engine, speaking one paragraph at a
 * time from a queue. init picks the saved voice engine or the system default; once the engine
 * reports success, startReading fills the queue from getCurrContent and speaks the first
 * paragraph. ttsListener.onDone then plays each next paragraph until the queue is empty and
 * reports completion. Pausing estimates from elapsed time how much of the paragraph was spoken,
 * and resuming speaks only the rest. Voice and speed changes put the current paragraph back at the
 * head of the queue, stop, and reinitialise.
 */
package com.ixmefen.browser.view.read

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.android.read.utils.Constant
import com.android.read.utils.SettingManager
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.logD
import com.ixmefen.browser.MyApplication
import java.util.LinkedList
import java.util.Locale

class LocalTtsPresenter : AbsTTSPresenter() {

    private var textToSpeech: TextToSpeech? = null
    private var engine: String = ""

    private var startTime = 0L
    private var duration = 0L
    /**
     * The text spoken on resume; pauseReading trims it to the estimated unspoken tail.
     */
    private var residenceContent: String? = null

    private val cachePath = Constant.DIR_CACHE + "/ttsTemp.wav"

    /**
     * An unfinished sentence from the end of the previous page, which getCurrContent puts in front
     * of the next page's first paragraph.
     */
    private var lastPageSentence = ""
    init {
        ttsType = 6
    }

    companion object {
        /**
         * Characters treated as sentence ends; both full-width and ASCII forms are listed.
         */
        private val dots = arrayOf('，', ',', '。', '！', '？', '"', '；', ';' , '!', '?', '.')
    }

    /**
     * Paragraphs still to speak. Every access is inside synchronized(queue), because onDone
     * arrives on a TextToSpeech callback thread.
     */
    private val queue = LinkedList<String>()
    private var currReadContent = ""

    /**
     * Takes the next paragraph, resets the timing used by pauseReading, and speaks it with a fresh
     * time-based utterance id; an empty queue yields an empty utterance.
     */
    private fun playNext() {
        currReadContent = queue.poll() ?: ""
        residenceContent = currReadContent
        sentenceStep.clear()
        startTime = System.currentTimeMillis()
        textToSpeech!!.setOnUtteranceProgressListener(ttsListener)
        textToSpeech!!.speak(currReadContent, TextToSpeech.QUEUE_ADD, Bundle(), System.currentTimeMillis().toString())
    }

    private val sentenceStep: HashMap<Int, Long> = HashMap()
    // Estimated speaking time per character in milliseconds
    private val charStep = 225L
    private val markStep = 300L

    private var ttsListener: UtteranceProgressListener = object: UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            isPlaying = true
            listener.onTtsPlaying()
        }

        // When the queue is empty the listener is told reading is complete; otherwise the next
        // paragraph starts while the queue lock is still held.
        override fun onDone(utteranceId: String?) {
            synchronized(queue) {
                if (queue.isEmpty()) {
                    listener?.onTTSReadComplete(ttsType)
                    isSpeaking = true
                } else {
                    playNext()
                }
            }
        }

        override fun onError(utteranceId: String?) {
            isPlaying = false
            listener.onTTSReadError(ttsType, -1, "")
        }

    }

    /**
     * A blank saved voicer falls back to the system default engine, found through a temporary
     * TextToSpeech that is shut down right away. If there is no default engine, a toast is shown
     * and no engine is created. Any existing engine is shut down before the new one is built, and
     * reading starts only from its success callback.
     */
    override fun init() {
        engine = SettingManager.getInstance().getTTSReadVoicer(ttsType)
        if (engine.isBlank()) {
            val tts = TextToSpeech(MyApplication.context, object : TextToSpeech.OnInitListener {
                override fun onInit(status: Int) {
                    logD(this, "")
                }
            })
            tts.engines

            val defaultEngine = tts.defaultEngine
            tts.shutdown()
            if (defaultEngine.isNullOrBlank()) {
                ToastUtils.showShort("未发现语音引擎，请手动安装后重新打开听书")
                return
            }

            engine = defaultEngine
        }

        textToSpeech?.shutdown()
        textToSpeech = TextToSpeech(MyApplication.context, { status: Int ->
            if (status == TextToSpeech.SUCCESS) {
                listener.onTTSInitSuccess(ttsType)
                startReading()
            } else {
                listener.onTTSInitError(ttsType, status, "")
            }
        }, engine)
    }

    override fun deInit() {
        isPlaying = false

        textToSpeech?.stop()
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    override fun setVoicer(voicer: String?) {
        // Putting the interrupted paragraph back at the head lets startReading, which refills only
        // an empty queue, restart from it after reinitialisation.
        synchronized(queue) { queue.offerFirst(currReadContent) }
        stopReading()
        engine = voicer ?: ""
        SettingManager.getInstance().saveTTSReadVoicer(ttsType, voicer)
        init()
    }

    override fun setSpeed(speed: Int) {
        synchronized(queue) { queue.offerFirst(currReadContent) }
        SettingManager.getInstance().saveTTSReadSpeed(ttsType, speed)
        stopReading()
        isSpeaking = false
        init()
    }

    override fun isSpeaking(): Boolean {
        return textToSpeech?.isSpeaking ?: false
    }

    override fun isPlaying(): Boolean {
        return isPlaying
    }

    override fun startReading() {
        // The queue is refilled from the page only when it is empty, so paragraphs put back by
        // setVoicer or setSpeed are kept. For the Google engine, ellipsis characters are removed
        // before queuing.
        synchronized(queue) { if (queue.isEmpty()) {
            for (content in getCurrContent()) {
                if ("com.google.android.tts" == engine) {
                    queue.offer(content.replace("…", ""))
                } else {
                    queue.offer(content)
                }
            }
        } }

        textToSpeech?.let { tts ->

            val result = tts.setLanguage(Locale.CHINESE)
            // The stored speed is divided by 50, so 50 gives rate 1.0 and 100 gives 2.0.
            val speed = SettingManager.getInstance().getTTSReadSpeed(ttsType) / 50.0f
            tts.setSpeechRate(speed)

            // Speech starts only when setLanguage returns a value equal to SUCCESS; any other
            // value shows a toast naming the device language.
            if (result == TextToSpeech.SUCCESS) {
                val content = synchronized(queue) { queue.poll() }
                currReadContent = content ?: ""
                residenceContent = content
                startTime = System.currentTimeMillis()

                textToSpeech!!.setOnUtteranceProgressListener(ttsListener)
                tts.speak(content, TextToSpeech.QUEUE_ADD, Bundle(), System.currentTimeMillis().toString())
            } else {
                ToastUtils.showShort("不支持当前系统语言:" + Locale.getDefault().displayLanguage)
            }
        }

    }

    /**
     * Splits the current page into paragraphs. An unfinished sentence at the end of the page
     * is held back and prepended to the first paragraph of the next page.
     */
    private fun getCurrContent(): ArrayList<String> {
        // Paragraphs are separated by '@' in currPageContent, and blank pieces are dropped.
        val paragraphs = currPageContent.split("@")
        val paragraphList = arrayListOf<String>()
        paragraphs.forEach { txt ->
            if (txt.isNotBlank()) {
                paragraphList.add(txt)
            }
        }

        val currPageLastSentence = paragraphList.lastOrNull() ?: ""
        var currPageFirstSentence = ""

        val currPageFirstEnd = lastPageSentence

        // A page whose last paragraph ends with a mark, or a page with no paragraphs, carries
        // nothing forward; the previous page's carry is then queued as its own first item, even
        // when it is empty.
        if (isLastLetterDot(currPageLastSentence)) {
            lastPageSentence = ""
            paragraphList.add(0, currPageFirstEnd)
            return paragraphList
        }

        // Example: a last paragraph "He said. And then" has its last mark at index 7, so ". And
        // then" is carried to the next page and "He said" is kept.
        val lastDotIndex = getLastSentenceIndex(currPageLastSentence)
        if (lastDotIndex != -1) {
            lastPageSentence = currPageLastSentence.substring(lastDotIndex)
            val currPageLastStart = currPageLastSentence.substring(0, lastDotIndex)

            if (paragraphList.isNotEmpty()) {
                paragraphList.removeAt(paragraphList.size - 1)
                paragraphList.add(currPageLastStart)
            }
            currPageFirstSentence = currPageFirstEnd + (paragraphList.firstOrNull().toString())
            if (paragraphList.isNotEmpty()) {
                paragraphList.removeAt(0)
                paragraphList.add(0, currPageFirstSentence)
            }

            return paragraphList
        } else {
            // With no mark at all, the whole last paragraph is carried. If it was the only
            // paragraph, the previous carry is kept in front of it and the page returns an empty
            // list.
            lastPageSentence = (if (paragraphList.size == 1) currPageFirstEnd else "") + (paragraphList.lastOrNull() ?: "")

            if (paragraphList.isNotEmpty()) {
                paragraphList.removeAt(paragraphList.size - 1)
            }
            currPageFirstSentence = currPageFirstEnd + (paragraphList.firstOrNull().toString())
            if (paragraphList.isNotEmpty()) {
                paragraphList.removeAt(0)
                paragraphList.add(0, currPageFirstSentence)
            }
            return paragraphList
        }
    }


    /**
     * Scans from the end and returns the index of the last mark, or -1 for blank text or text with
     * no mark.
     */
    private fun getLastSentenceIndex(content: String): Int {
        if (content.isBlank()) {
            return -1
        }

        for (i in content.length - 1 downTo 0) {
            if (isDot(content[i])) {
                return i
            }
        }

        return -1
    }

    /**
     * Empty text counts as ending with a mark, so getCurrContent carries nothing forward for it.
     */
    private fun isLastLetterDot(content: String): Boolean {
        if (content.isEmpty()) {
            return true
        }
        if (isDot(content[content.length - 1])) {
            return true
        }
        return false
    }

    private fun isDot(c: Char): Boolean {
        for (dot in dots) {
            if (dot == c) {
                return true
            }
        }
        return false
    }

    override fun clearReading() {
        super.clearReading()
        synchronized(queue) { queue.clear() }
        // Speaking an empty string with QUEUE_FLUSH drops whatever the engine still has queued.
        textToSpeech?.speak("", TextToSpeech.QUEUE_FLUSH, null)
    }

    override fun resumeReading() {
        isPlaying = true
        listener?.onTtsPlaying()
        isPaused = false
        startTime = System.currentTimeMillis()

        textToSpeech?.setOnUtteranceProgressListener(ttsListener)
        // Speaks residenceContent from its start; after a pause this is only the estimated tail.
        textToSpeech?.speak(residenceContent, TextToSpeech.QUEUE_ADD, Bundle(), System.currentTimeMillis().toString())
    }

    override fun pauseReading() {
        // Elapsed time since the utterance started is turned into the unspoken tail before the
        // engine's speech is flushed.
        duration = System.currentTimeMillis() - startTime

        residenceContent = getResidenceByDuration(duration)

        isPlaying = false
        isPaused = true
        listener?.onTtsPaused()

        textToSpeech?.speak("", TextToSpeech.QUEUE_FLUSH, null)
    }

    override fun stopReading(isNormal: Boolean) {
        super.stopReading(isNormal)

        isSpeaking = false
        isPlaying = false

        textToSpeech?.stop()
    }

    // Estimates the part of the current sentence that has not been spoken yet
    private fun getResidenceByDuration(duration: Long): String? {
        // At 225 ms per character, 1000 ms gives index 4, and the text is cut from index 3, one
        // character before the estimate. Elapsed time longer than the whole text leaves it
        // unchanged.
        val index = (duration / (charStep)).toInt()

        return if (duration > charStep * residenceContent!!.length) {
            residenceContent
        } else {
            residenceContent = residenceContent!!.substring(maxOf(index - 1, 0))
            residenceContent
        }
    }

    override fun detachView() {
        super.detachView()
        deInit()
    }
}
