/*
 * Holds the favorites screen's navigation arguments and converts them to and from a Bundle and a
 * SavedStateHandle under the same string keys. The two writers store every property. The two
 * readers throw IllegalArgumentException when folderId, showBottomBar, isDefaultFolder or
 * isObjectPage is missing, and otherwise fall back to null for the three strings and listState and
 * to true for appBarExpanded. Writer and reader must agree on every key: renaming one side makes a
 * round trip lose a value or throw.
 */
package no.fenrivex.android.favorites

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * The four properties without defaults are the required arguments; the optional ones follow them,
 * and the readers pass values to the constructor in this order.
 */
@StabilityInferred(parameters = 0)
data class FavoritesFragmentArgs(
    val folderId: Long,
    val showBottomBar: Boolean,
    val isDefaultFolder: Boolean,
    val isObjectPage: Boolean,
    val name: String? = null,
    val sharedHashForThisFolder: String? = null,
    val sharedHashFromOtherFolder: String? = null,
    val listState: Parcelable? = null,
    val appBarExpanded: Boolean = true,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle = Bundle().also {
        // putString stores a null name under its key, so fromBundle finds the key and getString
        // yields null, the same result as an absent key.
        it.putLong("folderId", this.folderId)
        it.putString("name", this.name)
        it.putString("sharedHashForThisFolder",
                this.sharedHashForThisFolder)
        it.putString("sharedHashFromOtherFolder",
                this.sharedHashFromOtherFolder)
        if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java)) {
            it.putParcelable("listState",
                    this.listState)
        } else if (Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
            it.putSerializable("listState",
                    this.listState as Serializable?)
        }
        // Written even when it holds its default; both readers use true only when the key is
        // absent.
        it.putBoolean("appBarExpanded",
                this.appBarExpanded)
        it.putBoolean("showBottomBar",
                this.showBottomBar)
        it.putBoolean("isDefaultFolder",
                this.isDefaultFolder)
        it.putBoolean("isObjectPage",
                this.isObjectPage)
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["folderId"] = this.folderId
        result["name"] = this.name
        result["sharedHashForThisFolder"] = this.sharedHashForThisFolder
        result["sharedHashFromOtherFolder"] = this.sharedHashFromOtherFolder
        if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result["listState"] = this.listState
        } else if (Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result["listState"] = this.listState as Serializable?
        }
        result["appBarExpanded"] = this.appBarExpanded
        result["showBottomBar"] = this.showBottomBar
        result["isDefaultFolder"] = this.isDefaultFolder
        result["isObjectPage"] = this.isObjectPage
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoritesFragmentArgs {
            // The loader is set before any read so that bundle.get can rebuild the app's own
            // Parcelable class stored under listState.
            bundle.setClassLoader(FavoritesFragmentArgs::class.java.classLoader)
            val __folderId : Long
            // The containsKey check tells an absent folderId from a stored 0, since getLong alone
            // would return 0 in both cases.
            if (bundle.containsKey("folderId")) {
                __folderId = bundle.getLong("folderId")
            } else {
                throw IllegalArgumentException("Required argument \"folderId\" is missing and does not have an android:defaultValue")
            }
            val __name : String? = if (bundle.containsKey("name")) {
                bundle.getString("name")
            } else {
                null
            }
            val __sharedHashForThisFolder : String? = if (bundle.containsKey("sharedHashForThisFolder")) {
                bundle.getString("sharedHashForThisFolder")
            } else {
                null
            }
            val __sharedHashFromOtherFolder : String? = if (bundle.containsKey("sharedHashFromOtherFolder")) {
                bundle.getString("sharedHashFromOtherFolder")
            } else {
                null
            }
            val __listState : Parcelable?
            if (bundle.containsKey("listState")) {
                if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java) ||
                        Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
                    // A value under listState that is not a Parcelable fails this cast with
                    // ClassCastException instead of becoming null.
                    __listState = bundle.get("listState") as Parcelable?
                } else {
                    throw UnsupportedOperationException(Parcelable::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __listState = null
            }
            // Optional: a bundle without this key gives appBarExpanded = true, matching the
            // constructor default.
            val __appBarExpanded : Boolean = if (bundle.containsKey("appBarExpanded")) {
                bundle.getBoolean("appBarExpanded")
            } else {
                true
            }
            val __showBottomBar : Boolean
            // The three booleans are required: a bundle holding only folderId throws here at
            // showBottomBar before the later keys are checked.
            if (bundle.containsKey("showBottomBar")) {
                __showBottomBar = bundle.getBoolean("showBottomBar")
            } else {
                throw IllegalArgumentException("Required argument \"showBottomBar\" is missing and does not have an android:defaultValue")
            }
            val __isDefaultFolder : Boolean
            if (bundle.containsKey("isDefaultFolder")) {
                __isDefaultFolder = bundle.getBoolean("isDefaultFolder")
            } else {
                throw IllegalArgumentException("Required argument \"isDefaultFolder\" is missing and does not have an android:defaultValue")
            }
            val __isObjectPage : Boolean
            if (bundle.containsKey("isObjectPage")) {
                __isObjectPage = bundle.getBoolean("isObjectPage")
            } else {
                throw IllegalArgumentException("Required argument \"isObjectPage\" is missing and does not have an android:defaultValue")
            }
            // Arguments are positional, so this order must follow the constructor (folderId,
            // showBottomBar, isDefaultFolder, isObjectPage, then the optional ones) and not the
            // order of the reads above.
            return FavoritesFragmentArgs(__folderId, __showBottomBar, __isDefaultFolder, 
                    __isObjectPage, __name, __sharedHashForThisFolder, __sharedHashFromOtherFolder,
                    __listState, __appBarExpanded)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FavoritesFragmentArgs {
            // Declared nullable because SavedStateHandle returns nullable values; a key that is
            // present but holds null is rejected rather than turned into a default.
            val __folderId : Long?
            if (savedStateHandle.contains("folderId")) {
                __folderId = savedStateHandle["folderId"]
                if (__folderId == null) {
                    throw IllegalArgumentException("Argument \"folderId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"folderId\" is missing and does not have an android:defaultValue")
            }
            val __name : String? = if (savedStateHandle.contains("name")) {
                // For the nullable strings a present null and an absent key both give null, unlike
                // the primitives below.
                savedStateHandle["name"]
            } else {
                null
            }
            val __sharedHashForThisFolder : String? =
                    if (savedStateHandle.contains("sharedHashForThisFolder")) {
                savedStateHandle["sharedHashForThisFolder"]
            } else {
                null
            }
            val __sharedHashFromOtherFolder : String? =
                    if (savedStateHandle.contains("sharedHashFromOtherFolder")) {
                savedStateHandle["sharedHashFromOtherFolder"]
            } else {
                null
            }
            val __listState : Parcelable?
            if (savedStateHandle.contains("listState")) {
                if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java) ||
                        Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
                    // Reads with an explicit type argument instead of the Bundle path's cast; a
                    // value of another type is not checked here.
                    __listState = savedStateHandle.get<Parcelable?>("listState")
                } else {
                    throw UnsupportedOperationException(Parcelable::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __listState = null
            }
            // Absent gives true, but a key stored with null throws, so callers must omit the key
            // rather than store null to get the default.
            val __appBarExpanded : Boolean?
            if (savedStateHandle.contains("appBarExpanded")) {
                __appBarExpanded = savedStateHandle["appBarExpanded"]
                if (__appBarExpanded == null) {
                    throw IllegalArgumentException("Argument \"appBarExpanded\" of type boolean does not support null values")
                }
            } else {
                __appBarExpanded = true
            }
            val __showBottomBar : Boolean?
            if (savedStateHandle.contains("showBottomBar")) {
                __showBottomBar = savedStateHandle["showBottomBar"]
                if (__showBottomBar == null) {
                    throw IllegalArgumentException("Argument \"showBottomBar\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showBottomBar\" is missing and does not have an android:defaultValue")
            }
            val __isDefaultFolder : Boolean?
            if (savedStateHandle.contains("isDefaultFolder")) {
                __isDefaultFolder = savedStateHandle["isDefaultFolder"]
                if (__isDefaultFolder == null) {
                    throw IllegalArgumentException("Argument \"isDefaultFolder\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isDefaultFolder\" is missing and does not have an android:defaultValue")
            }
            val __isObjectPage : Boolean?
            if (savedStateHandle.contains("isObjectPage")) {
                __isObjectPage = savedStateHandle["isObjectPage"]
                if (__isObjectPage == null) {
                    throw IllegalArgumentException("Argument \"isObjectPage\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isObjectPage\" is missing and does not have an android:defaultValue")
            }
            // The null checks above let the nullable locals pass as non-null Long and Boolean; the
            // order matches fromBundle's constructor call.
            return FavoritesFragmentArgs(__folderId, __showBottomBar, __isDefaultFolder,
                    __isObjectPage, __name, __sharedHashForThisFolder,
                    __sharedHashFromOtherFolder, __listState, __appBarExpanded)
        }
    }
}
