/*
 * Hosts the category detail Compose screen directly; it reads no intent extras and adds no theme
 * wrapper here.
 */
package com.ixmefen.browser.view.activity

import android.os.Bundle
import com.melmezo.core.base.BaseComposeActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import com.ixmefen.browser.compose.ui.books.category.detail.BookCategoryDetailScreen

@AndroidEntryPoint(BaseComposeActivity::class)
class BookCategoryDetailActivity : Hilt_BookCategoryDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BookCategoryDetailScreen()
        }
    }
}
