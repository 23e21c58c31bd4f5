/*
 * Draws a fixed three-column lazy grid of book search filter groups: channel, genre, status, word
 * count and sort. Each group is added by FilterItemContent as a full-width title row followed by
 * one cell per option, and SelectItem draws each option, highlighted when its select flag is set.
 * Channel and genre options are rebuilt from groupCategory as SearchFilterItem values, and a click
 * maps back to the original BooksCategoryType by id. Status, word count and sort items go straight
 * to their callbacks unchanged.
 */
package com.ixmefen.browser.compose.ui.books.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType
import com.ixmefen.browser.compose.ui.books.search.SearchFilterItem
import com.ixmefen.browser.compose.ui.books.search.SearchFilterUiState
import com.ixmefen.browser.compose.ui.common.BodySecondText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

/**
 * 书籍分类筛选标签
 */
@Composable
fun BooksFilter(
  searchFilterState: SearchFilterUiState,
  channelClick: (BooksCategoryType) -> Unit,
  typeClick: (BooksCategoryType) -> Unit,
  stateFilterClick: (SearchFilterItem) -> Unit,
  wordCountFilterClick: (SearchFilterItem) -> Unit,
  sortFilterClick: (SearchFilterItem) -> Unit,
  modifier: Modifier = Modifier
) {
  LazyVerticalGrid(
    columns = GridCells.Fixed(3),
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
  ) {
    // When groupCategory is empty, both the channel and genre groups are skipped. Status, word
    // count and sort still render.
    if (searchFilterState.groupCategory.isNotEmpty()) {
      FilterItemContent(
        title = "频道",
        list = searchFilterState.groupCategory.map {
          // The category id goes into the item's type field. The click handler matches it against
          // type.id to recover the original category, and !! throws if no category matches.
          SearchFilterItem(it.type.name, it.type.id, it.type.select)
        },
        itemClick = { category ->
          channelClick(searchFilterState.groupCategory.firstOrNull { it.type.id == category.type }!!.type)
        }
      )

      // Genre options come from the first channel whose type is selected. If no channel is
      // selected, the list is empty and only the title row shows. A genre click repeats that
      // lookup and matches by id, and either !! throws if its lookup finds nothing.
      FilterItemContent(
        title = "题材",
        list = searchFilterState.groupCategory.firstOrNull { it.type.select }?.list?.map {
          SearchFilterItem(it.name, it.id, it.select)
        } ?: emptyList(),
        itemClick = { category ->
          val categoryItem = searchFilterState.groupCategory.firstOrNull { it.type.select }!!.list
            .firstOrNull { it.id == category.type }!!
          typeClick(categoryItem)
        }
      )
    }

    FilterItemContent(
      title = "状态",
      list = searchFilterState.states,
      itemClick = { stateFilterClick(it) }
    )
    FilterItemContent(
      title = "字数",
      list = searchFilterState.wordCounts,
      itemClick = { wordCountFilterClick(it) }
    )
    FilterItemContent(
      title = "排序",
      list = searchFilterState.sortList,
      itemClick = { sortFilterClick(it) }
    )
  }
}

private fun LazyGridScope.FilterItemContent(
  title: String,
  list: List<SearchFilterItem>,
  itemClick: (SearchFilterItem) -> Unit,
  modifier: Modifier = Modifier
) {
  // The title spans maxLineSpan (three columns here), so it takes its own row and the options
  // start on a fresh row.
  item(span = {
    GridItemSpan(maxLineSpan) // 占满一行
  }) {
    Column(
      modifier = modifier.fillMaxWidth()
    ) {
      BodySecondText(title)
      Spacer(modifier = Modifier.height(8.dp))
    }
  }

  // One grid cell is added per option, filling rows of three. For example, five options take two
  // rows, the second holding two cells.
  items(list.size, contentType = { null }) { index ->
    val item = list[index]
    SelectItem(
      text = item.name,
      selected = item.select,
      modifier = Modifier
        .fillMaxWidth()
        .debouncedClickable {
          itemClick(item)
        }
    )
  }
}

@Composable
private fun SelectItem(
  text: String,
  selected: Boolean,
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = modifier
      .height(32.dp)
      .background(
        color = if (selected) {
          // A selected cell gets a 5% alpha primary background with full primary text. Unselected
          // cells use the theme's container and primaryText colors.
          MaterialTheme.colorScheme.primary.copy(alpha = 0.05f)
        } else {
          BrowserTheme.colors.container
        },
        shape = RoundedCornerShape(4.dp)
      ),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = text,
      color = if (selected) {
        MaterialTheme.colorScheme.primary
      } else {
        BrowserTheme.colors.primaryText
      },
      fontSize = 14.sp
    )
  }
}
