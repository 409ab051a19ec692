/*
 * Holds the fragment's two navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "tradeToken" and "otherUserName". The writers always store both
 * keys, even when otherUserName is null. The readers require both keys to be present, so values
 * written by toBundle or toSavedStateHandle read back equal. tradeToken must also be non-null when
 * read, while otherUserName may be stored as null.
 */
package no.fenrivex.android.profile.feedback.dispute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SendTextToTrustFragmentArgs(
    val tradeToken: String,
    val otherUserName: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tradeToken", this.tradeToken)
        result.putString("otherUserName", this.otherUserName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("tradeToken", this.tradeToken)
        result.set("otherUserName", this.otherUserName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendTextToTrustFragmentArgs {
            // Sets this class's loader on the Bundle before any value is read from it.
            bundle.classLoader = SendTextToTrustFragmentArgs::class.java.classLoader
            val tradeToken : String?
            if (bundle.containsKey("tradeToken")) {
                tradeToken = bundle.getString("tradeToken")
                if (tradeToken == null) {
                    throw IllegalArgumentException("Argument \"tradeToken\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tradeToken\" is missing and does not have an android:defaultValue")
            }
            val otherUserName : String?
            if (bundle.containsKey("otherUserName")) {
                otherUserName = bundle.getString("otherUserName")
            } else {
                throw IllegalArgumentException("Required argument \"otherUserName\" is missing and does not have an android:defaultValue")
            }
            return SendTextToTrustFragmentArgs(tradeToken, otherUserName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            SendTextToTrustFragmentArgs {
            val tradeToken : String?
            if (savedStateHandle.contains("tradeToken")) {
                tradeToken = savedStateHandle["tradeToken"]
                if (tradeToken == null) {
                    throw IllegalArgumentException("Argument \"tradeToken\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tradeToken\" is missing and does not have an android:defaultValue")
            }
            val otherUserName : String?
            if (savedStateHandle.contains("otherUserName")) {
                otherUserName = savedStateHandle["otherUserName"]
            } else {
                throw IllegalArgumentException("Required argument \"otherUserName\" is missing and does not have an android:defaultValue")
            }
            return SendTextToTrustFragmentArgs(tradeToken, otherUserName)
        }
    }
}
