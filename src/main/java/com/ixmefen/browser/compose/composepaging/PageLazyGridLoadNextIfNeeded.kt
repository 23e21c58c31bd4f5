/*
 * Suspends to request the next page only when the fetch distance was reached.
 */
package com.ixmefen.browser.compose.composepaging

internal suspend fun loadNextIfNeeded(
  fetchDistanceReached: Boolean,
  pagingData: PagingSnapshotStateItems<Any>,
) {
  if (fetchDistanceReached) pagingData.loadNextData()
}
