/*
 * Converts the four SmidigFragment navigation arguments to and from a Bundle or a SavedStateHandle
 * under the fixed keys adId, adType, productsUrl and page2Url. The write side, toBundle and
 * toSavedStateHandle, decides at runtime whether adType is stored as Parcelable or Serializable by
 * checking AdInType's class. The read side, fromBundle and fromSavedStateHandle, requires every
 * key to be present and non-null and throws IllegalArgumentException otherwise. The key strings
 * must match exactly on both sides, or a round trip fails.
 */
package no.fenrivex.adinput.pagetwo.smidig

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class SmidigFragmentArgs(
  val adId: Long,
  val adType: AdInType,
  val productsUrl: String,
  val page2Url: String
) : NavArgs {
  /**
   * Builds a new Bundle with adId as a primitive long and both URLs as strings. Only adType needs
   * the type-dependent branch below.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    // If AdInType is an enum, it implements Serializable and takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
        result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
        result.putSerializable("adType", this.adType as Serializable)
    } else {
        // Reached only when AdInType implements neither interface. The message mentions Enum
        // because enums already count as Serializable.
        throw UnsupportedOperationException(AdInType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("productsUrl", this.productsUrl)
    result.putString("page2Url", this.page2Url)
    return result
  }

  /**
   * Mirrors toBundle key for key, but SavedStateHandle.set takes the values directly, so adId is
   * stored boxed rather than through a typed putLong.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
        result.set("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
        result.set("adType", this.adType as Serializable)
    } else {
        throw UnsupportedOperationException(AdInType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("productsUrl", this.productsUrl)
    result.set("page2Url", this.page2Url)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SmidigFragmentArgs {
      // Sets the class loader before any read, so a Parcelable adType can be unmarshalled with
      // this module's classes.
      bundle.setClassLoader(SmidigFragmentArgs::class.java.classLoader)
      val __adId : Long
      // Only presence is checked for a primitive long. Without it, getLong would quietly return 0
      // for a missing key.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // The cast to AdInType? throws ClassCastException if a value of another type is stored
          // under this key.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, so the
        // two cases give different messages.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __productsUrl : String?
      if (bundle.containsKey("productsUrl")) {
        // getString returns null both for a stored null and for a non-String value under the key,
        // and either case throws below.
        __productsUrl = bundle.getString("productsUrl")
        if (__productsUrl == null) {
          throw IllegalArgumentException("Argument \"productsUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productsUrl\" is missing and does not have an android:defaultValue")
      }
      val __page2Url : String?
      if (bundle.containsKey("page2Url")) {
        __page2Url = bundle.getString("page2Url")
        if (__page2Url == null) {
          throw IllegalArgumentException("Argument \"page2Url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"page2Url\" is missing and does not have an android:defaultValue")
      }
      // Every local is non-null at this point, because each branch either assigned a checked value
      // or threw.
      return SmidigFragmentArgs(__adId, __adType, __productsUrl, __page2Url)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SmidigFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (savedStateHandle.contains("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // Unlike fromBundle, no class loader is set first; the handle hands back the stored
          // object as-is.
          __adType = savedStateHandle["adType"]
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __productsUrl : String?
      if (savedStateHandle.contains("productsUrl")) {
        __productsUrl = savedStateHandle["productsUrl"]
        if (__productsUrl == null) {
          throw IllegalArgumentException("Argument \"productsUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productsUrl\" is missing and does not have an android:defaultValue")
      }
      val __page2Url : String?
      if (savedStateHandle.contains("page2Url")) {
        __page2Url = savedStateHandle["page2Url"]
        if (__page2Url == null) {
          throw IllegalArgumentException("Argument \"page2Url\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"page2Url\" is missing and does not have an android:defaultValue")
      }
      return SmidigFragmentArgs(__adId, __adType, __productsUrl, __page2Url)
    }
  }
}
