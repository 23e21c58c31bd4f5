/*
 * Hosts a Compose screen for choosing a translation language and returns the choice to the caller
 * as an activity result. A fragment opens it through start, which passes the current language and
 * Google-translate flag. onCreate builds the UI from a Hilt view model. Toggling the right action
 * calls switchTranslate. Choosing an item returns the item under "lang" and the view model's
 * current flag under "google", then finishes.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import com.melmezo.core.base.BaseComposeActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.compose.ui.shortcut.ChooseTranslateLanguageScreenContent
import com.ixmefen.browser.compose.ui.shortcut.ChooseTranslateLanguageViewModel
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class ChooseTranslateLanguageActivity : Hilt_ChooseTranslateLanguageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                val viewModel: ChooseTranslateLanguageViewModel = hiltViewModel()
                // collectAsStateWithLifecycle only collects while the activity is at least
                // STARTED. Each new list it emits recomposes the screen.
                val languages = viewModel.languages.collectAsStateWithLifecycle().value
                val google = viewModel.googleTranslate
                ChooseTranslateLanguageScreenContent(
                    list = languages,
                    googleTranslate = google,
                    backClick = {
                        finish()
                    },
                    rightClick = {
                        viewModel.switchTranslate()
                    },
                    onItemClick = { item ->
                        val intent = Intent()
                        intent.putExtra("lang", item)
                        intent.putExtra("google", viewModel.googleTranslate)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The result comes back to this fragment's onActivityResult with the same requestCode. The
         * "lang" and "google" keys match the extras set on the returned intent.
         */
        fun start(fragment: Fragment, lang: String, googleTranslate: Boolean, requestCode: Int) {
            val intent = Intent(fragment.context, ChooseTranslateLanguageActivity::class.java)
            intent.putExtra("lang", lang)
            intent.putExtra("google", googleTranslate)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
