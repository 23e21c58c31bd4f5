package com.ixmefen.browser.bean.db

/**
 * 数据访问，供以函数形式取用
 */
fun getAppDb(): AppDatabase = appDb
