/*
 * Builds the navigation action to the job title check. The companion factory returns a private
 * NavDirections whose arguments bundle carries the title as a string and the id as a long.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Bundle

import androidx.navigation.NavDirections

import no.fenrivex.android.candidateprofile.R

class SalaryEmploymentFragmentDirections private constructor() {
    private data class ToJobTitleCheck(
        val title: String,
        val id: Long
    ) : NavDirections {
        override val actionId: Int = R.id.toJobTitleCheck

        /**
         * A new Bundle is built each time arguments is read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putLong("id", this.id)
                return result
            }
    }

    companion object {
        fun toJobTitleCheck(title: String, id: Long): NavDirections = ToJobTitleCheck(title, id)
    }
}
