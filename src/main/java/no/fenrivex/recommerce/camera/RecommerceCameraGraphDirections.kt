package no.fenrivex.recommerce.camera

import androidx.navigation.NavDirections
import com.oblera.nmp.RootGraphDirections
import no.fenrivex.android.domain.AdInType

/**
 * The camera graph's actions are the root graph's: the camera, and adding photos without it.
 */
public class RecommerceCameraGraphDirections private constructor() {
  public companion object {
    public fun toRecommerceCamera(adType: AdInType, adId: Long = -1L): NavDirections =
        RootGraphDirections.toRecommerceCamera(adType, adId)

    public fun toRecommerceAddPhotos(adType: AdInType, adId: Long = -1L): NavDirections =
        RootGraphDirections.toRecommerceAddPhotos(adType, adId)
  }
}
