/*
 * Sets up Prebid Mobile header bidding and adds its bids to Google Ad Manager banner requests.
 * init must run first: it stops when the build flavor has no auction host, and otherwise sets
 * SDK-wide OMID, domain and store targeting and then starts the SDK. attachHeaderBidding checks
 * each request for a host, an eligible placement and a config id plus account id pair. It then
 * builds a BannerAdUnit from the tallest fixed size and reports through completion whether demand
 * was fetched. The account id and the external user ids are set on SDK-wide objects on each call
 * rather than on the ad unit.
 */
package com.oblera.nmp.foundation.advertising.prebid

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.RelevantYield
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.track.pulse.Ppids
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.ExternalUserId
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.ResultCode
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus

@Suppress("MagicNumber")
object PrebidConfig {
    /**
     * Pairs the remote-config id of a Prebid ad unit with the Prebid Server account id it is
     * requested under.
     */
    data class PrebidAdUnitConfig(
        val configId: String,
        val accountId: String?
    )

    /**
     * Resolved once from the build flavor. A flavor missing from the map gives null, which makes
     * init and attachHeaderBidding return without using Prebid.
     */
    val prebidHost: String? by lazy {
        mapOf(
            Flavor.FINN to "https://cluster6.relevant-digital.com/openrtb2/auction",
            Flavor.TORI to "https://tori-pbs.relevant-digital.com/openrtb2/auction",
            Flavor.DBA to "https://schibsteddk-pbs.relevant-digital.com/openrtb2/auction",
        )[Flavor.fromBuildConfig()]
    }

    // On Tori, a few custom targeting keys are also sent to Prebid Server as ortb ext data.
    fun getExtraTargeting(): List<Pair<String, String>> = if (Flavor.fromBuildConfig() == Flavor.TORI) {
        // The first value of each pair is a Google Ad Manager custom targeting key, and the second
        // is the key it is written under in the imp ext data by buildImpOrtbExtData.
        listOf(
            "recom_cat_1" to "nmp-recommerce-category_level_1",
            "recom_cat_2" to "nmp-recommerce-category_level_2",
            "recom_cat_3" to "nmp-recommerce-category_level_3"
        )
    } else {
        emptyList()
    }

    @JvmStatic
    fun init(context: Context) {
        // Copied into a local because a lazy-delegated property cannot be smart cast after the
        // null check.
        val host = prebidHost
        if (host == null) {
            NmpLog.i(this, "Prebid configuration is missing")
            return
        }

        // Any exception from setting targeting or starting the SDK is logged and swallowed, so the
        // app goes on without Prebid.
        try {
            setOmidPartnerTargeting()
            setDomainAndStoreTargeting()

            PrebidMobile.setPbsDebug(AppEnvironment.isDebug())

            // The status is only logged and never stored, so attachHeaderBidding does not check
            // whether initialization succeeded.
            PrebidMobile.initializeSdk(context, host) { status ->
                when (status) {
                    InitializationStatus.SUCCEEDED -> {
                        NmpLog.i(this, "Prebid initialized successfully")
                    }

                    InitializationStatus.SERVER_STATUS_WARNING -> {
                        NmpLog.e(PrebidConfig, "Prebid Server status checking failed: $status\n${status.description}")
                    }

                    else -> {
                        NmpLog.e(PrebidConfig, "Prebid initial setup failed: $status\n${status.description}")
                    }
                }
            }
        } catch (e: Exception) {
            NmpLog.e(this, "Prebid initial setup failed", e)
        }
    }

    @JvmStatic
    fun attachHeaderBidding(
        adUnitId: String,
        adRequestBuilder: AdManagerAdRequest.Builder,
        adSizes: List<AdSize>,
        completion: (isChallenge: Boolean) -> Unit,
        data: AdvertisingData,
        position: Int?,
        adformPpids: Ppids?
    ) {
        val relevantYield = data.gamPlacementConfig?.relevantYield
        if (prebidHost == null) {
            completion(false)
            return
        }
        // Each early exit still calls completion(false), so the caller can load the ad without
        // bids.
        if (!isPrebidPlacement(data)) {
            completion(false)
            return
        }
        val prebidConfig: PrebidAdUnitConfig? = getPrebidConfig(adUnitId, relevantYield)
        val configId = prebidConfig?.configId
        val accountId = prebidConfig?.accountId
        if (configId == null || accountId == null) {
            completion(false)
            return
        }

        // Fluid sizes have no fixed dimensions. For example, fluid, 300x250 and 320x320 give
        // 320x320 as the primary size and 300x250 as an additional size. On a height tie, the
        // first tallest size wins.
        val fixedSizes = adSizes.filter { !it.isFluid }
        val adSize = fixedSizes.maxByOrNull { it.height }
        if (adSize == null) {
            completion(false)
            return
        }

        // Set before fetchDemand because the ids go to SDK-wide targeting rather than to this ad
        // unit.
        provideAdformPpids(adformPpids)

        // Uses equality, so a size equal to the primary one is also dropped and never sent twice.
        val additionalSizes = fixedSizes.filter { it != adSize }

        val adUnit = BannerAdUnit(configId, adSize.width, adSize.height).apply {
            val bannerParameters = BannerParameters().apply {
                api = listOf(
                    Signals.Api.OMID_1,
                    Signals.Api.MRAID_1,
                    Signals.Api.MRAID_2,
                    Signals.Api.MRAID_3,
                )
            }
            setBannerParameters(bannerParameters)
            // Slot ids are set only when a position is known. For example, adUnitId "top" with
            // position 2 gives the ad slot "top#_2".
            if (position != null) {
                val gpid = adUnitId
                setGpid(gpid)
                setPbAdSlot("$adUnitId#_$position")
            }
            // A null result leaves the imp ortb config unset.
            buildImpOrtbExtData(position, adRequestBuilder, getExtraTargeting())
                ?.let { setImpOrtbConfig(it) }

            additionalSizes.forEach { addAdditionalSize(it.width, it.height) }
        }

        try {
            // Set right before each fetch because the account id is global and may differ between
            // placements.
            PrebidMobile.setPrebidServerAccountId(accountId)
            // Bids are written into the same builder that the caller later loads. Only SUCCESS
            // counts as a bid.
            adUnit.fetchDemand(adRequestBuilder) {
                if (it == ResultCode.SUCCESS) {
                    completion(true)
                } else {
                    completion(false)
                }
            }
        } catch (e: Exception) {
            NmpLog.i(PrebidConfig, "Prebid attach header failed.", e)
            completion(false)
        }
    }

