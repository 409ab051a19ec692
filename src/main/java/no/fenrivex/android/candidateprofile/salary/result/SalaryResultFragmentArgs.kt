/*
 * Carries the employment id of the salary result between a Bundle and a SavedStateHandle, always
 * under the key "id". A missing id reads as 0, the same as the default.
 */
package no.fenrivex.android.candidateprofile.salary.result

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class SalaryResultFragmentArgs(
    val id: Long = 0L
) : NavArgs {
    /**
     * Writes under the same key that fromBundle reads, so toBundle followed by fromBundle gives
     * back an equal object.
     */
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
        fun fromBundle(bundle: Bundle): SalaryResultFragmentArgs {
            bundle.classLoader = SalaryResultFragmentArgs::class.java.classLoader
            val __id: Long = if (bundle.containsKey("id")) {
                bundle.getLong("id")
            } else {
                0L
            }
            return SalaryResultFragmentArgs(__id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SalaryResultFragmentArgs {
            val __id: Long = if (savedStateHandle.contains("id")) {
                // A key that is present but holds null throws IllegalArgumentException. An absent
                // key falls back to 0.
                savedStateHandle.get<Long>("id") ?: throw IllegalArgumentException("Argument \"id\" of type Long does not support null values")
            } else {
                0L
            }
            return SalaryResultFragmentArgs(__id)
        }
    }
}
