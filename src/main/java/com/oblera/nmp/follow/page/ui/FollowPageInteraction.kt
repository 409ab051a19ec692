package com.oblera.nmp.follow.page.ui

/**
 * Everything the follow page sends up: page events for the view model and navigation events for
 * the fragment.
 */
sealed interface FollowPageInteraction

/**
 * Events the view model processes into [FollowPageResult]s.
 */
sealed interface FollowPageEvent : FollowPageInteraction

/**
 * Events the fragment handles by navigating.
 */
sealed interface FollowPageNavigationEvent : FollowPageInteraction

data object Load : FollowPageEvent

data class LoadFollowers(val page: Int) : FollowPageEvent

data class LoadFollowing(val page: Int) : FollowPageEvent

data object NavigateBack : FollowPageNavigationEvent

data class OpenProfile(val userId: String) : FollowPageNavigationEvent
