package com.ixmefen.browser.compose.ui.shortcut

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import com.ixmefen.browser.compose.composepaging.collectAsPagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.CenterDialog
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer

@Composable
fun ShortCutRoute(
    model: ShortCutViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<EditShortCutStyleScreenDestination, String>,
    editAdvancedRecipient: ResultRecipient<ShortcutAdvancedEditScreenDestination, Boolean>,
    translateRecipient: ResultRecipient<SettingAutoTranslateScreenDestination, Boolean>,
){
    // Keyed on model so the launcher keeps one callback across recompositions; the Uri is null
    // when the picker is cancelled, and then nothing is imported.
    val importFile = remember(model) {
        { uri: Uri? ->
            uri?.let {
                model.importFromJsonFile(it)
            }
            // Forces the lambda's type to (Uri?) -> Unit, whatever importFromJsonFile returns.
            Unit
        }
    }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(), importFile
    )
    val listenerCount = model.listenerCount.collectAsStateWithLifecycle()
    val scanItems = model.shortCutList.collectAsPagingSnapshotStateItems()
    val openDialog = remember { mutableStateOf(false) }

    // Result format: "<part0>_<part1>_<int>"
    resultRecipient.onResult {
        val color = it.split("_")
        // Every result must split into at least three pieces, or indexing throws, and the third
        // must parse as an Int, or toInt throws; an extra "_" inside the first two pieces shifts
        // the fields.
        model.updateColor(color[0], color[1], color[2].toInt())

    }
    translateRecipient.onResult {
        // Reloads the paged list whichever Boolean comes back.
        scanItems.refresh()
    }
    editAdvancedRecipient.onResult {
        scanItems.refresh()
    }
    val context = LocalContext.current
    LoadingDialogContainer(
        showLoadingDialog = model.loadingDialog,
        onDismissRequest = remember(model) {
            {
                model.loadingDialog = false
            }
        },
        modifier = Modifier.fillMaxSize()
    ) {
        //页面内容

    }

    if(openDialog.value){

        // Closing only clears the flag, so the dialog leaves on the next recomposition.
        val onCloseDialog = remember {
            {
                openDialog.value = false
            }
        }

        CenterDialog(onCloseDialog){
            //页面内容

        }
    }
}
