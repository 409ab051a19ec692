/*
 * Gives composables a fixed AdvertisingData sample for debugging, without loading any
 * configuration. The sample uses a GAM ad server config with set targeting values and a placement
 * config for an intermingled slot. That slot offers several display sizes and a native option. The
 * caller may replace only the ad unit path and the placement name; every other value is a literal.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamTargeting
import com.oblera.nmp.foundation.advertising.data.remote.models.config.Intermingle
import com.oblera.nmp.foundation.advertising.data.remote.models.config.MediaKind
import com.oblera.nmp.foundation.advertising.data.remote.models.config.MediaType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType

/**
 * remember is called without keys, so the object is built on first composition and kept. Passing a
 * different adUnitPath or placementName on a later recomposition does not rebuild it.
 */
@Composable
fun rememberAdvertisingDebugAd(
    adUnitPath: String? = "/117157013/tori-recommerce/apa/result/middle_1",
    placementName: String? = "advt_middle_1",
): AdvertisingData = remember {
    // The leading arguments are positional, so each value fills whichever parameter has that
    // position in AdvertisingData's constructor. The three recom_cat targeting values each add one
    // dot-separated segment to the previous one. The media types list four 300-wide display sizes
    // and one native entry whose width and height are null. Position 9 and index 6 appear both in
    // the placement's Intermingle and in IntermingleData, so change both together to keep the
    // sample consistent.
    AdvertisingData(
        0,
        "",
        emptyList(),
        emptyMap(),
        "",
        false,
        false,
        false,
        false,
        null,
        0,
        false,
        AdServerConfig(
            ad_server_config_gam =
                GamConfig(
                    null,
                    listOf(
                        GamTargeting("consent", listOf("list")),
                        GamTargeting("recom_cat_1", listOf("67")),
                        GamTargeting("recom_cat_2", listOf("67.3901")),
                        GamTargeting("recom_cat_3", listOf("67.3901.149")),
                        GamTargeting("search_query", listOf("makita")),
                    ),
                    null,
                ),
        ),
        PlacementConfig(
            adServerConfig =
                PlacementAdServerConfig.Gam(
                    GamPlacementConfig(
                        adUnitId = adUnitPath,
                        mediaTypes =
                            listOf(
                                MediaType(width = 300, height = 250, type = MediaKind.DISPLAY),
                                MediaType(width = 300, height = 300, type = MediaKind.DISPLAY),
                                MediaType(width = 300, height = 431, type = MediaKind.DISPLAY),
                                MediaType(width = 300, height = 600, type = MediaKind.DISPLAY),
                                MediaType(
                                    width = null,
                                    height = null,
                                    type = MediaKind.NATIVE,
                                ),
                            ),
                    ),
                ),
            intermingle = Intermingle(position = 9, index = 6),
            placementKey = placementName,
        ),
        PlacementType.INTERMINGLE,
        IntermingleData(position = 9, index = 6),
    )
}
