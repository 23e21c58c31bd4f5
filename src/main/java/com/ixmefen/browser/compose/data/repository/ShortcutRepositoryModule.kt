/*
 * Hilt module in the singleton component that binds ShortcutListRepository to one
 * ShortcutRepository, built by direct construction.
 */
package com.ixmefen.browser.compose.data.repository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ShortcutRepositoryModule {

    @Provides
    @Singleton
    fun provideMySingleton(): ShortcutListRepository = ShortcutRepository()
}
