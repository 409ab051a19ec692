package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Maps the "languages" key.
 */
data class LanguagesList(@JsonProperty("languages") val languages: List<LanguageItem>?)
