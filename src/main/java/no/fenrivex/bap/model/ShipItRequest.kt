/*
 * Sealed request state that Jackson reads and writes polymorphically and that is also
 * java.io.Serializable; Requested holds a mutable failure flag that starts false.
 */
package no.fenrivex.bap.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

@JsonSubTypes(
    JsonSubTypes.Type(value = ShipItRequest.Requested::class),
    JsonSubTypes.Type(value = ShipItRequest.NoRequest::class)
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@class",
    defaultImpl = ShipItRequest.NoRequest::class
)
sealed class ShipItRequest : Serializable {
    data object NoRequest : ShipItRequest()

    data class Requested(
        @JsonProperty var requestFailed: Boolean = false,
    ) : ShipItRequest()
}
