/*
 * Carries the five navigation arguments of the base product fragment and converts them to and from
 * a Bundle or a SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle write
 * every key, including the nullable result and upsalePageTitle, and the two factory methods read
 * them back, rejecting any missing key. Object-typed arguments first pass a
 * Parcelable-or-Serializable check on their class, and a type implementing neither makes the
 * method throw UnsupportedOperationException. The keys written and the keys read must stay
 * identical on both sides for a round trip to work.
 */
package no.fenrivex.adinput.product.base

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.android.domain.AdInType

/**
 * As a data class, equality and copy cover all five properties; result and upsalePageTitle may be
 * null, but their keys must still be present when the arguments are read back.
 */
@StabilityInferred(parameters = 0)
data class AdInputBaseProductFragmentArgs(
  val adType: AdInType,
  val adId: Long,
  val productContextUrl: String,
  val result: AdInputChoicesResult?,
  val upsalePageTitle: String?
) : NavArgs {
  /**
   * Builds a fresh Bundle on each call, and each put adds its key even when the value is null, so
   * a bundle from here always passes fromBundle's containsKey checks. Example: result = null and
   * upsalePageTitle = null still yield the keys "result" and "upsalePageTitle" mapped to null, and
   * fromBundle rebuilds both as null.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class, not on the value, so the same branch is taken on
    // every call; Parcelable wins when a type implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType)
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }

    result.putLong("adId", this.adId)
    result.putString("productContextUrl", this.productContextUrl)
    // A null result goes through the nullable cast, so the key is still written, with a null
    // value.
    if (Parcelable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
      result.putParcelable("result", this.result as Parcelable?)
    } else {
      if (!Serializable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
        throw UnsupportedOperationException(AdInputChoicesResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }

      result.putSerializable("result", this.result as Serializable?)
    }

    result.putString("upsalePageTitle", this.upsalePageTitle)
    return result
  }

  /**
   * Mirrors toBundle with the same keys, branch order and type checks, for callers that keep
   * arguments in a SavedStateHandle instead of a Bundle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }

      result["adId"] = this.adId
      result["productContextUrl"] = this.productContextUrl
    if (Parcelable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
      result["result"] = this.result as Parcelable?
    } else {
      if (!Serializable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
        throw UnsupportedOperationException(AdInputChoicesResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }

      result["result"] = this.result as? Serializable?
    }

      result["upsalePageTitle"] = this.upsalePageTitle
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdInputBaseProductFragmentArgs {
      // Set before any read so that Parcelable or Serializable argument classes are resolved with
      // this class's loader when the bundle is unparcelled.
      bundle.classLoader = AdInputBaseProductFragmentArgs::class.java.classLoader
      val adType: AdInType
      // adType is non-null: a missing key and a key mapped to null both end in
      // IllegalArgumentException, each with its own message.
      if (bundle.containsKey("adType")) {
        if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) && !Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        adType = bundle["adType"] as AdInType? ?: throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }

      val adId: Long
      // getLong returns 0 for an absent key, so this containsKey check is what turns a missing
      // adId into an error instead of a silent 0.
      if (bundle.containsKey("adId")) {
        adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }

      val productContextUrl: String
      if (bundle.containsKey("productContextUrl")) {
        productContextUrl = bundle.getString("productContextUrl") ?: throw IllegalArgumentException("Argument \"productContextUrl\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"productContextUrl\" is missing and does not have an android:defaultValue")
      }

      val result: AdInputChoicesResult?
      if (bundle.containsKey("result")) {
        if (!Parcelable::class.java.isAssignableFrom(AdInputChoicesResult::class.java) && !Serializable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
          throw UnsupportedOperationException(AdInputChoicesResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result = bundle["result"] as AdInputChoicesResult?
      } else {
        throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
      }

      val upsalePageTitle: String?
      if (bundle.containsKey("upsalePageTitle")) {
        upsalePageTitle = bundle.getString("upsalePageTitle")
      } else {
        throw IllegalArgumentException("Required argument \"upsalePageTitle\" is missing and does not have an android:defaultValue")
      }

      return AdInputBaseProductFragmentArgs(adType, adId, productContextUrl, result, upsalePageTitle)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdInputBaseProductFragmentArgs {
      val adType: AdInType
      if (savedStateHandle.contains("adType")) {
        if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) && !Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        adType = savedStateHandle["adType"] ?: throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }

      var adId: Long
      if (savedStateHandle.contains("adId")) {
        // adId is a non-null Long, so a key stored with a null value is rejected rather than
        // defaulted to 0.
        adId = savedStateHandle["adId"] ?: throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }

      val productContextUrl: String
      if (savedStateHandle.contains("productContextUrl")) {
        productContextUrl = savedStateHandle["productContextUrl"] ?: throw IllegalArgumentException("Argument \"productContextUrl\" is marked as non-null but was passed a null value")
      } else {
        throw IllegalArgumentException("Required argument \"productContextUrl\" is missing and does not have an android:defaultValue")
      }

      val result: AdInputChoicesResult?
      if (savedStateHandle.contains("result")) {
        if (!Parcelable::class.java.isAssignableFrom(AdInputChoicesResult::class.java) && !Serializable::class.java.isAssignableFrom(AdInputChoicesResult::class.java)) {
          throw UnsupportedOperationException(AdInputChoicesResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result = savedStateHandle["result"]
      } else {
        throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
      }

      val upsalePageTitle: String?
      if (savedStateHandle.contains("upsalePageTitle")) {
        upsalePageTitle = savedStateHandle["upsalePageTitle"]
      } else {
        throw IllegalArgumentException("Required argument \"upsalePageTitle\" is missing and does not have an android:defaultValue")
      }

      return AdInputBaseProductFragmentArgs(adType, adId, productContextUrl, result, upsalePageTitle)
    }
  }
}
