package com.ixmefen.browser

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import io.github.whitemagic2014.tts.TTS
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The device's text-to-speech engine for the listen tests: it connects when it is bound, starts each text handed to speak()
 * at once and says it done only when the test does ([done]), as a real engine does when the
 * sentence has been spoken.
 */
@Implements(TextToSpeech::class)
class ShadowSpeakingTts : ShadowTextToSpeech() {
    companion object {
        /** Each text spoken, with the engine that speaks it and its utterance id. */
        val spoken = mutableListOf<Triple<String, ShadowSpeakingTts, String>>()

        /** The engine says the last text that it was handed done. */
        fun done() = spoken.last().let { (_, tts, id) -> tts.utteranceProgressListener.onDone(id) }
    }

    /** The engine connects once it is bound, and says so to the app. */
    @Implementation
    override fun __constructor__(context: Context, listener: TextToSpeech.OnInitListener?, engine: String?, packageName: String?, useFallback: Boolean) {
        super.__constructor__(context, listener, engine, packageName, useFallback)
        Handler(Looper.getMainLooper()).post { listener?.onInit(TextToSpeech.SUCCESS) }
    }

    @Implementation
    override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
        if (isShutdown) return TextToSpeech.ERROR
        if (utteranceId != null) {
            spoken += Triple(text.toString(), this, utteranceId)
            Handler(Looper.getMainLooper()).post { utteranceProgressListener?.onStart(utteranceId) }
        }
        return TextToSpeech.SUCCESS
    }
}

/**
 * The device's media extractor for the tests: a WAV file that the app opens is read from disk as
 * one raw PCM track (Robolectric's codec hands it through unchanged).
 */
@Implements(MediaExtractor::class)
class ShadowWavExtractor : ShadowMediaExtractor() {
    @Implementation
    override fun setDataSource(path: String) {
        val bytes = File(path).readBytes()
        if (bytes.size > 44 && String(bytes, 0, 4) == "RIFF") {
            val format = MediaFormat.createAudioFormat("audio/raw", 16000, 1)
            addTrack(DataSource.toDataSource(path), format, bytes.copyOfRange(44, bytes.size))
        }
        super.setDataSource(path)
    }
}

/**
 * Edge's speech service, which the library reaches at its own fixed outside host, as the tests
 * answer it: each text asked for is kept, and a short WAV of silence is written where the app
 * asked the library to store it, under the name that the library gives back.
 */
@Implements(TTS::class)
class ShadowEdgeTts {
    companion object {
        val asked = mutableListOf<String>()
    }

    @RealObject
    private lateinit var real: TTS

    private fun field(name: String) = TTS::class.java.getDeclaredField(name).apply { isAccessible = true }.get(real)

    @Implementation
    fun trans(): String {
        asked += field("content") as String
        val name = "${field("fileName")}.mp3"
        val pcm = ByteArray(3200)
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size).array()
        File(field("storage") as String, name).writeBytes(header + pcm)
        return name
    }
}
