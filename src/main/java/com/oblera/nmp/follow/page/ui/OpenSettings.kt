/*
 * Follow-page navigation event: a singleton with no data, named for opening settings.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data object OpenSettings : FollowPageNavigationEvent
