/*
 * Wraps nullable SaveCompanyNameData under the JSON key "data" for Jackson mapping.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class SaveCompanyName(@JsonProperty("data") val data: SaveCompanyNameData?)
