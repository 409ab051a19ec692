/*
 * Exposes this fragment's two navigation actions by forwarding to RecommerceCameraGraphDirections.
 * Both routes take the same ad type and ad id, where -1 means no id, and the private constructor
 * leaves only the companion functions usable.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.navigation.NavDirections
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.RecommerceCameraGraphDirections

public class RecommerceCameraFragmentDirections private constructor() {
  public companion object {
    public fun toRecommerceCamera(
      adType: AdInType,
      adId: Long = -1L,
    ): NavDirections = RecommerceCameraGraphDirections.toRecommerceCamera(adType,
  		adId)

    public fun toRecommerceAddPhotos(
      adType: AdInType,
      adId: Long = -1L,
    ): NavDirections = RecommerceCameraGraphDirections.toRecommerceAddPhotos(adType,
  		adId)
  }
}
