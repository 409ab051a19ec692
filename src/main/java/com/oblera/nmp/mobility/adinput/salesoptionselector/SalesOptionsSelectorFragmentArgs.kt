/*
 * Carries the selector screen's three arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "vehicleSummary", "licensePlate" and "params". The two strings
 * may hold null, but their keys must be present. params must be present and non-null. Whether
 * params travels as Parcelable or Serializable is decided by reflection on AdInputEditorParams at
 * every call. fromBundle and fromSavedStateHandle accept exactly what toBundle and
 * toSavedStateHandle write.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInputEditorParams
import java.io.Serializable

data class SalesOptionsSelectorFragmentArgs(
    val vehicleSummary: String?,
    val licensePlate: String?,
    val params: AdInputEditorParams,
) : NavArgs {
    /**
     * Writes every key even when its value is null, so fromBundle's presence checks pass for a
     * round-tripped bundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vehicleSummary", this.vehicleSummary)
        result.putString("licensePlate", this.licensePlate)
        // Parcelable is tested first, so a type implementing both interfaces is always stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
            result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
            result.putSerializable("params", this.params as Serializable)
        } else {
            // Thrown before anything is returned, so callers never get a bundle missing "params".
            throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same keys and type checks as toBundle, so fromSavedStateHandle can read the result
     * back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("vehicleSummary", this.vehicleSummary)
        result.set("licensePlate", this.licensePlate)
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
            result.set("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
            result.set("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SalesOptionsSelectorFragmentArgs {
            // Sets the class loader so that the params object, which is not a framework class, can
            // be unmarshalled when read.
            bundle.setClassLoader(SalesOptionsSelectorFragmentArgs::class.java.classLoader)
            val __vehicleSummary: String?
            if (bundle.containsKey("vehicleSummary")) {
                __vehicleSummary = bundle.getString("vehicleSummary")
            } else {
                throw IllegalArgumentException("Required argument \"vehicleSummary\" is missing and does not have an android:defaultValue")
            }
            val __licensePlate: String?
            if (bundle.containsKey("licensePlate")) {
                __licensePlate = bundle.getString("licensePlate")
            } else {
                throw IllegalArgumentException("Required argument \"licensePlate\" is missing and does not have an android:defaultValue")
            }
            val __params: AdInputEditorParams?
            if (bundle.containsKey("params")) {
                // Both branches read the value the same way. The check only rejects types that can
                // be neither parcelled nor serialized.
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) || Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    __params = bundle.get("params") as AdInputEditorParams?
                } else {
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // params is non-nullable in the constructor, so a present key holding null is
                // rejected here rather than failing later.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys were present and params was non-null.
            return SalesOptionsSelectorFragmentArgs(__vehicleSummary, __licensePlate, __params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SalesOptionsSelectorFragmentArgs {
            val __vehicleSummary: String?
            if (savedStateHandle.contains("vehicleSummary")) {
                __vehicleSummary = savedStateHandle.get<String?>("vehicleSummary")
            } else {
                throw IllegalArgumentException("Required argument \"vehicleSummary\" is missing and does not have an android:defaultValue")
            }
            val __licensePlate: String?
            if (savedStateHandle.contains("licensePlate")) {
                __licensePlate = savedStateHandle.get<String?>("licensePlate")
            } else {
                throw IllegalArgumentException("Required argument \"licensePlate\" is missing and does not have an android:defaultValue")
            }
            val __params: AdInputEditorParams?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java) || Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    // The typed get casts the stored value. A mismatching type under "params"
                    // would surface as a cast failure.
                    __params = savedStateHandle.get<AdInputEditorParams?>("params")
                } else {
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SalesOptionsSelectorFragmentArgs(__vehicleSummary, __licensePlate, __params)
        }
    }
}
