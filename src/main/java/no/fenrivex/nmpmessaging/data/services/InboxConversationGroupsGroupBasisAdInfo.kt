/*
 * Maps a conversation group's ad JSON onto Kotlin properties, renaming itemId to id, itemType to
 * type and status to adStatus.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonProperty

data class InboxConversationGroupsGroupBasisAdInfo(
    @JsonProperty("itemId") val id: String,
    @JsonProperty("itemType") val type: String,
    @JsonProperty("title") val title: String?,
    @JsonProperty("imageUrl") val imageUrl: String?,
    @JsonProperty("status") val adStatus: AdStatus? = null,
    @JsonProperty("isOwner") val isOwner: Boolean? = null,
    @JsonProperty("url") val url: String? = null
)
