package com.ixmefen.browser.view.activity

// Turns to the next page once TTS has finished reading the current one.
fun ReadFragment.nextPageAfterTts() {
    readView.nextPage()
}
