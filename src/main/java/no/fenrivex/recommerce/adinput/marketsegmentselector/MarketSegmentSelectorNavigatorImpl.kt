package no.fenrivex.recommerce.adinput.marketsegmentselector

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.adinput.RecommerceMarketSelectorGraphDirections

/**
 * Where the recommerce market segment selector goes once a segment is picked: the camera for a
 * new ad, or straight to the editor when images were already chosen, when the segment brings
 * default values, or when the camera flow is switched off.
 */
class MarketSegmentSelectorNavigatorImpl : MarketSegmentSelectorNavigator {

    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        // An unknown ad type is only reported, never blocking.
        if (adInType.isUnknown()) {
            AssertUtils.sendCriticalException(
                IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: $informationTitle"),
            )
        }
        val navController = context.navController()
        val goStraightToEditor = Feature.RECOMMERCE_CAMERA_ADIN_FLOW_OFF.isSupported() ||
            !selectedImages.isNullOrEmpty() ||
            initAdValues.isNotEmpty()
        if (goStraightToEditor) {
            @Suppress("UNCHECKED_CAST")
            val params = AdInputEditorParams(-1L, adInType).apply {
                defaultValues = initAdValues.filterValues { it != null } as Map<String, Any>
                // Uris travel as strings; a null list stays null rather than becoming empty.
                imageUris = selectedImages?.map { it.toString() }
            }
            navController.navigate(RecommerceAdinputGraphDirections.toEditor(params))
        } else {
            navController.navigate(
                RecommerceMarketSelectorGraphDirections.toRecommerceCamera(adType = adInType, adId = -1L),
            )
        }
    }
}
