/*
 * Converts the single required `userId` argument of the public profile fragment between a typed
 * object and either a `Bundle` or a `SavedStateHandle`, always under the key "userId". The two
 * writers store the value as is. The two readers take it back from that same key and throw
 * `IllegalArgumentException` when it is missing or null. So a round trip through either store
 * yields an equal object.
 */
package no.fenrivex.android.profile.publicprofile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UserPublicProfileFragmentArgs(
    val userId: String
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("userId", this@UserPublicProfileFragmentArgs.userId)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("userId", this@UserPublicProfileFragmentArgs.userId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserPublicProfileFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = UserPublicProfileFragmentArgs::class.java.classLoader
            val userId : String?
            if (bundle.containsKey("userId")) {
                userId = bundle.getString("userId")
                // A key present with a null value is rejected with its own message, apart from a
                // missing key.
                if (userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return UserPublicProfileFragmentArgs(userId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                UserPublicProfileFragmentArgs {
            val userId : String?
            if (savedStateHandle.contains("userId")) {
                // The indexed get returns the stored value as `String?`, so null is still possible
                // here and is checked next.
                userId = savedStateHandle["userId"]
                if (userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return UserPublicProfileFragmentArgs(userId)
        }
    }
}
