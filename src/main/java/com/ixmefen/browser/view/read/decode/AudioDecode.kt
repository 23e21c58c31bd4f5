/*
 * Decodes the first audio track of a file to raw PCM written to another file.
 * convertMusicFileToPcmFile runs decode on a new thread and reports success or failure on the main
 * thread. decode feeds the MediaExtractor's samples into a MediaCodec decoder and writes the bytes
 * of each output buffer. Progress updates are posted through the same main-thread Handler.
 */
package com.ixmefen.browser.view.read.decode

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * 把音频文件（mp3 等）解码为 PCM 文件，在后台线程解码，结果在主线程回调
 */
class AudioDecode {

    private val handler = Handler(Looper.getMainLooper())

    fun convertMusicFileToPcmFile(musicPath: String, pcmPath: String, listener: DecodeOperateInterface) {
        Thread {
            val ok = try {
                decode(musicPath, pcmPath, listener)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // An exception from decode is printed and turned into false, so it ends in decodeFail
            // on the main thread.
            handler.post { if (ok) listener.decodeSuccess() else listener.decodeFail() }
        }.start()
    }

    private fun decode(musicPath: String, pcmPath: String, listener: DecodeOperateInterface): Boolean {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(musicPath)
            var format: MediaFormat? = null
            for (i in 0 until extractor.trackCount) {
                val f = extractor.getTrackFormat(i)
                // Only the first track whose MIME type starts with "audio/" is selected; later
                // tracks are ignored.
                if (f.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                    extractor.selectTrack(i)
                    format = f
                    break
                }
            }
            if (format == null) {
                extractor.release()
                // With no audio track, the extractor is released and false is returned before any
                // codec is created.
                return false
            }
            // Duration is in microseconds, the same unit as presentationTimeUs. It is 0 when
            // absent, which turns off progress reports.
            val duration = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var outputDone = false
            var lastProgress = -1
            // The parent folders are created so FileOutputStream can open a path in a new
            // directory.
            File(pcmPath).parentFile?.mkdirs()
            FileOutputStream(pcmPath).use { out ->
                while (!outputDone) {
                    if (!inputDone) {
                        // A 10000 µs (10 ms) timeout, so the loop goes on to poll output when no
                        // input buffer is free.
                        val inIndex = codec.dequeueInputBuffer(10000)
                        if (inIndex >= 0) {
                            val buffer = codec.getInputBuffer(inIndex)!!
                            val size = extractor.readSampleData(buffer, 0)
                            // A negative size means the extractor has no more samples. An empty
                            // buffer flagged end-of-stream tells the codec to drain what it holds.
                            if (size < 0) {
                                codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outIndex = codec.dequeueOutputBuffer(info, 10000)
                    if (outIndex >= 0) {
                        if (info.size > 0) {
                            val buffer = codec.getOutputBuffer(outIndex)!!
                            val chunk = ByteArray(info.size)
                            // Copies info.size bytes, starting at info.offset, out of the output
                            // buffer.
                            buffer.position(info.offset)
                            buffer.get(chunk)
                            out.write(chunk)
                        }
                        // The buffer is returned to the codec so it can be reused; false because
                        // nothing renders to a surface.
                        codec.releaseOutputBuffer(outIndex, false)
                        if (duration > 0) {
                            // Percent of the duration reached, e.g. 3,000,000 µs of 12,000,000
                            // gives 25. Only values that differ from the last one are posted.
                            val progress = (info.presentationTimeUs * 100 / duration).toInt().coerceIn(0, 100)
                            if (progress != lastProgress) {
                                lastProgress = progress
                                handler.post { listener.updateDecodeProgress(progress) }
                            }
                        }
                        // The loop ends only when an output buffer carries the end-of-stream flag,
                        // after the queued input has been decoded.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            outputDone = true
                        }
                    }
                }
            }
            codec.stop()
            codec.release()
            extractor.release()
            return true
        } catch (e: Exception) {
            // On any failure, codec and extractor are released and the exception is rethrown to
            // convertMusicFileToPcmFile, which turns it into false.
            codec?.release()
            extractor.release()
            throw e
        }
    }
}
