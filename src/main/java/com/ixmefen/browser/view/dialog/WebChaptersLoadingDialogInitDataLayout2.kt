package com.ixmefen.browser.view.dialog

// Layout resolver that yields the given layout for every item
internal fun initDataLayout2(layout: Int): Any.(Int) -> Int = { layout }
