package no.fenrivex.recommerce.adinput

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.domain.AdInType

/**
 * The global actions into the recommerce market segment selector and from it into the camera.
 * The bundle keys are the argument names the destinations read.
 */
public class RecommerceMarketSelectorGraphDirections private constructor() {
  private data class Direction(
    override val actionId: Int,
    override val arguments: Bundle,
  ) : NavDirections

  public companion object {
    /** selectedImages is optional; the selector reads a missing value as no images. */
    public fun toRecommerceMarketSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections =
        Direction(
            R.id.toRecommerceMarketSelector,
            bundleOf(
                "market" to market,
                "userIsVerified" to userIsVerified,
                "selectedImages" to selectedImages,
            ),
        )

    /** adId -1 starts a new ad. */
    public fun toRecommerceCamera(adType: AdInType, adId: Long = -1L): NavDirections =
        Direction(R.id.toRecommerceCamera, bundleOf("adType" to adType, "adId" to adId))
  }
}
