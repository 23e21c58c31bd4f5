/*
 * Loads the language choices for the translate-language screen from one of two bundled asset
 * files, picked by `googleTranslate`, and publishes them through `languages`. `init` starts the
 * first load. `switchTranslate` flips the engine flag and reloads. Each load splits the file into
 * lines, turns each two-token line into an item and marks the item whose second token equals the
 * `lang` navigation argument.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melmezo.core.utils.logD
import com.ramcosta.composedestinations.generated.navArgs
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestinationNavArgs
import com.ixmefen.browser.bean.ChooseLanguageItem
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseTranslateLanguageViewModel @Inject constructor(
    @ApplicationContext
    private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val _languages = MutableStateFlow(arrayListOf<ChooseLanguageItem>())
    val languages: StateFlow<ArrayList<ChooseLanguageItem>> = _languages.asStateFlow()

    /**
     * Read from the typed navigation arguments first; if that throws, fall back to the raw "lang"
     * entry, which may be null and then matches no item.
     */
    private val lang: String? = try {
        savedStateHandle.navArgs<ChooseTranslateLanguageScreenDestinationNavArgs>().lang
    } catch (e: Exception) {
        savedStateHandle["lang"]
    }

    /**
     * Compose state the UI can observe; a missing "google" entry defaults to true.
     */
    var googleTranslate by mutableStateOf(savedStateHandle.get<Boolean>("google") ?: true)
    /**
     * Fixed at creation, so it keeps the starting engine while `googleTranslate` toggles.
     */
    private val fromGoogle: Boolean = savedStateHandle["google"] ?: true
    private var loadJob: Job? = null

    init {
        loadLanguages()
    }

    private fun loadLanguages() {
        // The asset files are read off the main thread, and each call cancels the previous load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val content = if (googleTranslate) {
                context.assets.open("language.txt").bufferedReader()
                    .use { it.readText() }
            } else {
                context.assets.open("language_mac.txt").bufferedReader()
                    .use { it.readText() }
            }

            val lineList = content.split("\n")
            val list = arrayListOf<ChooseLanguageItem>()
            lineList.forEach {
                val languageSplit = it.split("\\s+".toRegex())
                // A line such as "A b" gives the item ("A", "b"); blank lines or lines with more
                // tokens are skipped.
                if (languageSplit.size == 2) {
                    // The current language is only marked in the list of the engine the screen was opened with
                    if (fromGoogle == googleTranslate) {
                        list.add(ChooseLanguageItem(languageSplit[0], languageSplit[1], lang == languageSplit[1]))
                    } else {
                        list.add(ChooseLanguageItem(languageSplit[0], languageSplit[1], false))
                    }
                } else {
                    logD(this, "")
                }
            }
            // A load cancelled by a newer call stops here and does not overwrite the newer list.
            ensureActive()
            _languages.value = list
        }
    }

    fun switchTranslate(){
        // The flag must change before `loadLanguages`, because the coroutine reads it to choose
        // the file.
        googleTranslate = !googleTranslate
        loadLanguages()
    }
}
