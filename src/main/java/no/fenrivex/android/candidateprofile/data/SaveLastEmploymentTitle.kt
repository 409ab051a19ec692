/*
 * Holds a single nullable title string bound to the JSON key "title".
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class SaveLastEmploymentTitle(@JsonProperty("title") val title: String?)
