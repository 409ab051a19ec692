/*
 * Carries the isOnboarding flag into and out of a Bundle or SavedStateHandle under the key
 * "isOnboarding". Unlike the next-role arguments, a missing key falls back to true here, so the
 * work situation step counts as onboarding unless told otherwise.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class WorkSituationFragmentArgs(
    val isOnboarding: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isOnboarding", this.isOnboarding)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isOnboarding", this.isOnboarding)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkSituationFragmentArgs {
            // The class loader is set on the Bundle before anything is read from it.
            bundle.classLoader = WorkSituationFragmentArgs::class.java.classLoader
            // When no flag is passed, the result is true, the same as the constructor default.
            val __isOnboarding: Boolean = if (bundle.containsKey("isOnboarding")) {
                bundle.getBoolean("isOnboarding")
            } else {
                true
            }
            return WorkSituationFragmentArgs(__isOnboarding)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WorkSituationFragmentArgs {
            val __isOnboarding: Boolean = if (savedStateHandle.contains("isOnboarding")) {
                // A key that is present but holds null throws an exception. Only a missing key
                // falls back to true.
                savedStateHandle.get<Boolean>("isOnboarding") ?: throw IllegalArgumentException("Argument \"isOnboarding\" of type Boolean does not support null values")
            } else {
                true
            }
            return WorkSituationFragmentArgs(__isOnboarding)
        }
    }
}
