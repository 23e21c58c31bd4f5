package com.ixmefen.browser.compose.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A paging source over numbered pages that start at 1. The key is the count of items loaded before,
 * so the first load (three pages' worth) and the pages after it ask for the pages that follow on:
 * the page is key / loadSize + 1. A page shorter than the load size is the last one; a failed load
 * becomes an error result.
 */
abstract class BasePageSource<T : Any> : PagingSource<Int, T>() {

    abstract suspend fun loadData(page: Int, pageSize: Int): List<T>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val offset = params.key ?: 0
        return try {
            val data = loadData(offset / params.loadSize + 1, params.loadSize)
            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = if (data.size < params.loadSize) null else offset + data.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
