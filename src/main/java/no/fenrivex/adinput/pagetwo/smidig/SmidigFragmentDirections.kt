/*
 * Exposes the editor graph's shared actions under this fragment's name. Each function only
 * forwards its arguments to EditorGraphDirections and returns the resulting NavDirections. The
 * private constructor leaves the companion functions as the sole entry point.
 */
package no.fenrivex.adinput.pagetwo.smidig

import androidx.navigation.NavDirections
import no.fenrivex.adinput.EditorGraphDirections
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

public class SmidigFragmentDirections private constructor() {
  public companion object {
    public fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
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
