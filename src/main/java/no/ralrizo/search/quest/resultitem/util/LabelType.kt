package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonCreator

/**
 * How prominently a label is shown. Read case-insensitively; unknown values read as PRIMARY.
 */
enum class LabelType {
    PRIMARY,
    SECONDARY;

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromValue(value: String?): LabelType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: PRIMARY
    }
}
