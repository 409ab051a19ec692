/*
 * Converts the upsale screen's four navigation arguments to and from a Bundle, using the same four
 * keys both ways, with adType and selectedChoice stored as Serializable values and only pageTitle
 * allowed to come back null.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * adId, adType and selectedChoice are required; pageTitle may be null.
 */
public data class RecommerceUpsaleFragmentArgs(
  public val adId: Long,
  public val adType: AdInType,
  public val selectedChoice: CheckoutChoice,
  public val pageTitle: String? = null,
) : NavArgs {
  /**
   * A null pageTitle is still written, and reading it back gives null either way.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putSerializable("adType", this.adType)
    result.putSerializable("selectedChoice", this.selectedChoice)
    result.putString("pageTitle", this.pageTitle)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecommerceUpsaleFragmentArgs {
      bundle.setClassLoader(RecommerceUpsaleFragmentArgs::class.java.classLoader)
      // getLong returns 0 for a missing key, so presence is checked here, while the value is read
      // only at the constructor call.
      if (!bundle.containsKey("adId")) {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      // A missing key and a stored null both raise the same "missing" exception, while a value of
      // another type fails the cast with ClassCastException.
      val __adType = bundle.getSerializable("adType") as AdInType?
        ?: throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      val __selectedChoice = bundle.getSerializable("selectedChoice") as CheckoutChoice?
        ?: throw IllegalArgumentException("Required argument \"selectedChoice\" is missing and does not have an android:defaultValue")
      // pageTitle needs no check, because getString returns null for an absent key, matching the
      // constructor default.
      return RecommerceUpsaleFragmentArgs(
        bundle.getLong("adId"),
        __adType,
        __selectedChoice,
        bundle.getString("pageTitle"),
      )
    }
  }
}
