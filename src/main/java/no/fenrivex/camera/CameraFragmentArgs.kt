/*
 * Carries the camera screen's single argument, cameraMode, as a string into and out of a Bundle or
 * a SavedStateHandle under the key "cameraMode". Both readers throw IllegalArgumentException when
 * the key is missing or holds null.
 */
package no.fenrivex.camera

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class CameraFragmentArgs(
  public val cameraMode: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("cameraMode", this.cameraMode)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("cameraMode", this.cameraMode)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CameraFragmentArgs {
      // The bundle's class loader is set to this class's own before any value is read.
      bundle.classLoader = CameraFragmentArgs::class.java.classLoader
      // A missing key and a null value raise separate errors, so the message tells which one
      // occurred.
      if (!bundle.containsKey("cameraMode")) {
        throw IllegalArgumentException("Required argument \"cameraMode\" is missing and does not have an android:defaultValue")
      }
      val __cameraMode = bundle.getString("cameraMode")
        ?: throw IllegalArgumentException("Argument \"cameraMode\" is marked as non-null but was passed a null value.")
      return CameraFragmentArgs(__cameraMode)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CameraFragmentArgs {
      // This applies the same two checks as fromBundle to a SavedStateHandle.
      if (!savedStateHandle.contains("cameraMode")) {
        throw IllegalArgumentException("Required argument \"cameraMode\" is missing and does not have an android:defaultValue")
      }
      val __cameraMode = savedStateHandle.get<String>("cameraMode")
        ?: throw IllegalArgumentException("Argument \"cameraMode\" is marked as non-null but was passed a null value.")
      return CameraFragmentArgs(__cameraMode)
    }
  }
}
