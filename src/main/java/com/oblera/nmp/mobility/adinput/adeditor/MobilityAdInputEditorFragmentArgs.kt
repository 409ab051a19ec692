/*
 * Holds the editor's three navigation arguments and converts them to and from Bundle and
 * SavedStateHandle under the keys "adId", "adType" and "params". The values -1L and null mean an
 * argument is absent, and a missing key reads back as that same default. The params value is
 * stored as Parcelable or as Serializable, depending on which interface AdInputEditorParams
 * implements at run time. Both readers throw if a "params" key is present but the type implements
 * neither interface.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic
import no.fenrivex.android.domain.AdInputEditorParams

data class MobilityAdInputEditorFragmentArgs(
  val adId: Long = -1L,
  val adType: String? = null,
  val params: AdInputEditorParams? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putString("adType", this.adType)
    // If AdInputEditorParams implements neither interface, params is left out of the bundle.
    if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
      result.putParcelable("params", this.params as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
      result.putSerializable("params", this.params as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    result.set("adType", this.adType)
    if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
      result.set("params", this.params as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
      result.set("params", this.params as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MobilityAdInputEditorFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the params object using this module's
      // classes.
      bundle.classLoader = MobilityAdInputEditorFragmentArgs::class.java.classLoader
      val __adId : Long
      // An absent key falls back to -1L, which is the same sentinel the constructor default uses
      // and the fragment treats as having no id.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        __adId = -1L
      }
      val __adType : String?
      if (bundle.containsKey("adType")) {
        __adType = bundle.getString("adType")
      } else {
        __adType = null
      }
      val __params : AdInputEditorParams?
      if (bundle.containsKey("params")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          // If the stored value has a different type, this cast fails with a ClassCastException.
          __params = bundle.get("params") as AdInputEditorParams?
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __params = null
      }
      return MobilityAdInputEditorFragmentArgs(__adId, __adType, __params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        MobilityAdInputEditorFragmentArgs {
      // This is declared nullable because the handle can hold an explicit null. A present but null
      // adId is rejected, while a null adType or params is accepted.
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        __adId = -1L
      }
      val __adType : String?
      if (savedStateHandle.contains("adType")) {
        __adType = savedStateHandle["adType"]
      } else {
        __adType = null
      }
      val __params : AdInputEditorParams?
      if (savedStateHandle.contains("params")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          __params = savedStateHandle["params"]
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __params = null
      }
      return MobilityAdInputEditorFragmentArgs(__adId, __adType, __params)
    }
  }
}
