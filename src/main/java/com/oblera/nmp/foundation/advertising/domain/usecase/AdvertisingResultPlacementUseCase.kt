/*
 * Builds the ad placement config for a search result page. getConfig first checks the global
 * advertising switch, then normalizes the search key and builds a ConfigRequest from the brand,
 * the user's advertising consent and the tracker's pixel state. It maps the repository's response
 * to a PlacementConfigModel through the mapper. Thrown exceptions and a Left from the repository
 * both end up as one Either, because Either.catch wraps the repository's Either and flatten merges
 * the two layers.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import arrow.core.flatten
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.VerticalType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentStore

class AdvertisingResultPlacementUseCase constructor(
    private val consentStore: ConsentStore,
    private val advertisingConfigRepository: AdvertisingConfigRepository,
    private val brand: BrandType,
    private val mapper: PlacementMapper,
    private val pulseTrackerProvider: PulseTrackerProvider,
) {
    suspend fun getConfig(
        searchKey: String,
        searchFilters: Map<String, List<String>>,
    ): Either<Throwable, PlacementConfigModel> {
        // With advertising switched off, no request is made and the caller gets a Left
        // NoContentException rather than an empty config.
        if (!AdvertisingSettings.isAdvertisingEnabled()) {
            return Either.Left(NoContentException())
        }
        // The normalized key feeds both the request and the content-marketing check, so
        // "SEARCH_ID_BAP_ALL" is sent and compared as "SEARCH_ID_BAP_COMMON".
        val key = searchKey.replaceDeprecatedSearchKey()
        return Either.catch {
            val pageType = PageType.RESULT
            // Only the TORI brand sends a vertical; every other brand sends null.
            val verticalType = when (brand) {
                BrandType.TORI -> VerticalType.RECOMMERCE
                else -> null
            }
            // Read once so that the request's consent flag and the ADN decision below use the same
            // consent snapshot.
            val hasConsent = hasConsentedToAdvertising()
            // fnPixelEnabled is true only when the tracker provider returns delta ppids with a
            // non-null ppid1.
            val request = ConfigRequest(
                brand = brand,
                pageType = pageType,
                vertical = verticalType,
                deviceType = DeviceType.ANDROID,
                key = key,
                filters = searchFilters,
                hasUserConsent = hasConsent,
                fnPixelEnabled = pulseTrackerProvider.getDeltaPpids()?.ppid1 != null,
            )

            // The mapping runs only on a Right response; a Left from the repository passes through
            // unchanged.
            advertisingConfigRepository.getConfig(request).map { response ->

                // Ad tracking
                val isAdTracker = hasConsent.let { consentGiven ->
                    AdvertisingSettings.isAdnEnabled(consentGiven)
                }

                // For example, key "SEARCH_ID_CAR_USED" with verticalLevel1 "mobility" gives true,
                // while the same key with "realestate" gives false.
                val isContentMarketingEnabled = key.isContentMarketingEnabled(response)

                mapper.toModel(
                    configResponse = response,
                    contentMarketingEnabled = isContentMarketingEnabled,
                    adnEnabled = isAdTracker,
                    shouldShowGoogleBanner = AdvertisingSettings.shouldShowGoogleBanner(),
                )
            }
        }.flatten()
    }

    /**
     * Any opted-in ADVERTISING entry counts as consent; optIn of null or false does not, and an
     * empty consent list gives false.
     */
    private fun hasConsentedToAdvertising(): Boolean {
        return consentStore.consents.value
            .any { it.optIn == true && it.type == CategoryType.ADVERTISING }
    }

    /**
     * The global content-marketing switch is checked first; after that, only three search keys
     * qualify, each needing a matching verticalLevel1, and a null response gives false.
     */
    private fun String.isContentMarketingEnabled(response: GetConfigResponse?): Boolean {
        if (!AdvertisingSettings.isContentMarketingAdEnabled()) {
            return false
        }

        return when (this) {
            "SEARCH_ID_CAR_USED" -> response?.verticalLevel1 == "mobility"
            "SEARCH_ID_REALESTATE_HOMES", "SEARCH_ID_REALESTATE_NEWBUILDINGS" -> response?.verticalLevel1 == "realestate"
            else -> false
        }
    }

    /**
     * Only the exact key is replaced; every other key, including an empty one, comes back
     * unchanged.
     */
    private fun String.replaceDeprecatedSearchKey(): String {
        return if (this@replaceDeprecatedSearchKey == "SEARCH_ID_BAP_ALL") {
            "SEARCH_ID_BAP_COMMON"
        } else {
            this@replaceDeprecatedSearchKey
        }
    }
}
