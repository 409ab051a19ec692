/*
 * Converts the single navigation argument, the tab to open first, between a Bundle or
 * SavedStateHandle and a typed object. CV is the default whenever the key is absent. Both write
 * paths and both read paths use the same "defaultTab" key, so a rename must change all four.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class JobProfileComponentsFragmentArgs(
    val defaultTab: JobProfileComponentsTab = JobProfileComponentsTab.CV
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The enum is stored as a Serializable, which every Kotlin enum is.
        result.putSerializable("defaultTab", this.defaultTab)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("defaultTab", this.defaultTab)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobProfileComponentsFragmentArgs {
            // The class loader is set so the enum value in the Bundle can be deserialized.
            bundle.classLoader = JobProfileComponentsFragmentArgs::class.java.classLoader
            val __defaultTab: JobProfileComponentsTab = if (bundle.containsKey("defaultTab")) {
                // Only a missing key falls back to CV. A key that is present but holds null throws
                // instead.
                bundle.getSerializable("defaultTab") as JobProfileComponentsTab? ?: throw IllegalArgumentException("Argument \"defaultTab\" is marked as non-null but was passed a null value.")
            } else {
                JobProfileComponentsTab.CV
            }
            return JobProfileComponentsFragmentArgs(__defaultTab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): JobProfileComponentsFragmentArgs {
            val __defaultTab: JobProfileComponentsTab = if (savedStateHandle.contains("defaultTab")) {
                savedStateHandle.get<JobProfileComponentsTab>("defaultTab") ?: throw IllegalArgumentException("Argument \"defaultTab\" of type JobProfileComponentsTab does not support null values")
            } else {
                JobProfileComponentsTab.CV
            }
            return JobProfileComponentsFragmentArgs(__defaultTab)
        }
    }
}
