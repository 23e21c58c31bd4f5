/*
 * Chooses a Compose view from a nullable Result: null shows a spinner, success passes the
 * unwrapped value to the optional beforeContent and then to content, and failure shows the
 * exception message with a retry button. The caller switches states by replacing result. onRetry
 * reaches only the error view, and modifier is applied only to the error and loading views, never
 * to content.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melmezo.core.R
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * 状态结果为空时展示的加载中布局，结果返回成功时展示内容布局，结果失败时展示错误布局
 *
 * @param result 结果
 * @param beforeContent 在显示内容之前调用一次此处，可以用于配置一些 UI。如果传空，则不会额外调用
 * @param content 结果返回成功时的内容布局
 */
@Composable
fun <T : Any> StateContainer(
    result: Result<T>?,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    beforeContent: (@Composable (T) -> Unit)? = null,
    mapError: ((String) -> String)? = null,
    content: @Composable (T) -> Unit,
) {
    if (result != null) {
        // Success and failure are exclusive in Result, so exactly one of this block and the
        // exceptionOrNull branch composes.
        if (result.isSuccess) {
            // 可为空但没写 ? 的情况下如果确实为空，会触发强制类型转换的异常，因此运行时必定不可为空，直接强制转换
            val data = result.getOrNull() as T
            // Runs in the same composition as content, so it repeats whenever this branch
            // recomposes.
            beforeContent?.invoke(data)
            content(data)
        }

        result.exceptionOrNull()?.let {
            // 错误信息某些情况下可能为空，为空时异常的关键消息其实得靠 printStack
            val msg = it.message
            // A null message becomes an empty string before mapError sees it, so mapError can
            // supply text for that case; without mapError the title stays blank.
            ErrorView(mapError?.invoke(msg.orEmpty()) ?: msg.orEmpty(), onRetry, modifier)
        }
    } else {
        LoadingView(modifier)
    }
}

@Preview
@Composable
private fun StateContainerPreview() {
    BrowserTheme {
    }
}

@Composable
fun ErrorView(msg: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = msg,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )
            TextButton(onClick = onRetry) {
                Text(text = "重试")
            }
        }
    }
}

@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    // The 48dp padding sits inside the caller's modifier, and align overrides TopStart so the
    // spinner stays centered.
    Box(modifier = modifier.padding(48.dp), contentAlignment = Alignment.TopStart) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.MainColor)
        )
    }
}
