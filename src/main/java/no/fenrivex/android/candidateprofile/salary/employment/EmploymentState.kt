/*
 * Holds a nullable last employment in a state object that can be parcelled and whose property is
 * marked for Jackson JSON mapping.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import no.fenrivex.android.candidateprofile.data.LastEmployment

@Parcelize
data class EmploymentState(
    @JsonProperty val lastEmployment: LastEmployment?
): Parcelable
