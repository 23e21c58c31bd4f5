/*
 * Handles a WebView script result by dropping null or blank strings. Any other string has its
 * Java-style escapes undone and its newlines stripped inside the activity's execute block.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.execute
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringEscapeUtils

// 创建一个自定义的ValueCallback来处理WebView的结果
class HtmlValueCallback(private val activity: WebViewActivity) : ValueCallback<String> {
    override fun onReceiveValue(html: String?) {
        val nonNullHtml = html ?: return
        if (nonNullHtml.isBlank()) return
        activity.execute(activity) {
            // 处理返回的HTML字符串
            val unEscapeJavaHtml = StringEscapeUtils.unescapeJava(nonNullHtml)
            // Unescaping runs first so that escaped \n sequences become real newlines, which this
            // replace then removes.
            val html = unEscapeJavaHtml.replace("\n", "")
            withContext(Dispatchers.Main) {
            }
        }
    }

}
