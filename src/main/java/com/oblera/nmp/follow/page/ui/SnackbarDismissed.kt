/*
 * Follow-page event that holds no data; every reference is the same singleton instance.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data object SnackbarDismissed : FollowPageEvent
