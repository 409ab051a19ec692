/*
 * Converts the destination's single required Long argument, id, between this class and a Bundle or
 * SavedStateHandle, both keyed by "id". The from- methods throw IllegalArgumentException when the
 * key is absent, so every caller must supply it.
 */
package no.fenrivex.jobapply.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class JobApplyFragmentArgs(
    val id: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobApplyFragmentArgs {
            // Setting the class loader before reading lets the Bundle unparcel its values with
            // this module's classes.
            bundle.classLoader = JobApplyFragmentArgs::class.java.classLoader
            val __id: Long = if (bundle.containsKey("id")) {
                bundle.getLong("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return JobApplyFragmentArgs(__id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): JobApplyFragmentArgs {
            val __id: Long = if (savedStateHandle.contains("id")) {
                // A key stored with a null value is present but unusable, so it is rejected
                // separately from a missing key.
                savedStateHandle.get<Long>("id") ?: throw IllegalArgumentException("Argument \"id\" of type Long does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return JobApplyFragmentArgs(__id)
        }
    }
}
