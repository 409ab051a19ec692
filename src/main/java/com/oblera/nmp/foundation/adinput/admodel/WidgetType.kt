/*
 * Maps widget type strings from ad input data to enum constants and classifies them. `from`
 * resolves a type plus an optional sub type. `toString` returns the label, so both select widgets
 * print as "select". `isComplex`, `isSupported` and `isClientDefined` let callers branch on kind;
 * each negated variant simply inverts its partner.
 */
package com.oblera.nmp.foundation.adinput.admodel

enum class WidgetType(private val label: String) {

    UNKNOWN("unknown"),
    INTERNAL_PROCEED("proceed"),
    COMPLEX("complex"),
    PROFILE("profile"),
    VIEWING("viewing"),
    REFERENCE_REQUEST("reference-request"),
    QUESTION_FORM("question-form"),
    STATIC("static"),
    INFOTEXT("info-text"),
    ATTENTION("attention"),
    CONTEXT_ATTENTION("context-attention"),
    VALUATION("valuation"),
    SUMMING("summing"),
    MULTIPLYING("multiplying"),
    FEEDBACK("feedback"),
    IMAGES("multi-image"),
    SIMPLE("simple"),
    SIMPLE_RICH_TEXT("html"),
    POSTCODE("post-code"),
    CHECKBOX("checkbox"),
    SELECT_DROPDOWN("select"),
    /**
     * Shares the label "select" with SELECT_DROPDOWN, so label lookup alone could not reach it;
     * `from` sends "select" with sub type "horizontal" here.
     */
    SELECT_RADIO_GROUP("select"),
    TREESELECT("tree-select"),
    MULTISELECT("multi-select"),
    DATE("date"),
    GEOLOCATION("geolocation"),
    MANAGED_SELECT("managed");

    override fun toString(): String {
        return label
    }

    fun isComplex(): Boolean {
        return this == COMPLEX
    }

    fun notComplex(): Boolean {
        return !isComplex()
    }

    fun isSupported(): Boolean {
        return !notSupported()
    }

    /**
     * PROFILE, GEOLOCATION and UNKNOWN are unsupported, so any unrecognised type string also
     * counts as unsupported.
     */
    fun notSupported(): Boolean {
        return when (this) {
            PROFILE -> true
            GEOLOCATION -> true
            UNKNOWN -> true
            else -> false
        }
    }

    fun isClientDefined(): Boolean {
        return when (this) {
            INTERNAL_PROCEED -> true
            else -> false
        }
    }

    companion object {
        fun from(type: String, subType: String?): WidgetType {

            // "select" is shared by two widgets; the sub type picks the layout
            if (type == "select") {
                return if (subType == "horizontal") SELECT_RADIO_GROUP
                else SELECT_DROPDOWN
            }
            // The sub type is ignored here, and matching is exact and case-sensitive: "Date" finds
            // no label and yields UNKNOWN.
            return entries.firstOrNull { it.label == type } ?: UNKNOWN
        }
    }
}
