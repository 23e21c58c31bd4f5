/*
 * Wraps BasicTextField so the caller owns the text as a plain String while a local TextFieldValue
 * keeps the cursor and selection. User edits update the local value first and then pass only the
 * text to onValueChange. When the caller supplies a value that differs from the local text, the
 * local text is replaced and the cursor moves to the end. The decoration lays out optional icons
 * around a padded box that shows a placeholder while the value is empty, and the field can request
 * focus once when it first appears.
 */
package com.ixmefen.browser.compose.ui.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.read.R
import com.melmezo.core.R as CoreR
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    textAlign: TextAlign = TextAlign.Start,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    placeholderText: String = "Placeholder",
    placeholderColor: Color = colorResource(R.color.second_text_color),
    fontSize: TextUnit = TextUnit.Unspecified,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    enabled: Boolean = true,
    autoFocus: Boolean = false,
    readOnly: Boolean = false,
) {


    // 本地状态
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text = value, selection = TextRange(value.length))) }

    // The remember key rebuilds this derived state whenever value changes, and it reads
    // textFieldValue, so it also re-evaluates after each local edit.
    val valueChanged by remember(value) {
        derivedStateOf {
            textFieldValue.text != value
        }
    }
    // Writing state during composition triggers another pass, but the texts then match, so this
    // stops. For example, if the caller clears "abc" to "", the text becomes "" with the cursor at
    // 0, and any local selection is lost.
    if (valueChanged) {
        textFieldValue = textFieldValue.copy(text = value, selection = TextRange(value.length))
    }
    val focusRequester = remember {
        FocusRequester()
    }

    // This has no remember key, so the padding is chosen from alignment only on first composition.
    // CenterStart gets 12dp on the left and right only, and every other alignment gets 12dp on all
    // four sides.
    val padding = remember {
        if (alignment == Alignment.CenterStart) {
            Modifier.padding(horizontal = 12.dp).fillMaxHeight()
        } else {
            Modifier.padding(12.dp).fillMaxHeight()
        }
    }

    BasicTextField(
        value = textFieldValue,
        onValueChange = remember(onValueChange) {
            {
                // The local value is set before the callback so that selection and composition
                // survive. The caller then sees the new text when it passes it back, and
                // valueChanged stays false.
                textFieldValue = it
                onValueChange(it.text)
            }
        },
        modifier = modifier.fillMaxWidth().focusRequester(focusRequester),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = TextStyle(
            color = colorResource(R.color.main_text_color), fontSize = 16.sp, textAlign = textAlign
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(colorResource(id = CoreR.color.color_main)),
        decorationBox = { innerTextField ->
            // 外层容器：Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leadingIcon?.let {
                    leadingIcon()
                }
                // weight(1f) gives this box all the row width left after the icons, so the text
                // area shrinks when icons are present.
                Box(
                    contentAlignment = alignment,
                    modifier = padding.weight(1f),
                ) {
                    // 注意：placeholder 要和 innerTextField 做边界一致
                    if (value.isEmpty()) {
                        // The placeholder checks the value parameter, not the local text. It uses
                        // LocalTextStyle with the fontSize argument, while the input text is fixed
                        // at 16sp.
                        Text(
                            text = placeholderText,
                            style = LocalTextStyle.current.copy(
                                color = placeholderColor, fontSize = fontSize
                            )
                        )
                    }
                    // Drawn after the placeholder in the same Box with the same alignment, so the
                    // two overlap and the cursor sits where the placeholder starts.
                    innerTextField()
                }
                trailingIcon?.let {
                    trailingIcon()
                }
            }

        })
    // The Unit key makes the request run once per entry into composition. Turning autoFocus off
    // and then on again requests focus again.
    if (autoFocus) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun CustomTextFieldPreview() {
    // With an empty value, the preview shows the default "Placeholder" text.
    BrowserTheme {
        CustomTextField(value = "", onValueChange = {})
    }
}
