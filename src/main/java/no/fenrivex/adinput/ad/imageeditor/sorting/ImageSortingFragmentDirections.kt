/*
 * Lists the navigation destinations reachable from the sorting screen. Each function passes its
 * arguments unchanged to the function of the same name in EditorGraphDirections. The private
 * constructor leaves the companion functions as the only entry point.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import no.fenrivex.adinput.EditorGraphDirections
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

@StabilityInferred(parameters = 0)
public class ImageSortingFragmentDirections private constructor() {
  public companion object {
    public fun toImageSorting(imageItems: Array<out ImageItem>): NavDirections =
        EditorGraphDirections.toImageSorting(imageItems)

    public fun toAdinputSmidig(
      adId: Long,
      adType: AdInType,
      productsUrl: String,
      page2Url: String,
    ): NavDirections = EditorGraphDirections.toAdinputSmidig(adId, adType, productsUrl, page2Url)

    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      choicesUrl: String,
    ): NavDirections = EditorGraphDirections.toPublishChoices(adId, adType, choicesUrl)
  }
}
