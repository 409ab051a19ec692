/*
 * Carries the user id to the public profile screen. It writes the id to, and reads it from, a
 * Bundle or a SavedStateHandle under the key userId, and the readers throw rather than build args
 * without an id.
 */
package com.oblera.nmp.profile.publicprofile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Navigation arguments for the public profile: the id of the user to show, required.
 */
data class UserPublicProfileFragmentArgs(
    val userId: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().also {
        it.putString("userId", this.userId)
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["userId"] = this.userId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserPublicProfileFragmentArgs {
            // Setting the class loader lets the bundle unparcel its contents with this app's
            // classes.
            bundle.setClassLoader(UserPublicProfileFragmentArgs::class.java.classLoader)
            val __userId : String?
            if (bundle.containsKey("userId")) {
                __userId = bundle.getString("userId")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return UserPublicProfileFragmentArgs(__userId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserPublicProfileFragmentArgs {
            // Follows the same rules as fromBundle. The key must match the one written by
            // toSavedStateHandle, or the id is reported as missing.
            val __userId : String?
            if (savedStateHandle.contains("userId")) {
                __userId = savedStateHandle["userId"]
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return UserPublicProfileFragmentArgs(__userId)
        }
    }
}
