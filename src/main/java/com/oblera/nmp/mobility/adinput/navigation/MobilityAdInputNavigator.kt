package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults
import no.fenrivex.android.domain.AdInType

/**
 * The steps of the mobility ad input flow that come before and after the editor.
 */
interface MobilityAdInputNavigator {
    fun onVehicleLookupCompleted(
        context: Context,
        adType: AdInType,
        results: AdInputVehicleLookupResults,
        skipSalesOptions: Boolean,
    )

    fun onVehicleSalesOptionsSelectorCompleted(
        context: Context,
        adType: AdInType,
        editorValues: Map<String, Any>?,
    )

    fun onSmidigCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
    )
}
