/*
 * Shows the loading view on the given LoadView and does nothing else.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.listener.LoadView

fun ReadViewModel.ReadViewModelgetChapterContent2(loadView: LoadView){
    loadView.showLoadingView()
}
