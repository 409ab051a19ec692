/*
 * Holds the navigation arguments for a hybrid screen: a required link, a flag for hiding the
 * bottom bar (default false) and an optional title. It converts them to and from a Bundle and a
 * SavedStateHandle under the same three keys, "link", "hideBottomBar" and "title". Both readers
 * throw IllegalArgumentException when the link is absent or null. An absent flag becomes false and
 * an absent title becomes null.
 */
package com.oblera.nmp.android.hybrid

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NMPHybridFragmentArgs(
    val link: String,
    val hideBottomBar: Boolean = false,
    val title: String? = null
) : NavArgs {
    /**
     * The keys written here are the ones fromBundle reads back. A null title is still stored, so
     * the "title" key exists and reads back as null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("link", this.link)
        result.putBoolean("hideBottomBar", this.hideBottomBar)
        result.putString("title", this.title)
        return result
    }

    /**
     * This mirrors toBundle and uses the same keys, so fromSavedStateHandle can rebuild an equal
     * instance.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["link"] = this.link
        result["hideBottomBar"] = this.hideBottomBar
        result["title"] = this.title
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NMPHybridFragmentArgs {
            // Sets the class loader on the bundle so it can read its stored values with this
            // class's loader.
            bundle.classLoader = NMPHybridFragmentArgs::class.java.classLoader
            val link: String?
            val hideBottomBar: Boolean
            // Only the link is mandatory; both other keys are optional.
            if (bundle.containsKey("link")) {
                link = bundle.getString("link")
                if (link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
                } else {
                    // Bundle.getBoolean returns false when the stored value is missing or not a
                    // boolean, so this path never throws for the flag.
                    hideBottomBar = if (bundle.containsKey("hideBottomBar")) {
                        bundle.getBoolean("hideBottomBar")
                    } else {
                        false
                    }

                    // A title key that is present but holds null gives the same result as a
                    // missing key.
                    return NMPHybridFragmentArgs(
                        link,
                        hideBottomBar,
                        if (bundle.containsKey("title")) bundle.getString("title") else null
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
        }

        /**
         * This matches fromBundle except for the flag: here a "hideBottomBar" key that holds null
         * throws instead of becoming false.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NMPHybridFragmentArgs {
            val hideBottomBar: Boolean
            val link: String?
            if (savedStateHandle.contains("link")) {
                link = savedStateHandle.get<String>("link")
                if (link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value")
                } else {
                    if (savedStateHandle.contains("hideBottomBar")) {
                        val value = savedStateHandle.get<Boolean>("hideBottomBar")
                        if (value == null) {
                            throw IllegalArgumentException("Argument \"hideBottomBar\" of type boolean does not support null values")
                        }

                        hideBottomBar = value
                    } else {
                        hideBottomBar = false
                    }

                    return NMPHybridFragmentArgs(
                        link,
                        hideBottomBar,
                        if (savedStateHandle.contains("title")) savedStateHandle.get<String>("title") else null
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
