package com.ixmefen.browser.view.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The screen that the voice picker's "add my voice" action opens from the reader.
 */
class CreateVoiceActivity : AppCompatActivity() {
    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.requireContext(), CreateVoiceActivity::class.java))
        }
    }
}
