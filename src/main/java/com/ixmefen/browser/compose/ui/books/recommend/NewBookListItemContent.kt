package com.ixmefen.browser.compose.ui.books.recommend

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.utils.debouncedClickable
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnrememberedMutableInteractionSource")
@ExperimentalMaterialApi
class NewBookListItemContent(
    private val items: List<BookInfo>,
    private val width: Float,
    private val itemClick: (BookInfo) -> Unit
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * width is taken as dp, so 110f gives every card a fixed width of 110.dp.
     */
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        // The click handler captures this BookInfo, so a tap always reports the book at p2.
        val it = items[p2]
        // Missing book fields are shown as empty text.
        NewBookItem(
            modifier = Modifier
                .width(width.dp)
                .debouncedClickable(onClick = {
                    itemClick.invoke(it)
                }), book = it.name ?: "",
            auth = it.author ?: "",
            describe = it.desc ?: "", coverUrl = it.cover ?: ""
        )
    }

}
