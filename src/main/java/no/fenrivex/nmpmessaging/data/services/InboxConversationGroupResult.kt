/*
 * Jackson models for a group of conversations about one item. The group basis is required. A
 * missing conversation list becomes empty, missing counters become zero, and a missing date
 * becomes null.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * The conversations about one item, with the item they share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxConversationGroupResult(
    @JsonProperty("groupBasis") val basis: InboxConversationGroupsGroupBasis,
    @JsonProperty("conversations") val conversations: List<ConversationResult> = emptyList(),
    @JsonProperty("totalNumberOfConversations") val totalNumberOfConversations: Int = 0,
    @JsonProperty("lastMessageDate") val lastMessageDate: Date? = null,
    @JsonProperty("totalUnseenCounter") val totalUnseenCounter: Int = 0,
)

/**
 * Wraps the item info under itemInfo that the group's conversations share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxConversationGroupsGroupBasis(
    @JsonProperty("itemInfo") val itemInfo: InboxConversationGroupsGroupBasisAdInfo,
)
