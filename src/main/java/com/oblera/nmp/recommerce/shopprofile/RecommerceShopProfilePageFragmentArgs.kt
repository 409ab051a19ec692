/*
 * Moves the shop profile page's navigation arguments in and out of a Bundle or a SavedStateHandle,
 * under the keys organisationId and slug. The to- methods write both keys, including a null slug.
 * The from- companions read them back, so a round trip gives an equal instance as long as the key
 * strings match on both sides.
 */
package com.oblera.nmp.recommerce.shopprofile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * organisationId is required; slug defaults to null and, when set, is the key the page loads by.
 */
public data class RecommerceShopProfilePageFragmentArgs(
  public val organisationId: Long,
  public val slug: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("organisationId", this.organisationId)
    result.putString("slug", this.slug)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("organisationId", this.organisationId)
    result.set("slug", this.slug)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecommerceShopProfilePageFragmentArgs {
      // Sets the class loader used if the bundle has to unparcel its contents, before any key is
      // read.
      bundle.setClassLoader(RecommerceShopProfilePageFragmentArgs::class.java.classLoader)
      val __organisationId : Long
      if (bundle.containsKey("organisationId")) {
        // getLong returns 0 when the key holds something that is not a Long, so such a value
        // becomes organisation id 0 rather than an error.
        __organisationId = bundle.getLong("organisationId")
      } else {
        throw IllegalArgumentException("Required argument \"organisationId\" is missing and does not have an android:defaultValue")
      }
      val __slug : String?
      if (bundle.containsKey("slug")) {
        // A slug key that is present but holds null gives null, the same result as a missing key.
        __slug = bundle.getString("slug")
      } else {
        __slug = null
      }
      return RecommerceShopProfilePageFragmentArgs(__organisationId, __slug)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecommerceShopProfilePageFragmentArgs {
      val __organisationId : Long?
      if (savedStateHandle.contains("organisationId")) {
        // The handle can hold null under this key, so a present key with a null value is rejected
        // as well as a missing one. fromBundle needs no such check because getLong cannot return
        // null.
        __organisationId = savedStateHandle["organisationId"]
        if (__organisationId == null) {
          throw IllegalArgumentException("Argument \"organisationId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"organisationId\" is missing and does not have an android:defaultValue")
      }
      val __slug : String?
      if (savedStateHandle.contains("slug")) {
        // Any value stored under slug is taken as a String or null. A missing key falls back to
        // null just as in fromBundle.
        __slug = savedStateHandle["slug"]
      } else {
        __slug = null
      }
      return RecommerceShopProfilePageFragmentArgs(__organisationId, __slug)
    }
  }
}
