/*
 * Carries the single transactionUrl navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the same key. Both readers reject a missing key and a null value with
 * IllegalArgumentException, so a built instance always holds a non-null URL.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments for the [ProcessWebViewFragment]
 * Send a transactionUrl to the WebView for the fragment to navigate to
  */
data class ProcessWebViewFragmentArgs(
    val transactionUrl: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transactionUrl", this.transactionUrl)
        return result
    }

    /**
     * Builds a new handle that holds only transactionUrl, which is exactly what
     * fromSavedStateHandle reads back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["transactionUrl"] = this.transactionUrl
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProcessWebViewFragmentArgs {
            // The class loader is set before reading, so the bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = ProcessWebViewFragmentArgs::class.java.classLoader
            val __transactionUrl : String?
            if (bundle.containsKey("transactionUrl")) {
                __transactionUrl = bundle.getString("transactionUrl")
                // The key can be present but hold null, so this is checked apart from the
                // missing-key case.
                if (__transactionUrl == null) {
                    throw IllegalArgumentException("Argument \"transactionUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionUrl\" is missing and does not have an android:defaultValue")
            }
            return ProcessWebViewFragmentArgs(__transactionUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            ProcessWebViewFragmentArgs {
            val __transactionUrl : String?
            if (savedStateHandle.contains("transactionUrl")) {
                __transactionUrl = savedStateHandle["transactionUrl"]
                if (__transactionUrl == null) {
                    throw IllegalArgumentException("Argument \"transactionUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionUrl\" is missing and does not have an android:defaultValue")
            }
            return ProcessWebViewFragmentArgs(__transactionUrl)
        }
    }
}
