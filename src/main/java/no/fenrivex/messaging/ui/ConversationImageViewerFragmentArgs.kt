/*
 * Packs the image viewer's path and mimeType into a Bundle or a SavedStateHandle and reads them
 * back. path is required on read and its absence throws IllegalArgumentException, while mimeType
 * is lenient.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * path is the image's local file path or URL; mimeType decides how it is shared and saved.
 */
data class ConversationImageViewerFragmentArgs(
    val path: String,
    val mimeType: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("path", path)
        putString("mimeType", mimeType)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("path", path)
        set("mimeType", mimeType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationImageViewerFragmentArgs {
            bundle.classLoader = ConversationImageViewerFragmentArgs::class.java.classLoader
            val path = bundle.getString("path")
                ?: throw IllegalArgumentException("Required argument \"path\" is missing or null")
            // An absent or null mimeType is read as an empty string, so callers always get a
            // non-null value even if the writer stored none.
            return ConversationImageViewerFragmentArgs(path, bundle.getString("mimeType").orEmpty())
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConversationImageViewerFragmentArgs {
            val path = savedStateHandle.get<String>("path")
                ?: throw IllegalArgumentException("Required argument \"path\" is missing or null")
            // Same as fromBundle: a handle without mimeType yields an empty string.
            return ConversationImageViewerFragmentArgs(path, savedStateHandle.get<String>("mimeType").orEmpty())
        }
    }
}
