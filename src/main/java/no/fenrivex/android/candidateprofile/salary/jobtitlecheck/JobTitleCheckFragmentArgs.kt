/*
 * Carries the title and id of the title check screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "title" and "id". Writers and readers must use the same keys;
 * the readers throw IllegalArgumentException when a key is missing, when the title is null, or
 * when a handle's id is null.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class JobTitleCheckFragmentArgs(
    val title: String,
    val id: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putLong("id", this.id)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("title", this.title)
        result.set("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobTitleCheckFragmentArgs {
            // Set before reading so the bundle unparcels with this app's class loader.
            bundle.classLoader = JobTitleCheckFragmentArgs::class.java.classLoader
            val __title: String = if (bundle.containsKey("title")) {
                bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // The key is checked first because getLong gives 0 for a missing key, which would pass
            // as an id.
            val __id: Long = if (bundle.containsKey("id")) {
                bundle.getLong("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            // Example: JobTitleCheckFragmentArgs("Kokk", 7).toBundle() read back here gives an
            // equal object.
            return JobTitleCheckFragmentArgs(__title, __id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): JobTitleCheckFragmentArgs {
            val __title: String = if (savedStateHandle.contains("title")) {
                savedStateHandle.get<String>("title") ?: throw IllegalArgumentException("Argument \"title\" of type String does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // A handle stores the id as a nullable object, so unlike the bundle path, a null value
            // is caught here.
            val __id: Long = if (savedStateHandle.contains("id")) {
                savedStateHandle.get<Long>("id") ?: throw IllegalArgumentException("Argument \"id\" of type Long does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return JobTitleCheckFragmentArgs(__title, __id)
        }
    }
}
