/*
 * Fetches the page in three steps: read the Pulse environment id, call the service, then turn a
 * null answer into Error. Any Exception, including coroutine cancellation, is caught and returned
 * as Error instead of propagating.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageResponse
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseEnvironmentId

/**
 * Fetches the landing page with the Pulse environment id, so recommendations fit the user. A
 * failed request or an empty answer gives an Error.
 */
internal class MobilityLandingPageRepositoryImpl(
    private val service: MobilityLandingPageService,
    private val pulseEnvironmentId: PulseEnvironmentId,
) : MobilityLandingPageRepository {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun getLandingPageResponse(subVertical: String): MobilityResult<MobilityLandingPageResponse> =
        try {
            // The environment id is read on the main thread; the request then continues on the
            // caller's dispatcher.
            val environmentId = withContext(Dispatchers.Main) { pulseEnvironmentId.getId() }.id
            // Passes the environment id, the sub-vertical and the fixed position, in that order.
            val response = service.getLandingPageData(environmentId, subVertical, POSITION)
            if (response != null) {
                MobilityResult.Success(response)
            } else {
                MobilityResult.Error(IllegalStateException("Empty landing page for $subVertical"))
            }
        } catch (e: Exception) {
            MobilityResult.Error(e)
        }

    private companion object {
        const val POSITION = "app"
    }
}
