/*
 * Wraps the JSON "image" array as a list of Image entries.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Data(@field:JsonProperty("image") val image: List<Image>)
