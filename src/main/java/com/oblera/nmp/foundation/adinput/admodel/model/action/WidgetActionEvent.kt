/*
 * Widget action events: CHANGE, or UNKNOWN with no Jackson default here.
 */
package com.oblera.nmp.foundation.adinput.admodel.model.action

enum class WidgetActionEvent {
    CHANGE,
    UNKNOWN
}
