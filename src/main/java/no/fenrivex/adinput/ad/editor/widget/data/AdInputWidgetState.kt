/*
 * Base UI state for a widget, holding whether its violations are shown.
 */
package no.fenrivex.adinput.ad.editor.widget.data

open class AdInputWidgetState {
    var violationsEnabled: Boolean = false
}
