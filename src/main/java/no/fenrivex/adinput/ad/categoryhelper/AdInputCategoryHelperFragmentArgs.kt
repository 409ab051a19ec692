/*
 * Carries the category helper screen's two navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the keys marketSegment and
 * imageUris, which fromBundle and fromSavedStateHandle read back, so the key strings must match
 * across all four methods. The segment is stored as Parcelable or Serializable, chosen by what
 * AdInputMarketSegment implements at runtime; if it implements neither, every conversion throws
 * UnsupportedOperationException. On reading, both keys must be present; a missing key or a null
 * segment throws IllegalArgumentException, while a present but null imageUris stays null.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment

data class AdInputCategoryHelperFragmentArgs(
  val marketSegment: AdInputMarketSegment,
  val imageUris: Array<Uri>?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored through
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.putParcelable("marketSegment", this.marketSegment as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.putSerializable("marketSegment", this.marketSegment as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null array is still put under the key, so fromBundle finds the key present and yields null
    // instead of throwing for a missing argument.
    result.putParcelableArray("imageUris", this.imageUris)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.set("marketSegment", this.marketSegment as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.set("marketSegment", this.marketSegment as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As in toBundle, a null array is stored under the key so fromSavedStateHandle sees it as
    // present.
    result.set("imageUris", this.imageUris)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdInputCategoryHelperFragmentArgs {
      // Setting the class loader lets the bundle resolve the segment's class when it is read
      // below.
      bundle.setClassLoader(AdInputCategoryHelperFragmentArgs::class.java.classLoader)
      val __marketSegment : AdInputMarketSegment?
      if (bundle.containsKey("marketSegment")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
          // The untyped get returns whichever form was stored, and the cast allows null so the
          // check that follows can report it with its own message.
          __marketSegment = bundle.get("marketSegment") as AdInputMarketSegment?
        } else {
          throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__marketSegment == null) {
          throw IllegalArgumentException("Argument \"marketSegment\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"marketSegment\" is missing and does not have an android:defaultValue")
      }
      val __imageUris : Array<Uri>?
      if (bundle.containsKey("imageUris")) {
        // getParcelableArray returns Array<Parcelable>, so each element is cast to Uri and copied
        // into a new typed array; for example, a stored array of two URIs comes back as an
        // Array<Uri> of the same two.
        __imageUris = bundle.getParcelableArray("imageUris")?.map { it as Uri }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"imageUris\" is missing and does not have an android:defaultValue")
      }
      return AdInputCategoryHelperFragmentArgs(__marketSegment, __imageUris)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdInputCategoryHelperFragmentArgs {
      // Unlike fromBundle, no class loader is set here; values are read back from the handle's
      // map.
      val __marketSegment : AdInputMarketSegment?
      if (savedStateHandle.contains("marketSegment")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
          __marketSegment = savedStateHandle.get<AdInputMarketSegment?>("marketSegment")
        } else {
          throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__marketSegment == null) {
          throw IllegalArgumentException("Argument \"marketSegment\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"marketSegment\" is missing and does not have an android:defaultValue")
      }
      val __imageUris : Array<Uri>?
      if (savedStateHandle.contains("imageUris")) {
        // The array is read as Array<Parcelable> and mapped element by element to Uri, matching
        // fromBundle.
        __imageUris = savedStateHandle.get<Array<Parcelable>?>("imageUris")?.map { it as Uri }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"imageUris\" is missing and does not have an android:defaultValue")
      }
      return AdInputCategoryHelperFragmentArgs(__marketSegment, __imageUris)
    }
  }
}
