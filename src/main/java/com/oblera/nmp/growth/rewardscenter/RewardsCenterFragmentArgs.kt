/*
 * Carries the optional targetUrl navigation argument for the rewards center screen and converts it
 * to and from a Bundle or a SavedStateHandle under the key "targetUrl". Both readers fall back to
 * null when the key is absent, so a missing argument and an explicit null give equal objects.
 */
package com.oblera.nmp.growth.rewardscenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Generated class from Safe Args to enable arguments
 */
data class RewardsCenterFragmentArgs(
  val targetUrl: String? = null
) : NavArgs {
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
    fun fromBundle(bundle: Bundle): RewardsCenterFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = RewardsCenterFragmentArgs::class.java.classLoader
      val __targetUrl : String?
      if (bundle.containsKey("targetUrl")) {
        __targetUrl = bundle.getString("targetUrl")
      } else {
        __targetUrl = null
      }
      return RewardsCenterFragmentArgs(__targetUrl)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RewardsCenterFragmentArgs {
      val __targetUrl : String?
      if (savedStateHandle.contains("targetUrl")) {
        // Reads the same key that toSavedStateHandle writes, so a round trip gives back an equal
        // object.
        __targetUrl = savedStateHandle["targetUrl"]
      } else {
        __targetUrl = null
      }
      return RewardsCenterFragmentArgs(__targetUrl)
    }
  }
}
