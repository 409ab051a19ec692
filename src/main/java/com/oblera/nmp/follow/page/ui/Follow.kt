/*
 * Defines a FollowPageEvent that carries only a user ID string.
 */
package com.oblera.nmp.follow.page.ui

data class Follow(val userId: String) : FollowPageEvent
