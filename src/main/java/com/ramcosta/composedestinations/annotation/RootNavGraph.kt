package com.ramcosta.composedestinations.annotation

/**
 * Marks a destination as part of the root navigation graph (generated navgraphs.RootNavGraph).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class RootNavGraph
