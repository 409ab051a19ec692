/*
 * Moves the editor's navigation arguments between this class and the Bundle or SavedStateHandle
 * they travel in. Each field has a default (adId -1, adType null, params null), so the from
 * methods accept a container with none of the keys. The to methods write the same three keys back.
 * Whether params is stored as Parcelable or Serializable depends on which one AdInputEditorParams
 * implements, checked by reflection on each call.
 */
package no.fenrivex.recommerce.adinput.adeditor

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInputEditorParams
import java.io.Serializable

data class RecommerceAdInputEditorFragmentArgs(
    val adId: Long = -1L,
    val adType: String? = null,
    val params: AdInputEditorParams? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("adType", this.adType)
        // Parcelable is checked first, so a type that implements both is stored as Parcelable. If
        // the type implements neither, no params key is written at all.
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
        fun fromBundle(bundle: Bundle): RecommerceAdInputEditorFragmentArgs {
            // The bundle needs this module's class loader to rebuild a parcelled
            // AdInputEditorParams.
            bundle.classLoader = RecommerceAdInputEditorFragmentArgs::class.java.classLoader
            var adId: Long
            // A missing key gives -1, the value stateFactory treats as no ad id.
            if (bundle.containsKey("adId")) {
                adId = bundle.getLong("adId")
            } else {
                adId = -1L
            }

            // A missing key and a stored null both give a null adType.
            val adType: String? = if (bundle.containsKey("adType")) bundle.getString("adType") else null
            val params: AdInputEditorParams?
            if (bundle.containsKey("params")) {
                // When the key exists but the type can be stored neither way, this throws
                // UnsupportedOperationException, even if the stored value is null.
                if (!Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) && !Serializable::class.java.isAssignableFrom(
                        AdInputEditorParams::class.java
                    )
                ) {
                    throw UnsupportedOperationException("" + AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A stored null gives null params, not an error.
                params = bundle.get("params") as AdInputEditorParams?
            } else {
                params = null
            }

            return RecommerceAdInputEditorFragmentArgs(adId, adType, params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecommerceAdInputEditorFragmentArgs {
            val adId: Long?
            if (savedStateHandle.contains("adId")) {
                // Unlike fromBundle, an explicit null under adId is rejected here. Only a missing
                // key yields -1.
                adId = savedStateHandle.get("adId") as Long?
                if (adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                adId = -1L
            }

            val adType: String? = if (savedStateHandle.contains("adType")) savedStateHandle.get("adType") as String? else null
            val params: AdInputEditorParams?
            if (savedStateHandle.contains("params")) {
                if (!Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) && !Serializable::class.java.isAssignableFrom(
                        AdInputEditorParams::class.java
                    )
                ) {
                    throw UnsupportedOperationException("" + AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The value is cast as stored; null stays null, as in fromBundle.
                params = savedStateHandle.get("params") as AdInputEditorParams?
            } else {
                params = null
            }

            return RecommerceAdInputEditorFragmentArgs(adId, adType, params)
        }
    }
}
