package com.ixmefen.browser.service

import kotlin.coroutines.Continuation

/**
 * Resumes a waiting coroutine with the captured HTML when run is called.
 */
internal class WebHtmlResumeTask (private val continuation: Continuation<String>, private val html: String){

    fun run(){
        continuation.resumeWith(Result.success(html))
    }
}
