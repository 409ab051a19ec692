/*
 * Carries the job type and employment id of the salary form between a Bundle and a
 * SavedStateHandle, under the keys "jobType" and "id". Both are required: each reader throws
 * IllegalArgumentException when a key is missing, and for the job type also when its value is
 * null.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType

/**
 * Navigation arguments of the destination, read from its Bundle or SavedStateHandle.
 */
data class SalaryInfoFragmentArgs(
    val jobType: JobType,
    val id: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The enum is stored as a Serializable, which is how fromBundle reads it back.
        result.putSerializable("jobType", this.jobType)
        result.putLong("id", this.id)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("jobType", this.jobType)
        result.set("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SalaryInfoFragmentArgs {
            // The class loader is set before getSerializable so the JobType class can be resolved
            // while the value is read back.
            bundle.classLoader = SalaryInfoFragmentArgs::class.java.classLoader
            val __jobType: JobType = if (bundle.containsKey("jobType")) {
                // The cast turns a value of another type into a ClassCastException. A stored null
                // reaches the elvis and throws IllegalArgumentException.
                bundle.getSerializable("jobType") as JobType? ?: throw IllegalArgumentException("Argument \"jobType\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"jobType\" is missing and does not have an android:defaultValue")
            }
            val __id: Long = if (bundle.containsKey("id")) {
                // Unlike the result arguments, a missing id throws here instead of defaulting to
                // 0.
                bundle.getLong("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return SalaryInfoFragmentArgs(__jobType, __id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SalaryInfoFragmentArgs {
            val __jobType: JobType = if (savedStateHandle.contains("jobType")) {
                // SavedStateHandle holds the enum itself, as toSavedStateHandle stored it, so no
                // Serializable cast is needed.
                savedStateHandle.get<JobType>("jobType") ?: throw IllegalArgumentException("Argument \"jobType\" of type JobType does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"jobType\" is missing and does not have an android:defaultValue")
            }
            val __id: Long = if (savedStateHandle.contains("id")) {
                savedStateHandle.get<Long>("id") ?: throw IllegalArgumentException("Argument \"id\" of type Long does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return SalaryInfoFragmentArgs(__jobType, __id)
        }
    }
}
