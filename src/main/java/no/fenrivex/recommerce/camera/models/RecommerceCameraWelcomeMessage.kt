/*
 * Welcome tips fetched when the camera opens; title may be absent.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommerceCameraWelcomeMessage(
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("generalTips") val generalTips: List<String> = emptyList(),
)
