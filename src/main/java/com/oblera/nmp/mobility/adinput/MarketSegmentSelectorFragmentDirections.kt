package com.oblera.nmp.mobility.adinput

import android.net.Uri
import androidx.navigation.NavDirections
import no.fenrivex.android.domain.AdInType

public class MarketSegmentSelectorFragmentDirections private constructor() {
  public companion object {
    /**
     * The vehicle lookup takes no images, so imageUris is not passed on.
     */
    @Suppress("UNUSED_PARAMETER")
    public fun toVehicleLookup(adType: AdInType, imageUris: Array<Uri>?): NavDirections =
        MobilityAdinputGraphDirections.toVehicleLookup(adType, null)
  }
}
