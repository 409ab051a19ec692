/*
 * Carries the four arguments the shipping screen is opened with and converts them to and from a
 * Bundle and a SavedStateHandle under the fixed keys "adId", "adType", "productsUrl" and
 * "editMode". The two writers and the two readers must use the same keys, so renaming a key in one
 * place breaks reading in the other. The readers require every key to be present with a non-null
 * value and throw IllegalArgumentException otherwise. adType is stored as a Parcelable or a
 * Serializable, chosen at runtime by checking which interface AdInType implements.
 */
package no.fenrivex.adinput.ad.editor.shipping

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/**
 * Value class for the arguments, so two instances with the same four fields are equal; all four
 * fields are required, with no defaults.
 */
public data class ShippingFragmentArgs(
  public val adId: Long,
  public val adType: AdInType,
  public val productsUrl: String,
  public val editMode: Boolean
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    // The check runs on the class, not on the instance, so every call takes the same branch;
    // Parcelable is tested first, so a type implementing both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    } else {
      // Reached only if AdInType implements neither interface. A Kotlin enum never gets here,
      // because java.lang.Enum implements Serializable.
      throw UnsupportedOperationException(AdInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("productsUrl", this.productsUrl)
    result.putBoolean("editMode", this.editMode)
    return result
  }

  /**
   * Writes the same keys as toBundle, so fromSavedStateHandle can read the result back; adId and
   * editMode are stored boxed.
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
    result.set("editMode", this.editMode)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ShippingFragmentArgs {
      // Sets the class loader before any value is read, so that unparcelling adType resolves
      // AdInType through the loader that loaded this class.
      bundle.classLoader = ShippingFragmentArgs::class.java.classLoader
      val __adId : Long
      if (bundle.containsKey("adId")) {
        // getLong would return 0 for a missing key, so the containsKey check is what turns an
        // absent adId into an exception instead of a silent 0.
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // The untyped get plus the cast throws ClassCastException if a non-null value of another
          // type was stored under "adType".
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a key that is absent;
        // each case has its own message.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __productsUrl : String?
      if (bundle.containsKey("productsUrl")) {
        // getString returns null both for a stored null and for a value that is not a String, so
        // both cases end in the exception below.
        __productsUrl = bundle.getString("productsUrl")
        if (__productsUrl == null) {
          throw IllegalArgumentException("Argument \"productsUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productsUrl\" is missing and does not have an android:defaultValue")
      }
      val __editMode : Boolean
      if (bundle.containsKey("editMode")) {
        // getBoolean would default to false if the key were missing, which is why presence is
        // checked first.
        __editMode = bundle.getBoolean("editMode")
      } else {
        throw IllegalArgumentException("Required argument \"editMode\" is missing and does not have an android:defaultValue")
      }
      return ShippingFragmentArgs(__adId, __adType, __productsUrl, __editMode)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShippingFragmentArgs {
      // Nullable here because the handle's getter returns a nullable value; a stored null is
      // rejected below even though the field itself is a primitive long.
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
      val __editMode : Boolean?
      if (savedStateHandle.contains("editMode")) {
        __editMode = savedStateHandle["editMode"]
        if (__editMode == null) {
          throw IllegalArgumentException("Argument \"editMode\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"editMode\" is missing and does not have an android:defaultValue")
      }
      // Each nullable local has been checked for null above, so all four are smart-cast to
      // non-null types here.
      return ShippingFragmentArgs(__adId, __adType, __productsUrl, __editMode)
    }
  }
}
