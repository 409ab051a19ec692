/*
 * Follow-page event that carries one user id; equal ids give equal events.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class Unfollow(val userId: String) : FollowPageEvent
