/*
 * Holds the tip strings read from the JSON "tips" field.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class AdInsertionPredictions(@field:JsonProperty("tips") val tips: List<String>)
