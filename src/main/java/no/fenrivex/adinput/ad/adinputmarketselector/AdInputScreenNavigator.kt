/*
 * Routes a chosen market segment to the next ad-insertion screen: the category helper, the vehicle
 * lookup or the ad editor. next picks the screen from the recommerce config and the segment's ad
 * type. navigateToEditor builds editor params and hands the NEWAD tab a two-screen history that
 * ends in the editor.
 */
package no.fenrivex.adinput.ad.adinputmarketselector

import android.content.Context
import android.net.Uri
import android.view.View
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.newad.NewAdArgs
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.domain.supportsLicencePlateLookup
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig

object AdInputScreenNavigator {

    fun next(context: Context, marketSegment: AdInputMarketSegment, recommerceConfig: RecommerceAdInputConfig, selectedImages: List<Uri>? = null) {
        // The helper path applies only when it is enabled and the segment has the primary
        // recommerce type. Other segments fall through to the lookup check below.
        if (recommerceConfig.canUseCategoryHelper) {
            if (marketSegment.adType == recommerceConfig.primaryRecommerceType) {
                // A preset bap_category value in initAdValues skips the helper and opens the
                // editor directly. Both branches return, so such segments never reach the lookup
                // check.
                if (marketSegment.initAdValues.containsKey("bap_category")) {
                    navigateToEditor(context, marketSegment, -1L, marketSegment.initAdValues, selectedImages)
                } else {
                    getNavigator(context).set(context, AdInputScreens.AdInputCategoryHelper(marketSegment, selectedImages))
                }
                return
            }
        }

        if (marketSegment.adType.supportsLicencePlateLookup()) {
            getNavigator(context).set(context, AdInputScreens.AdInputVehicleLookup(marketSegment))
        } else {
            // An unknown type is reported as a critical exception but not blocked, so navigation
            // to the editor still proceeds.
            if (marketSegment.adType.isUnknown()) {
                AssertUtils.sendCriticalException(IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: ${marketSegment.information?.title}"))
            }
            // Both editor calls from next pass -1 as adId.
            navigateToEditor(context, marketSegment, -1, marketSegment.initAdValues, selectedImages)
        }
    }

    @JvmOverloads
    fun navigateToEditor(view: View, marketSegment: AdInputMarketSegment, adId: Long, defaultValues: Map<String, Any>?, images: List<Uri>? = null) {
        navigateToEditor(view.context, marketSegment, adId, defaultValues, images)
    }

    private fun navigateToEditor(context: Context, marketSegment: AdInputMarketSegment, adId: Long, defaultValues: Map<String, Any>?, selectedImages: List<Uri>?) {
        val params = AdInputEditorParams(adId, marketSegment.adType)
        // On the JVM this cast checks only that the value is a java.util.Map, which every Kotlin
        // Map is, and a null map stays null.
        params.defaultValues = defaultValues as MutableMap<String, Any>?
        params.imageUris = selectedImages?.map { it.toString() }
        // NewAds comes before the editor in the history given to setHistory. orEmpty gives NewAds
        // an empty list when no images were passed.
        val screens = listOf(
            AdInputScreens.NewAds(NewAdArgs(selectedImages.orEmpty())),
            AdInputScreens.AdInputEditor(params)
        )
        getNavigator(context).setHistory(context, TabKey.NEWAD, screens)
    }
}
