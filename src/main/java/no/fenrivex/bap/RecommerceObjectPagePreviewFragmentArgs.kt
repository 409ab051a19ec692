/*
 * Carries the preview screen's one required argument, the ad id, and converts it to and from a
 * Bundle and a SavedStateHandle under the key "adId". The to-methods write that key, and the
 * from-methods read it back, throwing IllegalArgumentException when it is absent.
 */
package no.fenrivex.bap

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class RecommerceObjectPagePreviewFragmentArgs(
  public val adId: Long,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecommerceObjectPagePreviewFragmentArgs {
      bundle.setClassLoader(RecommerceObjectPagePreviewFragmentArgs::class.java.classLoader)
      val __adId : Long
      // Bundle.getLong would return 0 for a missing key, so presence is checked first to keep a
      // missing id from passing as 0.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      return RecommerceObjectPagePreviewFragmentArgs(__adId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecommerceObjectPagePreviewFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        // A key that is present but holds null is rejected too, because adId cannot be null.
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      return RecommerceObjectPagePreviewFragmentArgs(__adId)
    }
  }
}
