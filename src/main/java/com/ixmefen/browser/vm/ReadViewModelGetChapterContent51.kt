/*
 * Ends loading by hiding the loading view and setting startRead to true.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.listener.LoadView

fun ReadViewModel.ReadViewModelgetChapterContent51(loadView: LoadView){
        loadView.hideLoadingView()
        startRead.value = true
}
