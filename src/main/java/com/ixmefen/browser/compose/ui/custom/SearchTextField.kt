package com.ixmefen.browser.compose.ui.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Search field built on [CustomTextField], with a search icon, an optional
 * title tag and a clear button.
 *
 * @param keyword the current search text
 * @param onSearchQueryChanged called with the user-entered text
 * @param onSearchTriggered called with [keyword] when a search is requested
 * @param modifier the [Modifier] for this Composable
 * @param onClick called when the field is clicked
 * @param onClearClick called when the text or the title is cleared
 * @param enabled controls the enabled state
 * @param readOnly controls the editable state
 * @param hint shown while no title is set
 * @param title shown as a tag in front of the field; while set, the text is hidden and not editable
 */
@Composable
fun SearchTextField(
    keyword: String,
    onSearchQueryChanged: (String) -> Unit,
    onSearchTriggered: (String) -> Unit,

    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onClearClick: () -> Unit = {},

    enabled: Boolean = true,
    readOnly: Boolean = false,
    hint: String = "",
    title: String = "",
    autoFocus: Boolean = false,
) {
    // Create an optimized function reference for the search action
    val controller = LocalSoftwareKeyboardController.current
    // Keyed on keyword so that the lambda reads the current text. Without it, a search would send
    // whichever text was in place when the lambda was first remembered.
    val onSearchExplicitlyTriggered = remember(controller, onSearchTriggered, keyword) {
        {
            // Hide keyboard and trigger search
            controller?.hide()
            onSearchTriggered(keyword)
        }
    }

    // The click handler covers the whole 40dp box, including the padding around the text field.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .height(40.dp),
        contentAlignment = Alignment.Center
    ) {
        // Row - layout of the [SearchTextField]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = BrowserTheme.colors.container,
                    shape = RoundedCornerShape(6.dp),
                )
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImmutableImage(
                id = R.mipmap.ic_search,
                modifier = Modifier.size(14.dp)
            )

            // Title
            if (title.isNotBlank()) {
                Spacer(Modifier.width(4.dp))

                Text(
                    text = title,
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                            shape = RoundedCornerShape(16.dp),
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .padding(horizontal = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }

            val onKey = remember(title, onClearClick, onSearchExplicitlyTriggered, onSearchQueryChanged) {
                { keyEvent: KeyEvent ->
                    when {
                        // This branch comes before the Enter check. While a title is shown, Enter
                        // is not consumed here and does not search. The IME search action still
                        // does.
                        title.isNotBlank() -> {
                            // Matches both the Compose Delete key and Android's native KEYCODE_DEL
                            // (backspace). While a title is shown the field holds "", so backspace
                            // removes the title tag instead of editing text.
                            if (keyEvent.key == Key.Delete || keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                                // Clears the text before onClearClick, in the same order as the
                                // clear button.
                                onSearchQueryChanged("")
                                onClearClick()
                                // Only the delete key is consumed. Any other key returns false and
                                // goes on to the text field.
                                true
                            } else false
                        }

                        keyEvent.key == Key.Enter -> {
                            if (keyEvent.type == KeyEventType.KeyDown) onSearchExplicitlyTriggered()
                            true
                        }

                        else -> false
                    }
                }
            }

            // While a title is set, typed input is dropped. The field keeps showing "" because the
            // caller never receives the text.
            val onValueChange =
                remember(onSearchQueryChanged, title) {
                    { value: String ->
                        // only pass the entered text on while no title tag
                        // is shown in [SearchTextField]
                        if (title.isBlank()) {

                            onSearchQueryChanged(value)
                        }
                    }
                }

            // The explicit type gives the lambda the KeyboardActionScope receiver that
            // KeyboardActions.onSearch expects.
            val onSearch = remember<KeyboardActionScope.() -> Unit>(onSearchExplicitlyTriggered) {
                { onSearchExplicitlyTriggered() }
            }

            // With a title set, both the value and the hint are blanked. The title tag then stands
            // in for the text.
            CustomTextField(
                value = if (title.isNotBlank()) "" else keyword,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .onKeyEvent(onKey),
                alignment = Alignment.CenterStart,
                placeholderText = if (title.isNotBlank()) "" else hint,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = onSearch),
                singleLine = true,
                enabled = enabled,
                readOnly = readOnly,
                autoFocus = autoFocus,
            )

            Spacer(Modifier.width(5.dp))

            // Clear button
            if (keyword.isNotBlank() || title.isNotBlank()) {

                // The button shows while either the text or the title is non-blank. One tap
                // empties the text and then calls onClearClick, so the caller can also drop the
                // title.
                val onClear = remember(onSearchQueryChanged, onClearClick) {
                    { ->
                        onSearchQueryChanged("")
                        onClearClick()
                    }
                }

                ImmutableImage(
                    id = R.mipmap.ic_search_clear,
                    modifier = Modifier
                        .clickable(onClick = onClear)
                        .size(16.dp),
                )

                Spacer(Modifier.width(5.dp))
            }
        }
    }
}
