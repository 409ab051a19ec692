/*
 * Carries the LastEmployment read from the "saveLastEmploymentCompany" key, null when that key is
 * absent.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class SaveCompanyNameData(
    @JsonProperty("saveLastEmploymentCompany") val saveLastEmploymentCompany: LastEmployment?
)
