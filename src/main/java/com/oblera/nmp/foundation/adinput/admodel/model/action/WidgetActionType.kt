/*
 * Widget action kinds: CLEAR, or UNKNOWN with no Jackson default here.
 */
package com.oblera.nmp.foundation.adinput.admodel.model.action

enum class WidgetActionType {
    CLEAR,
    UNKNOWN
}
