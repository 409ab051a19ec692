/*
 * Jackson maps the tips response into its days, each a RemoteTipDay, with unknown fields ignored.
 */
package no.fenrivex.android.notifications.data.remote.model.tips

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TipsResponse(
    @JsonProperty("days") val days: List<RemoteTipDay> = emptyList(),
)
