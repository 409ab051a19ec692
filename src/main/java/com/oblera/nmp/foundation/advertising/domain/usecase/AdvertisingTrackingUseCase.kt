/*
 * Reports the status of shown ad placements to the config repository. trackPlacements stops early
 * when the tracker is disabled, when pageType or vertical is missing, or when no non-null
 * placement id is given. Otherwise it sends one request holding an event per non-null id, all
 * sharing the given adServer and status. A Left result goes to debugErrorLog, so the caller gets
 * no error back from it.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServer
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementStatus
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementTrackingEvent
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository

class AdvertisingTrackingUseCase constructor(
    private val advertisingConfigRepository: AdvertisingConfigRepository,
) {

    suspend fun trackPlacements(placementStatus: PlacementStatus, adServer: AdServer, advertisingData: AdvertisingData, placementIds: List<String?>) {
        // Returns without logging, unlike the checks below.
        if (!AdvertisingSettings.isAdvertisingTrackerEnabled()) return

        if (advertisingData.pageType == null || advertisingData.vertical == null) {
            debugErrorLog("Advertising: Failed to track placement, not all required fields provided: pageType: ${advertisingData.pageType}, vertical: ${advertisingData.vertical}")
            return
        }
        // For example, listOf(null, "a", null) passes and yields one event for "a", while
        // listOf(null, null) stops here.
        if (placementIds.filterNotNull().isEmpty()) {
            debugErrorLog("Advertising: Failed to track placement: no placement ids provided")
            return
        }

        // Events keep the order of the non-null ids in placementIds.
        val placementTrackingRequestData = PlacementsTrackingRequest(
            device = DeviceType.ANDROID,
            page = advertisingData.pageType,
            vertical = advertisingData.vertical,
            subVertical = advertisingData.subVertical,
            events = placementIds.filterNotNull().map { PlacementTrackingEvent(adServer, it, placementStatus) },
        )

        // The Right branch is empty because a successful report needs no follow-up.
        advertisingConfigRepository.trackPlacements(placementTrackingRequestData).fold(ifLeft = { failure ->
            debugErrorLog("Advertising: Failed to track placement with status: $placementStatus, data: $placementTrackingRequestData", failure)
        }, ifRight = {
        })
    }

    /**
     * The message arguments are still built at each call site, so their string templates run even
     * though nothing is written.
     */
    private fun debugErrorLog(message: String, failure: Throwable? = null) {
        // Intentionally does nothing
    }
}
