/*
 * Three modes of a conversation, each readable by Jackson from JSON and passable between Android
 * components as a Parcelable through the generated @Parcelize code.
 */
package no.fenrivex.nmpmessaging

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import kotlinx.parcelize.Parcelize

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, defaultImpl = ConversationMode.Conversation::class, property = "@class", include = JsonTypeInfo.As.PROPERTY, visible = true)
@JsonSubTypes(
    JsonSubTypes.Type(value = ConversationMode.Conversation::class, name = "Conversation"),
    JsonSubTypes.Type(value = ConversationMode.PickBuyer::class, name = "PickBuyer"),
    JsonSubTypes.Type(value = ConversationMode.InviteToContract::class, name = "InviteToContract"),
)
sealed class ConversationMode : Parcelable {

    /**
     * anonymous defaults to false, so a plain Conversation() is not anonymous.
     */
    @Parcelize
    data class Conversation(
        @field:JsonProperty val anonymous: Boolean = false,
    ) : ConversationMode()

    /**
     * Unlike Conversation, both ids here have no default and must be supplied.
     */
    @Parcelize
    data class PickBuyer(
        @field:JsonProperty val rateId: Long,
        @field:JsonProperty val adId: Long,
    ) : ConversationMode()

    @Parcelize
    data class InviteToContract(
        @field:JsonProperty val adId: Long,
        @field:JsonProperty val sessionId: String,
        @field:JsonProperty val counterPartyId: Long,
    ) : ConversationMode()

}
