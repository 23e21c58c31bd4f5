/*
 * Each okdownload task's callbacks lead to two things: database writes on the service, queued
 * through one lane so they run in callback order, and listener calls made at once in the callback.
 * Tag 2 passes the file's total length from infoReady to later progress calls. Tag 1 decides how a
 * cancel is handled: a pause is saved, a delete or any other reason goes only to listeners.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Forwards okdownload callbacks: service work goes through write, while registered listeners are
 * told directly. Connection and block callbacks are left empty.
 */
class DownloadServiceDownloadListener(private val service: DownloadService) : DownloadListener4WithSpeed() {
    /**
     * The callbacks come in order on the main thread, and their writes to the download table keep
     * that order, one at a time: a small file's start and end come close together, and the start's
     * status, written after the end's, would keep the file "started" for good.
     */
    private val inOrder = Dispatchers.IO.limitedParallelism(1) + CoroutineExceptionHandler { _, e -> e.printStackTrace() }

    /**
     * Each call only launches the block and returns, so listeners notified right after may hear of
     * an event before its row is written. The block is dropped if the service's lifecycleScope is
     * cancelled first. An exception thrown by one write goes to the handler and is printed, and
     * later writes still run.
     */
    private fun write(block: suspend CoroutineScope.() -> Unit) = service.lifecycleScope.launch(inOrder, block = block)

    /**
     * The start write is queued first, so any later write for this task runs after it.
     */
    override fun taskStart(task: DownloadTask) {
        write {
            service.startDownload(task)
        }
        service.listenerList.forEach {
            it.onStart(task.url)
        }
    }

    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {

        // tag 2: total length of the file
        task.addTag(2, info.totalLength)
        // When the task resumes from a breakpoint, info.totalOffset is already past zero, so
        // listeners see the resumed position rather than zero.
        write {
            service.updateSizeOnInfoReady(task, info)
        }
        service.listenerList.forEach {
            it.onProgress(task.url, info.totalOffset, info.totalLength, "")
        }
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
    }

    /**
     * The builder limits these calls to one per second at most, which bounds how many progress
     * writes pile up in the queue.
     */
    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        write {
            service.updateDownloadProgress(task, currentOffset)
        }
        service.listenerList.forEach {
            // Falls back to 0 when tag 2 is missing or is not a Long, for example if progress
            // comes before infoReady. With tag 2 holding 5_000_000L, a listener gets offset and
            // total 5,000,000.
            val totalLength = task.getTag(2) as? Long ?: 0L
            it.onProgress(task.url, currentOffset,totalLength, taskSpeed.speed())
        }
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: java.lang.Exception?,
        taskSpeed: SpeedCalculator
    ) {
        // Only these four causes are acted on, and any other end cause changes neither the table
        // nor listeners.
        when (cause) {
            EndCause.COMPLETED -> {
                write {
                    service.completeDownload(task)
                }
            }
            // The same task is already queued or running, so this one is marked waiting rather
            // than failed.
            EndCause.SAME_TASK_BUSY -> {
                write {
                    service.waitDownload(task)
                }
            }
            EndCause.ERROR -> {
                write {
                    service.failDownload(task, realCause)
                }
            }
            EndCause.CANCELED -> {
                // tag 1: reason the task was canceled
                when (task.getTag(1)) {
                    "pause" -> {
                        write {
                            service.pauseDownload(task)
                        }
                    }
                    "delete" -> {
                        // A delete makes no table write here, and only listeners are told.
                        service.listenerList.forEach {
                            it.onDeleted(task.url)
                        }
                    }
                    else -> {
                        // A cancel whose tag 1 is neither "pause" nor "delete" reaches listeners
                        // as a failure, keyed by task.tag and with an empty message when realCause
                        // is null.
                        service.listenerList.forEach {
                            if (task.tag != null) {
                                it.onFailed(task.tag as String, realCause?.message ?: "")
                            }
                        }
                    }
                }

            }
            else -> {
            }
        }
    }
}
