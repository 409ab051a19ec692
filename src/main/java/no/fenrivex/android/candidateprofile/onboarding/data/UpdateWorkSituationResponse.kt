/*
 * Jackson model of the saveWorkSituation reply. Unknown keys are ignored at both levels, and a
 * missing data or field reads as null, so callers must check both.
 */
package no.fenrivex.android.candidateprofile.onboarding.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the saveWorkSituation mutation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UpdateWorkSituationResponse(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("saveWorkSituation") val saveWorkSituation: String?)
}
