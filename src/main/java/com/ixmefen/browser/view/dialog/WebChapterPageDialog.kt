package com.ixmefen.browser.view.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melmezo.core.R
import com.ixmefen.browser.bean.ChapterPage
import com.ixmefen.browser.compose.ui.common.LineDivider

@Composable
private fun ChapterPageList(list: ArrayList<ChapterPage>, chooseListener: (String) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Compose requires unique keys, so each page url may appear only once in the list; keying
        // by url keeps a row tied to its page across list changes.
        items(
            items = list,
            key = { it.url },
        ) {
            ChapterPageItem(indexPage = it, chooseListener = chooseListener)
        }
    }
}

@Composable
private fun ChapterPageItem(indexPage: ChapterPage, chooseListener: (String) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { chooseListener(indexPage.url) },
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            text = indexPage.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            color = colorResource(R.color.main_text_color),
            fontSize = 16.sp
        )
        // Inset 16dp so the divider lines up with the title's horizontal padding.
        LineDivider(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp))
    }
}
