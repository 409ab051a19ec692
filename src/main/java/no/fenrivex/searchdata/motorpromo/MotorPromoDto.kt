/*
 * Jackson models of the motor search promotion: its content (title, body lines, image, buttons)
 * and the tracking of the promotion and of each button. Every class ignores unknown JSON fields,
 * and most fields default to null, so a partial response still parses. Only the image url, the
 * button text and the vertical name have no default. A button type passes through fromValue, so an
 * unknown or null value, like a missing one, ends up as Unknown.
 */
package no.fenrivex.searchdata.motorpromo

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The promotion shown above motor search results, with how it is tracked when seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorPromoDto(
    @JsonProperty("content") val content: MotorPromoContent? = null,
    @JsonProperty("tracking") val tracking: MotorPromoTracking? = null,
)

/**
 * Every part is optional, so content with none of these fields still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorPromoContent(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("body") val body: List<String>? = null,
    @JsonProperty("image") val image: MotorPromoImage? = null,
    @JsonProperty("button") val button: MotorPromoButton? = null,
)

/**
 * url has no default, so an image without it fails the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorPromoImage(
    @JsonProperty("url") val url: String,
    @JsonProperty("altText") val altText: String? = null,
)

/**
 * A button of the promotion; external marks a link that leaves the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorPromoButton(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("type") val type: Type = Type.Unknown,
    @JsonProperty("text") val text: String,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("external") val external: Boolean? = null,
    @JsonProperty("tracking") val tracking: MotorPromoTracking? = null,
) {
    /**
     * Read case-insensitively; unknown values read as Unknown.
     */
    enum class Type {
        Primary,
        Secondary,
        Link,
        Confirm,
        Dismiss,
        Unknown;

        companion object {
            @JvmStatic
            @JsonCreator
            fun fromValue(value: String?): Type =
                entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: Unknown
        }
    }
}

/**
 * The tracking event of a promotion view or button click, as the server describes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorPromoTracking(
    @JsonProperty("intent") val intent: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("object") val eventObject: EventObject? = null,
    @JsonProperty("vertical") val vertical: EventVertical? = null,
    @JsonProperty("target") val target: EventObject? = null,
) {
    /**
     * Used both for the object and for the target of the event; properties holds free-form JSON
     * values.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class EventObject(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("name") val name: String? = null,
        @JsonProperty("elementType") val elementType: String? = null,
        @JsonProperty("properties") val properties: Map<String, Any>? = null,
        @JsonProperty("page") val page: EventPage? = null,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class EventPage(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("type") val type: String? = null,
    )

    /**
     * name has no default, so a vertical without it fails the parse of the response.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class EventVertical(
        @JsonProperty("name") val name: String,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("subVertical") val subVertical: String? = null,
    )
}
