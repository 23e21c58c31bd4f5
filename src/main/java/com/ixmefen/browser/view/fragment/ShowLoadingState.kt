/*
 * Puts the loading view into its loading state.
 */
package com.ixmefen.browser.view.fragment

fun WebLinksDialogFragment.showLoadingState() {
    binding.loadingView.showLoading()
}
