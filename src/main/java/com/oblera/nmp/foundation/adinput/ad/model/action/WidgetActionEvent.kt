package com.oblera.nmp.foundation.adinput.ad.model.action

enum class WidgetActionEvent {
    CHANGE,
    /**
     * Fallback when "on-event" is missing or matches no constant.
     */
    UNKNOWN
}
