/*
 * Renders the filter rules dialog from the view model's rule set and wires its confirm, reset and
 * dismiss actions to the dialog flag and the view model.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ShortCutAllLinksScreenContentLambda3(
    val viewModel: ShortCutAllLinksViewModel,
    val showRulesDialog: MutableState<Boolean>
) {
    // Content of the filter rules dialog; every action closes the dialog first.
    @Composable
    operator fun invoke() {
      FilterRulesScreen(
        ruleText = viewModel.keyRulesSet.toList().joinToString(separator = "\n"),
        onConfirm = remember(viewModel) {
          { text: String ->
            showRulesDialog.value = false
            viewModel.confirmFilterRules(text = text)
          }
        },
        onResetToDefault = remember(viewModel) {
          {
            showRulesDialog.value = false
            viewModel.resetDefaultFilterRules()
          }
        },
        onDismissRequest = remember {
          {
            showRulesDialog.value = false
          }
        }
      )
    }
  }
