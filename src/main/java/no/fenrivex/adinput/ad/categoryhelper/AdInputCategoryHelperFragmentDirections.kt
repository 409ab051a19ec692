/*
 * Navigation actions leaving the category helper screen; each delegates to
 * CreateAdGraphDirections, which defines the destination and how arguments are packed.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.net.Uri
import androidx.navigation.NavDirections
import no.fenrivex.adinput.CreateAdGraphDirections
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.newad.NewAdArgs

class AdInputCategoryHelperFragmentDirections private constructor() {
  companion object {
    /**
     * newAdArgs defaults to null, so toNewAd() can be called with no arguments.
     */
    fun toNewAd(newAdArgs: NewAdArgs? = null) : NavDirections =
        CreateAdGraphDirections.toNewAd(newAdArgs)

    /**
     * selectedImages defaults to null when no images are carried forward.
     */
    fun toMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ) : NavDirections = CreateAdGraphDirections.toMarketSegmentSelector(market, userIsVerified,
        selectedImages)

    fun toCategory(marketSegment: AdInputMarketSegment, imageUris: Array<Uri>?) : NavDirections =
        CreateAdGraphDirections.toCategory(marketSegment, imageUris)
  }
}
