package com.ixmefen.browser.compose.data.repository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object ShortcutRepositoryModule {

    /**
     * Singleton scope makes every interface consumer share one counter.
     */
    @Provides
    @Singleton
    fun provideMySingleton(): ShortcutListRepository = ShortcutRepository()
}
