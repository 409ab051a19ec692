/*
 * Derives the next follow page state from the current state and one result.
 */
package com.oblera.nmp.follow.page.ui

interface FollowPageReducer {
    fun reduce(current: FollowPageState, result: FollowPageResult): FollowPageState
}
