/*
 * Pairs a redirect identifier, defaulting to UNKNOWN, with the path read from the url key and its
 * parameters.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Redirect(@JsonProperty("identifier") val identifier: RedirectIdentifier = RedirectIdentifier.UNKNOWN,
                    @JsonProperty("url") val path: String?,
                    @JsonProperty("parameters") val parameters: Parameters)
