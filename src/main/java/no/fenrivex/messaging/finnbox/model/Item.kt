/*
 * Jackson-built reference to the item a conversation concerns. Type and id are required, while a
 * missing link or image URL is stored as an empty string so that both properties are non-null.
 */
package no.fenrivex.messaging.finnbox.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class Item @JsonCreator constructor(@param:JsonProperty("type") val type: String,
                                    @param:JsonProperty("id") val id: String,
                                    @param:JsonProperty("link") link: String?,
                                    @param:JsonProperty("image-url") imageUrl: String?) {
    val link: String
    val imageUrl: String = imageUrl ?: ""

    init {
        this.link = link ?: ""
    }

}
