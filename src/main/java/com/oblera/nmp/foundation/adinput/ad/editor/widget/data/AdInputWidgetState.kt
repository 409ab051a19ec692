/*
 * Holds the per-widget flag that turns on display of validation violations.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

open class AdInputWidgetState {
    open var violationsEnabled: Boolean = false
}
