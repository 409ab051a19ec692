/*
 * Carries the gallery items and the index to start at between navigation destinations, packing
 * them into and reading them from a Bundle or a SavedStateHandle. The writer methods and the
 * companion readers use the same two keys, "galleryData" and "position", so a value written by one
 * side can be read by its counterpart. Both readers throw IllegalArgumentException when a key is
 * absent or holds null.
 */
package no.fenrivex.objectpage.gallery

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A class to implement the navigation arguments for [no.fenrivex.objectpage.gallery.FullscreenGalleryFragment]
 */
data class FullscreenGalleryFragmentArgs(
    val galleryData: Array<GalleryData>,
    val position: Int
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Stored as a plain Parcelable array, so fromBundle must cast each element back to
        // GalleryData.
        result.putParcelableArray("galleryData", galleryData)
        result.putInt("position", position)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The typed array goes in as is, and fromSavedStateHandle reads it back as
        // Array<Parcelable>.
        result.set("galleryData", galleryData)
        result.set("position", position)
        return result
    }

    companion object {
        /**
         * Converts a Bundle into its NavArgs implementation
         * @param bundle the {@link Bundle} to convert
         * @return the NavArgs implementation representing the bundle
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullscreenGalleryFragmentArgs {
            // Set before any read so the Parcelable elements are unparcelled with the class loader
            // that knows GalleryData.
            bundle.classLoader = FullscreenGalleryFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("galleryData")) {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            } else {
                val galleryDataBundle = bundle.getParcelableArray("galleryData")
                // The array comes back untyped, so every element is cast and copied into a new
                // Array<GalleryData>; an element of another type fails the cast.
                val galleryData = (galleryDataBundle?.map { it as GalleryData }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value."))
                if (!bundle.containsKey("position")) {
                    throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
                } else {
                    // The key check above is needed because getInt returns 0 for a missing key,
                    // which would look like a real first position.
                    val position = bundle.getInt("position")
                    return FullscreenGalleryFragmentArgs(
                        galleryData = galleryData,
                        position = position
                    )
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(
            savedStateHandle: SavedStateHandle
        ): FullscreenGalleryFragmentArgs {
            if (!savedStateHandle.contains("galleryData")) {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            } else {
                // The array is read untyped here, like the Bundle path, and cast element by
                // element below.
                val galleryDataStateHandle = savedStateHandle.get<Array<Parcelable>>("galleryData")
                val galleryData = (galleryDataStateHandle?.map { it as GalleryData }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value"))
                if (!savedStateHandle.contains("position")) {
                    throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
                } else {
                    // The key can exist with a null value, and an Int position cannot be null.
                    val position = savedStateHandle.get<Int>("position")
                        ?: throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                    return FullscreenGalleryFragmentArgs(
                        galleryData = galleryData,
                        position = position
                    )
                }
            }
        }
    }
}
