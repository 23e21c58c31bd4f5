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
import com.ixmefen.browser.bean.ChapterPage
import com.ixmefen.browser.compose.ui.common.LineDivider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.melmezo.core.base.BaseComposeBottomDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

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
            color = colorResource(com.melmezo.core.R.color.main_text_color),
            fontSize = 16.sp
        )
        // Inset 16dp so the divider lines up with the title's horizontal padding.
        LineDivider(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp))
    }
}

class WebChapterPageDialog : BaseComposeBottomDialogFragment() {

    /**
     * A plain field that is not restored if the dialog is recreated, so after that a tap still
     * dismisses the dialog but nobody is notified.
     */
    private var chooseLinkListener: DialogAction.EditActionListener? = null
    fun setListener(listener: DialogAction.EditActionListener) {
        chooseLinkListener = listener
    }

    private var chapterPages: ArrayList<ChapterPage> by arg()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    @Composable
    private fun ChapterPageDialogScreen() {
        Column(
            modifier = Modifier.fillMaxSize()
                .background(
                    colorResource(id = com.melmezo.core.R.color.white),
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                ), verticalArrangement = Arrangement.Top
        ) {

            // Each child sets its own alignment, so the box's TopStart default places nothing
            // here.
            Box(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "章节分页",
                    modifier = androidx.compose.ui.Modifier.align(Alignment.Center),
                    color = colorResource(id = com.melmezo.core.R.color.main_text_color),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_close_web),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterEnd)
                        .size(24.dp)
                        .clickable { dismissAllowingStateLoss() }
                )
            }
            // The listener runs before the dismiss so the caller gets the chosen page while the
            // dialog is still attached.
            ChapterPageList(chapterPages) {
                chooseLinkListener?.onClick(it)
                // The state-loss variant avoids an IllegalStateException when a tap lands after
                // the host has saved its state.
                dismissAllowingStateLoss()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog's whole UI is this Compose tree, wrapped in BrowserTheme so the app's theme
        // applies.
        return ComposeView(requireContext()).apply {
            setContent {
                BrowserTheme {
                    ChapterPageDialogScreen()
                }
            }
        }

    }

    companion object {
        /**
         * The list is handed over here rather than through a constructor, because Android
         * recreates fragments with the no-argument constructor.
         */
        fun newInstance(list: ArrayList<ChapterPage>) = WebChapterPageDialog().apply {
            this.chapterPages = list
        }
    }

}
