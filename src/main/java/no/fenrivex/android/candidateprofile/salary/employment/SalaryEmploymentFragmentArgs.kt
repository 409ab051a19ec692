/*
 * Carries the nullable last employment between navigation destinations and converts it to and from
 * a Bundle or a SavedStateHandle. Each conversion checks at run time whether LastEmployment is
 * Parcelable or Serializable, and throws UnsupportedOperationException if it is neither. When
 * reading back, the key must be present, but a null value under it is accepted. fromBundle and
 * fromSavedStateHandle undo toBundle and toSavedStateHandle.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import no.fenrivex.android.candidateprofile.data.LastEmployment

data class SalaryEmploymentFragmentArgs(
    val lastEmployment: LastEmployment?
) : NavArgs {
    /**
     * The value is written under the key "lastEmployment" even when it is null, so the containsKey
     * check in fromBundle still passes for a null employment.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the class, not on the value, so every call takes the same branch,
        // including calls with a null value.
        if (Parcelable::class.java.isAssignableFrom(LastEmployment::class.java)) {
            result.putParcelable("lastEmployment", this.lastEmployment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LastEmployment::class.java)) {
            result.putSerializable("lastEmployment", this.lastEmployment as Serializable?)
        } else {
            throw UnsupportedOperationException(LastEmployment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LastEmployment::class.java)) {
            // Parcelable values are stored as they are; only the Serializable branch casts before
            // storing.
            result.set("lastEmployment", this.lastEmployment)
        } else if (Serializable::class.java.isAssignableFrom(LastEmployment::class.java)) {
            result.set("lastEmployment", this.lastEmployment as Serializable?)
        } else {
            throw UnsupportedOperationException(LastEmployment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SalaryEmploymentFragmentArgs {
            // Setting the class loader lets the bundle unparcel LastEmployment, an app class that
            // the bundle's default loader cannot find.
            bundle.classLoader = SalaryEmploymentFragmentArgs::class.java.classLoader
            val __lastEmployment : LastEmployment?
            if (bundle.containsKey("lastEmployment")) {
                if (Parcelable::class.java.isAssignableFrom(LastEmployment::class.java) ||
                        Serializable::class.java.isAssignableFrom(LastEmployment::class.java)) {
                    // Parcelable and Serializable entries both come back through the untyped get
                    // and are cast to the nullable type, so a stored null stays null.
                    __lastEmployment = bundle.get("lastEmployment") as LastEmployment?
                } else {
                    throw UnsupportedOperationException(LastEmployment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastEmployment\" is missing and does not have an android:defaultValue")
            }
            return SalaryEmploymentFragmentArgs(__lastEmployment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SalaryEmploymentFragmentArgs {
            val __lastEmployment : LastEmployment?
            if (savedStateHandle.contains("lastEmployment")) {
                if (Parcelable::class.java.isAssignableFrom(LastEmployment::class.java) ||
                        Serializable::class.java.isAssignableFrom(LastEmployment::class.java)) {
                    __lastEmployment = savedStateHandle.get<LastEmployment?>("lastEmployment")
                } else {
                    throw UnsupportedOperationException(LastEmployment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastEmployment\" is missing and does not have an android:defaultValue")
            }
            return SalaryEmploymentFragmentArgs(__lastEmployment)
        }
    }
}
