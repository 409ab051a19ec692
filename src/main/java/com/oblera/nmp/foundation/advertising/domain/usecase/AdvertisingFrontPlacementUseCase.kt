/*
 * Builds a front-page config request when advertising is enabled, sends it through the repository
 * and maps a successful response into a PlacementConfigModel. The request carries the user's
 * advertising consent and whether the pulse tracker has a first ppid. A failed fetch is logged and
 * becomes null, and so does the disabled case, so a null result alone does not say which of the
 * two happened.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.VerticalType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentStore

public class AdvertisingFrontPlacementUseCase(
    private val consentStore: ConsentStore,
    private val advertisingConfigRepository: AdvertisingConfigRepository,
    private val brand: BrandType,
    private val mapper: PlacementMapper,
    private val nmpLogWrapper: NmpLogWrapper,
    private val pulseTrackerProvider: PulseTrackerProvider,
) {

    /**
     * The page type is always FRONT; only the vertical varies, and it also defaults to FRONT.
     */
    public suspend fun getConfig(vertical: VerticalType = VerticalType.FRONT): PlacementConfigModel? {
        val value = if (AdvertisingSettings.isAdvertisingEnabled()) {
            // Consent is read once and used both in the request and for the ADN flag, so the two
            // always agree within a call.
            val hasUserConsent = hasConsentedToAdvertising()
            // This is true only when the tracker returns ppids whose ppid1 is non-null; if
            // getDeltaPpids returns null, the flag is false.
            val fnPixelEnabled = pulseTrackerProvider.getDeltaPpids()?.ppid1 != null
            val buildConfigRequest = ConfigRequest(
                brand = brand,
                pageType = PageType.FRONT,
                vertical = vertical,
                deviceType = DeviceType.ANDROID,
                fnPixelEnabled = fnPixelEnabled,
                hasUserConsent = hasUserConsent
            )

            // On success, content marketing is always passed as disabled on this path, and the
            // Google banner setting is read again on every call.
            when (val response = advertisingConfigRepository.getConfig(
                   buildConfigRequest
                )) {
                    is Either.Right ->
                        mapper.toModel(
                            configResponse = response.value,
                            contentMarketingEnabled = false,
                            adnEnabled = AdvertisingSettings.isAdnEnabled(hasUserConsent),
                            shouldShowGoogleBanner = AdvertisingSettings.shouldShowGoogleBanner()
                        )

                    is Either.Left -> {
                        // The throwable itself is logged, then null is returned, with no retry.
                        nmpLogWrapper.e(TAG, response.value)
                        null
                    }
                }
            } else {
                // When advertising is disabled, the repository is never called.
                nmpLogWrapper.dLocalOnly(TAG, "getConfig::DISABLED")
                null
            }
        return value
    }

    /**
     * This is true only if some consent entry has type ADVERTISING and optIn exactly true; a null
     * optIn or an empty list gives false. It reads the store's current value on each call.
     */
    private fun hasConsentedToAdvertising(): Boolean =
        consentStore.consents.value.any { it.optIn == true && it.type == CategoryType.ADVERTISING }

    private companion object {
        const val TAG = "AdvertisingFrontPlacementUseCase"
    }
}
