/*
 * Gathers the activity and root navigation graphs under one object so callers can reach both from
 * one place.
 */
package com.ramcosta.composedestinations.generated

import com.ramcosta.composedestinations.generated.navgraphs.ActivityNavGraph
import com.ramcosta.composedestinations.generated.navgraphs.RootNavGraph

object NavGraphs {

    val activity = ActivityNavGraph
    val root = RootNavGraph
}
