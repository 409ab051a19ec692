/*
 * Describes an action that one widget triggers on another: its kind, the event that fires it and
 * the target widget's id, built from a raw map by fromMap.
 */
package no.fenrivex.adinput.ad.model.action

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Model for Actions. Serializable/Deserializable with Jackson.
 */
data class WidgetAction(
    @JsonProperty val type: WidgetActionType,
    @JsonProperty val triggerEvent: WidgetActionEvent,
    @JsonProperty val targetWidgetId: String
) {

    internal companion object {
        /**
         * Returns null when "field-reference" is missing or not a string; otherwise type and event
         * are parsed, each falling back to UNKNOWN.
         */
        fun fromMap(map: Map<String, *>) =
            (map["field-reference"] as? String)?.let {
                WidgetAction(
                    type = map.findType(),
                    triggerEvent = map.findEvent(),
                    targetWidgetId = it
                )
            }

        /**
         * An absent or non-string "type" becomes an empty string, which valueOf rejects; that and
         * any other unmatched name, such as lowercase "clear", give UNKNOWN.
         */
        fun Map<String, *>.findType(): WidgetActionType {
            val typeAsString = this["type"] as? String ?: ""
            return try {
                WidgetActionType.valueOf(typeAsString)
            } catch (e: IllegalArgumentException) {
                WidgetActionType.UNKNOWN
            }
        }

        /**
         * Works like findType: only the exact names "CHANGE" and "UNKNOWN" parse as themselves.
         */
        fun Map<String, *>.findEvent(): WidgetActionEvent {
            val eventAsString = this["on-event"] as? String ?: ""
            return try {
                WidgetActionEvent.valueOf(eventAsString)
            } catch (e: IllegalArgumentException) {
                WidgetActionEvent.UNKNOWN
            }
        }
    }
}
