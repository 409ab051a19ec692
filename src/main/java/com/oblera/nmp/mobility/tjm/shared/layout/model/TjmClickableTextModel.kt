/*
 * Jackson model of one piece of text as the server sends it. It can carry an optional link, a
 * colour and a typography style.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Text in which the part equal to clickableText links to url.
 */
data class TjmClickableTextModel(
    @JsonProperty("text") val text: String,
    @JsonProperty("clickableText") val clickableText: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("color") val color: TjmTextColor? = null,
    @JsonProperty("type") val type: TextType? = null,
) {
    /**
     * Colour names in the JSON are kebab case, as in text-subtle. Unknown is marked as the
     * fallback for values not listed here.
     */
    enum class TjmTextColor {
        @JsonProperty("text") Text,
        @JsonProperty("text-subtle") TextSubtle,
        @JsonEnumDefaultValue Unknown,
    }

    /**
     * Each size (body, caption, detail) has a plain and a strong variant, plus Unknown as the
     * fallback.
     */
    enum class TextType {
        @JsonProperty("body") Body,
        @JsonProperty("body-strong") BodyStrong,
        @JsonProperty("caption") Caption,
        @JsonProperty("caption-strong") CaptionStrong,
        @JsonProperty("detail") Detail,
        @JsonProperty("detail-strong") DetailStrong,
        @JsonEnumDefaultValue Unknown,
    }
}
