/*
 * Shows a dialog for turning automatic translation on or off and picking a translation language,
 * then saving the choice. The public composable turns the view model and navigators into
 * callbacks. The private content composable only draws the values it receives and forwards clicks.
 * A language picked on ChooseTranslateLanguageScreenDestination comes back as a string through
 * resultRecipient and goes into model.updateLanguage. The switch writes model.autoTranslate
 * directly, and Save passes that value to updateAutoTranslate and returns true to the previous
 * screen from its completion callback.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyLightText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CenterDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.melmezo.core.R as CoreR
import com.android.read.R as ReadR

@Composable
fun SettingAutoTranslateScreen(
    id: String,
    autoTranslate: Boolean,
    lang: String,
    model: SettingAutoTranslateViewModel = hiltViewModel(),
    resultRecipient: ResultRecipient<ChooseTranslateLanguageScreenDestination, String>,
    resultNavigator: ResultBackNavigator<Boolean>,
    navigator: DestinationsNavigator,
) {
    // The chosen language string from the chooser screen is handed straight to the view model; the
    // dialog keeps no copy of its own.
    resultRecipient.onResult { model.updateLanguage(it) }
    CenterDialogContainer {
        // Each callback is remembered against the objects it captures, so recompositions reuse the
        // same lambda instance; closing pops the back stack without sending any result.
        val onClose: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
        // Saves the setting, then reports success back to the caller
        val onSave = remember(model, resultNavigator) {
            {
                // model.autoTranslate is read when Save is clicked, not when the lambda is built,
                // so the latest switch position is saved; navigateBack(true) runs only if
                // updateAutoTranslate invokes its callback.
                model.updateAutoTranslate(model.autoTranslate) { resultNavigator.navigateBack(true) }
            }
        }
        // Read on every recomposition and shown as the trailing text of the language row.
        val showLanguage = model.showLanguage
        val onLanguageClick = remember(navigator, model) {
            {
                // The current model.lang is read at click time and passed as the destination's
                // argument.
                navigator.navigate(ChooseTranslateLanguageScreenDestination(model.lang))
            }
        }
        // Toggling only changes the view model's value; nothing is persisted until Save is
        // pressed.
        val onAutoTranslateChange = remember(model) {
            { b: Boolean ->
                model.autoTranslate = b
            }

        }
        SettingAutoTranslateScreenContent(
            model.autoTranslate,
            showLanguage,
            onClose,
            onSave,
            onLanguageClick,
            onAutoTranslateChange
        )
    }
}

/**
 * Stateless: every value and action arrives as a parameter, which lets the preview render it
 * without a view model or navigator.
 */
@Composable
private fun SettingAutoTranslateScreenContent(
    autoTranslate: Boolean,
    showLanguage: String,
    onCloseClick: () -> Unit,
    onSaveClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onAutoTranslateChange: (Boolean) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ImmutableImage(
            id = R.mipmap.ic_close_web,
            modifier = Modifier
                .padding(12.dp)
                .size(18.dp)
                .align(Alignment.End)
                .clickable(onClick = onCloseClick)
        )
        LineDivider()
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp, 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start


        ) {
            BodyText("开启自动翻译", modifier = Modifier.weight(1f))
            // The third positional argument is the Switch modifier; thumb colours match in both
            // states, so only the track colour shows on versus off, and both borders are
            // transparent.
            Switch(
                checked = autoTranslate,
                onCheckedChange = onAutoTranslateChange,
                Modifier.height(12.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(CoreR.color.windowBackgroundColor),
                    checkedTrackColor = colorResource(CoreR.color.MainColor),
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = colorResource(CoreR.color.windowBackgroundColor),
                    uncheckedTrackColor = colorResource(ReadR.color.light_bg_color),
                    uncheckedBorderColor = Color.Transparent,
                ),
            )
        }
        LineDivider()
        // clickable comes before padding, so the padded area of the row also responds to taps.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onLanguageClick)
                .padding(16.dp, 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start


        ) {
            BodyText("翻译语言", modifier = Modifier.weight(1f))
            BodyLightText(showLanguage)
            Spacer(modifier = Modifier.width(7.dp))
            ImmutableImage(id = R.mipmap.ic_right_arrow, modifier = Modifier.size(9.dp, 14.dp))
        }
        LineDivider()
        // Holds the Save button, which calls onSaveClick.
        Box(
            Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            Alignment.TopStart
        ) {
            ActionButton(
                text = "保存",
                onClick = onSaveClick
            )
        }
    }
}

/**
 * Renders the content with fixed values and no-op callbacks inside the app theme.
 */
@Preview(showBackground = false)
@Composable
private fun SettingAutoTranslateScreenContentPreview() {
    BrowserTheme {
        SettingAutoTranslateScreenContent(true, "zh-CN", {}, {}, {}, {})
    }
}
