/*
 * Maps widget type strings to constants and classifies the constants as complex, unsupported or
 * client-defined. toString returns the type string, and from() matches incoming strings against
 * it.
 */
package no.fenrivex.adinput.ad.editor.widget

enum class WidgetType constructor(private val string: String) {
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
     * This shares "select" with SELECT_DROPDOWN. Because from() returns the first match in
     * declaration order, a plain "select" always yields SELECT_DROPDOWN, and this constant is
     * reached only through the "horizontal" subtype.
     */
    SELECT_RADIO_GROUP("select"),
    TREESELECT("tree-select"),
    MULTISELECT("multi-select"),
    DATE("date"),
    GEOLOCATION("geolocation"),
    MANAGED_SELECT("managed");

    override fun toString(): String {
        return string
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

    fun notSupported(): Boolean {
        return when (this) {
            // Exactly these three constants are unsupported; isSupported is the inverse.
            UNKNOWN, PROFILE, GEOLOCATION -> true
            else -> false
        }
    }

    fun isClientDefined(): Boolean {
        return when (this) {
            // Only INTERNAL_PROCEED counts as client-defined.
            INTERNAL_PROCEED -> true
            else -> false
        }
    }

    companion object {
        // static values is the value of entries()
        private val staticValues = entries.toTypedArray()

        /**
         * The array is built once, not on each call. Example: ("select", "horizontal") gives
         * SELECT_RADIO_GROUP, while ("select", null) gives SELECT_DROPDOWN.
         */
        fun from(type: String, subType: String?): WidgetType {
            if (type == "select" && subType == "horizontal") return SELECT_RADIO_GROUP

            staticValues.forEach {
                if (it.toString() == type) return it
            }

            // Any string with no exact, case-sensitive match becomes UNKNOWN, which notSupported
            // reports as true.
            return UNKNOWN
        }
    }
}
