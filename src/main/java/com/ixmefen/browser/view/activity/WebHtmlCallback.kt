package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.tencent.smtt.sdk.ValueCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringEscapeUtils

// Unescapes the page HTML off the main thread, then resumes the waiting caller on the main thread.
class WebHtmlCallback(
    private val activity: WebViewActivity,
    private val continuation: Continuation<String>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // Tied to the activity's lifecycle: if the activity is destroyed first, the job is
        // cancelled and the caller is never resumed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val unescaped = StringEscapeUtils
                .unescapeJava(value)
                .replace("\n", "")
            // Resumes on Main so the suspended caller continues on the UI thread.
            withContext(Dispatchers.Main) { continuation.resume(unescaped) }
        }
    }
}
