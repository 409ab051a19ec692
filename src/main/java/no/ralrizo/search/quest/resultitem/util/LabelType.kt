package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How prominently a label is shown. Unknown values read as PRIMARY.
 */
enum class LabelType {
    @JsonProperty("primary")
    @JsonEnumDefaultValue
    PRIMARY,

    @JsonProperty("secondary")
    SECONDARY,
}
