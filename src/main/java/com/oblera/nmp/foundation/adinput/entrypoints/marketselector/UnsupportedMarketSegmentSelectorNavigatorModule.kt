package com.oblera.nmp.foundation.adinput.entrypoints.marketselector

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.getNavigator
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * For verticals without a flow of their own, a picked segment goes straight to the ad editor of a
 * new ad, with the segment's initial values and the selected images.
 */
class UnsupportedMarketSegmentSelectorNavigator : MarketSegmentSelectorNavigator {

    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        // Null values are dropped, since the editor's default values hold no nulls.
        @Suppress("UNCHECKED_CAST")
        val params = AdInputEditorParams(
            adId = -1L,
            adType = adInType,
            defaultValues = initAdValues.filterValues { it != null } as Map<String, Any>,
            imageUris = selectedImages?.map { it.toString() },
        )
        context.getNavigator().set(context, AdInputScreens.AdInputEditor(params))
    }
}

/**
 * Loaded by [UnsupportedVerticalsMarketSegmentSelectorFragment] on first creation: the navigator
 * above, scoped to the fragment so that the navigators bound app-wide for the other verticals stay
 * as they are. The screen's presenter comes from marketSegmentSelectorModule.
 */
val unsupportedMarketSegmentSelectorNavigatorModule: Module = module {
    scope<UnsupportedVerticalsMarketSegmentSelectorFragment> {
        scoped { UnsupportedMarketSegmentSelectorNavigator() } bind MarketSegmentSelectorNavigator::class
    }
}
