/*
 * Carries the fragment's one optional argument, targetUrl. It converts that argument to and from a
 * Bundle or a SavedStateHandle under the same key. Both readers return null when the key is
 * absent, so a missing argument and an explicit null give equal objects.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

internal data class AdBumpFragmentArgs(
    val targetUrl: String? = null,
) : NavArgs {
    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("targetUrl", this.targetUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("targetUrl", this.targetUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdBumpFragmentArgs {
            // The class loader is set before any read, so unparceling the bundle uses this class's
            // loader.
            bundle.classLoader = AdBumpFragmentArgs::class.java.classLoader
            val __targetUrl = if (bundle.containsKey("targetUrl")) {
                bundle.getString("targetUrl")
            } else {
                null
            }
            return AdBumpFragmentArgs(__targetUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdBumpFragmentArgs {
            val __targetUrl : String? = if (savedStateHandle.contains("targetUrl")) {
                savedStateHandle.get<String?>("targetUrl")
            } else {
                null
            }
            return AdBumpFragmentArgs(__targetUrl)
        }
    }
}
