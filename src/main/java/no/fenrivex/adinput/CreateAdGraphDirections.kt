package no.fenrivex.adinput

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

/**
 * Actions of the create-ad graph (res/navigation/create_ad_graph.xml). The private constructor
 * means directions can only be created through the companion functions.
 */
public class CreateAdGraphDirections private constructor() {
  public companion object {
    public fun toMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    public fun toMarketSegmentSelector(
      market: no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    public fun toMobilityMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMobilityMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    public fun toCategory(marketSegment: AdInputMarketSegment, imageUris: Array<Uri>?): NavDirections =
        Action(R.id.toCategory, bundleOf("marketSegment" to marketSegment, "imageUris" to imageUris))

    public fun toVehicleLookup(
      adInType: AdInType,
      licensePlate: String?,
      skipSalesOptionsSelector: Boolean = false
    ): NavDirections = Action(R.id.toVehicleLookup,
        bundleOf("adInType" to adInType, "licensePlate" to licensePlate,
            "skipSalesOptionsSelector" to skipSalesOptionsSelector))

    public fun toNewAd(newAdArgs: NewAdArgs?): NavDirections =
        Action(R.id.toNewAd, bundleOf("newAdArgs" to newAdArgs))

    public fun toNewAd(newAdArgs: no.fenrivex.adinput.newad.NewAdArgs? = null): NavDirections =
        Action(R.id.toNewAd, bundleOf("newAdArgs" to newAdArgs))

    public fun toSmidigNative(smidigArgs: SmidigArgs, smidigScreenId: String?): NavDirections =
        Action(R.id.toSmidigNative, bundleOf("smidigArgs" to smidigArgs, "smidigScreenId" to smidigScreenId))

    public fun toImageSorting(imageItems: Array<out ImageItem>): NavDirections =
        Action(R.id.toImageSorting, bundleOf("imageItems" to imageItems))

    public fun toPublishChoices(adId: Long, adType: AdInType, adRevision: Long): NavDirections =
        Action(R.id.toPublishChoices, bundleOf("adId" to adId, "adType" to adType, "adRevision" to adRevision))
  }

  private data class Action(
    public override val actionId: Int,
    public override val arguments: Bundle
  ) : NavDirections
}