    fun provideAdformPpids(ppids: Ppids?) {
        // ppid1 is preferred with type 3, and ppid2 is used with type 2. If neither is present,
        // the method returns and any ids set earlier stay in place.
        val (id, uid) = when {
            ppids?.ppid1 != null -> 3 to ppids?.ppid1
            ppids?.ppid2 != null -> 2 to ppids?.ppid2
            else -> return
        }
        uid?.let {
            TargetingParams.setExternalUserIds(
                listOf(ExternalUserId("adform.com", listOf(ExternalUserId.UniqueId(it, id))))
            )
        }
    }

    /**
     * Builds the imp ortb config as {"ext":{"data":{...}}} from the slot position and the
     * custom targeting values named in [valuesToMap], or null when there is nothing to send.
     */
    fun buildImpOrtbExtData(
        position: Int?,
        adRequestBuilder: AdManagerAdRequest.Builder,
        valuesToMap: List<Pair<String, String>>
    ): String? {
        // Insertion order is kept, so relevant_slotInstance comes first in the JSON.
        val data = linkedMapOf<String, Any>()
        if (position != null) data["relevant_slotInstance"] = position
        val gamReq = adRequestBuilder.build()
        for ((targetingKey, outKey) in valuesToMap) {
            // A missing key gives null and is skipped. Any failure while reading targeting is
            // treated the same way.
            val value = runCatching { gamReq.customTargeting[targetingKey] }.getOrNull()
            if (value is String && value.isNotEmpty()) {
                // A comma-separated value becomes a list. For example, "a,b" is sent as ["a","b"].
                data[outKey] = value.split(",")
            }
        }

        // For example, position 3 plus one targeting value "x,y" gives
        // {"ext":{"data":{"relevant_slotInstance":3,"recom_cat_1":["x","y"]}}}. If serialization
        // fails, the result is null.
        return runCatching {
            if (data.isNotEmpty()) {
                JSONObject(
                    mapOf("ext" to mapOf("data" to data))
                ).toString()
            } else {
                null
            }
        }.getOrNull()
    }

    fun isPrebidPlacement(data: AdvertisingData): Boolean = when (data.placementType) {
        // These placement types never get Prebid. Every other type is eligible unless its
        // placement is hidden.
        PlacementType.FINANCING_1, PlacementType.AUDIENCE -> false
        else -> !data.isHiddenGamPlacement()
    }

    fun getPrebidConfig(adUnitId: String, relevantYield: RelevantYield?): PrebidAdUnitConfig? {
        // The settings switch is checked first, so turning it off disables Prebid even when remote
        // ids exist.
        if (!AdvertisingSettings.isPrebidConfigEnabled()) return null
        // Both the config id and the account id must be known.
        val configId = relevantYield?.configId ?: return null
        val accountId = relevantYield.accountId ?: return null
        return PrebidAdUnitConfig(configId, accountId)
    }

    fun setOmidPartnerTargeting() {
        // The partner name and version are fixed values applied to every request.
        val version = "244315000.244315000"
        TargetingParams.setOmidPartnerVersion(version)
        TargetingParams.setOmidPartnerName("Google")
    }

    fun setDomainAndStoreTargeting() {
        // The when over Flavor is exhaustive, so adding a flavor needs a new branch here before
        // the code compiles.
        val (domain, storeUrl) = when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> {
                "site-one.example" to "https://play.google.com/store/apps/details?id=no.fenrivex.android"
            }
            Flavor.TORI -> {
                "site-two.example" to "https://play.google.com/store/apps/details?id=com.oblera.iberica.tori"
            }
            Flavor.DBA -> {
                "site-three.example" to "https://play.google.com/store/apps/details?id=dk.dba.android"
            }

            Flavor.BLOCKET -> {
                "site-four.example" to "https://play.google.com/store/apps/details?id=se.appcorn.Blocket"
            }
        }
        TargetingParams.setDomain(domain)
        TargetingParams.setStoreUrl(storeUrl)
    }
}
