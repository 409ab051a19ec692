/*
 * Turns one follow page event into a flow of results for the reducer.
 */
package com.oblera.nmp.follow.page

import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageResult
import kotlinx.coroutines.flow.Flow

interface FollowPageEventProcessor {
    fun process(event: FollowPageEvent): Flow<FollowPageResult>
}
