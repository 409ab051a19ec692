/*
 * Maps broadcast scope names from JSON to enum entries, each with an integer attribute value that
 * fromAttrValue maps back to an entry, e.g. 4 gives MY_PAGE.
 */
package no.fenrivex.broadcast

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class BroadcastScope(val attrValue: Int) {
    @JsonProperty("allpages")
    ALL_PAGES(0),

    @JsonProperty("markets")
    FRONTPAGE(1),

    @JsonProperty("adinput")
    AD_INPUT(2),

    @JsonProperty("mymessages")
    MY_MESSAGES(3),

    @JsonProperty("minfinn")
    MY_PAGE(4),

    @JsonProperty("tjt-make-offer")
    TJT_MAKE_OFFER(5),

    @JsonProperty("tjt-overview")
    TJT_OVERVIEW(6),

    @JsonProperty("mobility")
    MOBILITY(7),

    /**
     * Jackson picks this entry for unrecognised names when its default-value reading feature is
     * on, and fromAttrValue(-1) returns it rather than ALL_PAGES.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1);

    companion object {
        val DEFAULT_CANDIDATE_WIDE_SCOPE = ALL_PAGES

        // Falls back to ALL_PAGES when no scope has the given value
        fun fromAttrValue(value: Int): BroadcastScope = entries.firstOrNull { it.attrValue == value } ?: ALL_PAGES
    }
}
