/*
 * Holds the one shared AppDatabase, built on the first read of appDb through a synchronized lazy,
 * so MyApplication.context must be ready by then.
 */
@file:JvmName("AppDatabaseKt")

package com.ixmefen.browser.bean.db

import com.ixmefen.browser.MyApplication

/**
 * 数据访问
 *
 */
val appDb by lazy {
    AppDatabase.createDatabase(MyApplication.context)
}
