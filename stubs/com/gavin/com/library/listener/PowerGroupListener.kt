// Stand-in for StickyDecoration (com.gavin.com.library): names the group of an adapter position and
// gives the view drawn as that group's header.
package com.gavin.com.library.listener

import android.view.View

interface PowerGroupListener {
    fun getGroupName(position: Int): String?

    fun getGroupView(position: Int): View?
}
