/*
 * Exposes the navigation actions available from the vehicle lookup screen. Each one delegates to
 * CreateAdGraphDirections, so it builds the same destination and arguments as the create-ad graph.
 * The private constructor leaves only the companion functions as entry points.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.net.Uri
import androidx.navigation.NavDirections
import no.fenrivex.adinput.CreateAdGraphDirections
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.newad.NewAdArgs

public class AdInputVehicleLookupFragmentDirections private constructor() {
  public companion object {
    /**
     * newAdArgs defaults to null, so calling toNewAd() with no arguments passes null on to the
     * graph action.
     */
    public fun toNewAd(newAdArgs: NewAdArgs? = null): NavDirections =
        CreateAdGraphDirections.toNewAd(newAdArgs)

    public fun toMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = CreateAdGraphDirections.toMarketSegmentSelector(market, userIsVerified,
        selectedImages)

    /**
     * imageUris has no default here, so callers must pass it explicitly, even when the value is
     * null.
     */
    public fun toCategory(marketSegment: AdInputMarketSegment, imageUris: Array<Uri>?):
        NavDirections = CreateAdGraphDirections.toCategory(marketSegment, imageUris)
  }
}
