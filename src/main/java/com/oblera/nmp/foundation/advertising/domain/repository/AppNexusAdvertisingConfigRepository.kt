/*
 * Contract for fetching placement configuration, either for a search from a request body or for
 * one ad by id and device. Both results may be null.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.AppNexusConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementsConfigResponse

interface AppNexusAdvertisingConfigRepository {

    suspend fun createSearchPlacementsRequest(
        request: AppNexusConfigRequest,
    ): PlacementsConfigResponse?

    suspend fun createObjectPlacementRequest(
        adId: Long,
        device: String
    ): PlacementsConfigResponse?
}
