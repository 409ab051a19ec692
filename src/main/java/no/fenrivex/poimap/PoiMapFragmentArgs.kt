/*
 * Carries the poi map's eight navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same key names. toBundle and toSavedStateHandle write every field,
 * including subVertical when it is null. Both readers require the seven non-optional keys and call
 * missing, which throws IllegalArgumentException, when one is absent. They also reject a null
 * vertical, so subVertical is the only key that may be left out.
 */
package no.fenrivex.poimap

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the map that shows an ad's position, under the keys that
 * RootGraphDirections.ToPoiMap writes. subVertical is the only optional one and defaults to null.
 */
public data class PoiMapFragmentArgs(
  public val zoomLevel: Int,
  public val latitude: Float,
  public val longitude: Float,
  public val address: String?,
  public val adTitle: String?,
  public val showPin: Boolean,
  public val vertical: String,
  public val subVertical: String? = null,
) : NavArgs {
  /**
   * A null string is still written as an entry, so the key is present and fromBundle's presence
   * check passes for address and adTitle.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("zoomLevel", this.zoomLevel)
    result.putFloat("latitude", this.latitude)
    result.putFloat("longitude", this.longitude)
    result.putString("address", this.address)
    result.putString("adTitle", this.adTitle)
    result.putBoolean("showPin", this.showPin)
    result.putString("vertical", this.vertical)
    result.putString("subVertical", this.subVertical)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["zoomLevel"] = this.zoomLevel
    result["latitude"] = this.latitude
    result["longitude"] = this.longitude
    result["address"] = this.address
    result["adTitle"] = this.adTitle
    result["showPin"] = this.showPin
    result["vertical"] = this.vertical
    result["subVertical"] = this.subVertical
    return result
  }

  public companion object {
    /**
     * Declared to return Nothing, so the compiler knows the code after a call is unreachable.
     */
    private fun missing(name: String): Nothing =
        throw IllegalArgumentException("Required argument \"$name\" is missing and does not have an android:defaultValue")

    @JvmStatic
    public fun fromBundle(bundle: Bundle): PoiMapFragmentArgs {
      // Sets this class's loader on the bundle before any value is read, so the bundle can resolve
      // the classes of stored values.
      bundle.setClassLoader(PoiMapFragmentArgs::class.java.classLoader)
      // getInt, getFloat and getBoolean give 0 or false for a missing key, so presence is checked
      // first.
      for (key in listOf("zoomLevel", "latitude", "longitude", "address", "adTitle", "showPin", "vertical")) {
        if (!bundle.containsKey(key)) missing(key)
      }
      // The key is known to exist here, but its value can still be null, which the non-null
      // vertical cannot take.
      val __vertical = bundle.getString("vertical")
          ?: throw IllegalArgumentException("Argument \"vertical\" is marked as non-null but was passed a null value.")
      return PoiMapFragmentArgs(
        bundle.getInt("zoomLevel"),
        bundle.getFloat("latitude"),
        bundle.getFloat("longitude"),
        bundle.getString("address"),
        bundle.getString("adTitle"),
        bundle.getBoolean("showPin"),
        __vertical,
        if (bundle.containsKey("subVertical")) bundle.getString("subVertical") else null,
      )
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PoiMapFragmentArgs {
      for (key in listOf("zoomLevel", "latitude", "longitude", "address", "adTitle", "showPin", "vertical")) {
        // contains only checks that the key is present; a key stored with a null value still
        // passes and is caught by the null checks below.
        if (!savedStateHandle.contains(key)) missing(key)
      }
      // get returns boxed values, so a null stored for a primitive argument raises an explicit
      // error instead of becoming 0 or false.
      return PoiMapFragmentArgs(
        savedStateHandle.get<Int>("zoomLevel")
            ?: throw IllegalArgumentException("Argument \"zoomLevel\" of type integer does not support null values"),
        savedStateHandle.get<Float>("latitude")
            ?: throw IllegalArgumentException("Argument \"latitude\" of type float does not support null values"),
        savedStateHandle.get<Float>("longitude")
            ?: throw IllegalArgumentException("Argument \"longitude\" of type float does not support null values"),
        savedStateHandle["address"],
        savedStateHandle["adTitle"],
        savedStateHandle.get<Boolean>("showPin")
            ?: throw IllegalArgumentException("Argument \"showPin\" of type boolean does not support null values"),
        savedStateHandle.get<String>("vertical")
            ?: throw IllegalArgumentException("Argument \"vertical\" is marked as non-null but was passed a null value"),
        savedStateHandle["subVertical"],
      )
    }
  }
}
