package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One uploaded file of the profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FileMetadata(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("fileName") val fileName: String? = null,
    @JsonProperty("category") val category: String? = null,
    @JsonProperty("contentType") val contentType: String? = null
)
