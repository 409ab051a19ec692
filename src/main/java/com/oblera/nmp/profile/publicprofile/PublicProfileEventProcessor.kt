package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileResult
import kotlinx.coroutines.flow.Flow

/**
 * Turns a public profile event into the results it leads to, in order.
 */
internal interface PublicProfileEventProcessor {
    fun process(event: PublicProfileEvent): Flow<PublicProfileResult>
}
