/*
 * Wraps nullable SettingsData under the JSON key "data" for Jackson mapping.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ProfileSettings(@JsonProperty("data") val data: SettingsData?)
