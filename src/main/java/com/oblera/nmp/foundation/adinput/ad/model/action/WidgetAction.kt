/*
 * Builds a widget action from a string map: "field-reference" gives the target widget id, and
 * "type" and "on-event" name enum constants. A missing target yields null, while an unknown or
 * absent type or event falls back to UNKNOWN instead of failing.
 */
package com.oblera.nmp.foundation.adinput.ad.model.action

import com.fasterxml.jackson.annotation.JsonProperty

data class WidgetAction(
    @field:JsonProperty val type: WidgetActionType,
    @field:JsonProperty val triggerEvent: WidgetActionEvent,
    @field:JsonProperty val targetWidgetId: String
) {
    companion object {
        fun fromMap(map: Map<String, String>): WidgetAction? {
            val targetWidgetId = map["field-reference"]

            return targetWidgetId?.let {
                WidgetAction(
                    findType(map),
                    findEvent(map),
                    it
                )
            }
        }

        /**
         * valueOf matches constant names exactly, case included, so any mismatch lands in the
         * UNKNOWN branch.
         */
        private fun findType(actionMap: Map<String, String>): WidgetActionType = try {
            WidgetActionType.valueOf(actionMap["type"] ?: "")
        } catch (e: IllegalArgumentException) {
            WidgetActionType.UNKNOWN
        }

        private fun findEvent(actionMap: Map<String, String>): WidgetActionEvent = try {
            WidgetActionEvent.valueOf(actionMap["on-event"] ?: "")
        } catch (e: IllegalArgumentException) {
            WidgetActionEvent.UNKNOWN
        }
    }
}
