/*
 * Callback pair reporting selected versus total counts and a boolean edit flag.
 */
package com.ixmefen.browser.listener

interface EditListener {

    fun selectCount(selectedCount: Int, totalCount: Int)

    fun edit(boolean: Boolean)

}
