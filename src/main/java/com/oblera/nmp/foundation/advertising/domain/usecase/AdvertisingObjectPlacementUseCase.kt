/*
 * Fetches the placement config for one object page, identified by ad id. It builds the request the
 * same way as the front-page use case, but returns an Either instead of null. Either.catch turns
 * non-fatal exceptions from the consent read, the tracker or the mapper into a Left. A repository
 * Left passes through unchanged, and a disabled advertising setting gives a Left holding
 * NoContentException without any network call.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import arrow.core.flatten
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.VerticalType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentStore

public class AdvertisingObjectPlacementUseCase(
    private val consentStore: ConsentStore,
    private val advertisingConfigRepository: AdvertisingConfigRepository,
    private val brand: BrandType,
    private val mapper: PlacementMapper,
    private val pulseTrackerProvider: PulseTrackerProvider,
) {
    /**
     * The ad id is sent as its decimal string, so 12345L becomes "12345".
     */
    public suspend fun getConfig(adId: Long): Either<Throwable, PlacementConfigModel> =
        if (AdvertisingSettings.isAdvertisingEnabled()) {
            // The block yields an Either of its own, so catch produces a nested Either; flatten at
            // the end collapses it into one level.
            Either.catch {
                val hasUserConsent = hasConsentedToAdvertising()
                val fnPixelEnabled = pulseTrackerProvider.getDeltaPpids()?.ppid1 != null
                // Only the TORI brand sends the RECOMMERCE vertical, and every other brand sends a
                // null vertical.
                val buildConfigRequest = ConfigRequest(
                    brand = brand,
                    pageType = PageType.OBJECT,
                    vertical = if (brand == BrandType.TORI) VerticalType.RECOMMERCE else null,
                    deviceType = DeviceType.ANDROID,
                    adId = adId.toString(),
                    fnPixelEnabled = fnPixelEnabled,
                    hasUserConsent = hasUserConsent
                )

               // A repository Left becomes the result as it is, without being logged or wrapped.
               when (val response = advertisingConfigRepository.getConfig(
                    buildConfigRequest
                )) {
                    is Either.Right -> {
                        // Content marketing is always passed as disabled, and the mapped model is
                        // wrapped in Right.
                        mapper.toModel(
                            configResponse = response.value,
                            contentMarketingEnabled = false,
                            adnEnabled = AdvertisingSettings.isAdnEnabled(hasUserConsent),
                            shouldShowGoogleBanner = AdvertisingSettings.shouldShowGoogleBanner()
                        ).right()
                    }

                    is Either.Left -> response.value.left()
                }
            }.flatten()
        } else NoContentException().left()

    /**
     * This uses the same rule as the front-page use case: an ADVERTISING entry with optIn exactly
     * true, reading the current consents on each call.
     */
    private fun hasConsentedToAdvertising(): Boolean =
        consentStore.consents.value.any { it.optIn == true && it.type == CategoryType.ADVERTISING }
}
