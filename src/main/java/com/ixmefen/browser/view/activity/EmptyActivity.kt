/*
 * Closes itself as soon as it is created, so it never shows a screen.
 */
package com.ixmefen.browser.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
