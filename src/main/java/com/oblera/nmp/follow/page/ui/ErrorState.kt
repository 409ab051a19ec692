package com.oblera.nmp.follow.page.ui

/**
 * State for error UI display.
 *
 * @param retryAction The event to trigger on retry, if any
 */
data class ErrorState(
    val retryAction: FollowPageEvent?
)
