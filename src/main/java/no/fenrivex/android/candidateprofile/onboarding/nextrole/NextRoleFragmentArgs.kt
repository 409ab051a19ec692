/*
 * Carries the single isOnboarding flag into and out of a Bundle or SavedStateHandle under the key
 * "isOnboarding". When the key is absent, each reader falls back to false, which matches the
 * constructor default.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class NextRoleFragmentArgs(
    val isOnboarding: Boolean = false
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
        fun fromBundle(bundle: Bundle): NextRoleFragmentArgs {
            // The class loader is set on the Bundle before any value is read from it.
            bundle.classLoader = NextRoleFragmentArgs::class.java.classLoader
            // A missing key means the caller did not pass the flag, so the result is false, just
            // as if the flag had been set to false.
            val __isOnboarding: Boolean = if (bundle.containsKey("isOnboarding")) {
                bundle.getBoolean("isOnboarding")
            } else {
                false
            }
            return NextRoleFragmentArgs(__isOnboarding)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NextRoleFragmentArgs {
            val __isOnboarding: Boolean = if (savedStateHandle.contains("isOnboarding")) {
                // A key that is present but holds null is rejected with an exception. Only a
                // missing key gets the default.
                savedStateHandle.get<Boolean>("isOnboarding") ?: throw IllegalArgumentException("Argument \"isOnboarding\" of type Boolean does not support null values")
            } else {
                false
            }
            return NextRoleFragmentArgs(__isOnboarding)
        }
    }
}
