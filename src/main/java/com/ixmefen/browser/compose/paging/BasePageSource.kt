package com.ixmefen.browser.compose.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A paging source over numbered pages that start at 1. A page shorter than the load size is the
 * last one; a failed load becomes an error result.
 */
abstract class BasePageSource<T : Any> : PagingSource<Int, T>() {

    abstract suspend fun loadData(page: Int, pageSize: Int): List<T>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        return try {
            val data = loadData(page, params.loadSize)
            LoadResult.Page(
                data = data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (data.size < params.loadSize) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
