/*
 * Follow-page event that carries a user id and a name; equality compares both fields.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ShowBlockFollowerDialog(val userId: String, val name: String) : FollowPageEvent
