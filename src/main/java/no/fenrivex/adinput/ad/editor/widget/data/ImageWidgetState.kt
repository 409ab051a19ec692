/*
 * UI state for image widgets, adding a progress flag.
 */
package no.fenrivex.adinput.ad.editor.widget.data

class ImageWidgetState : AdInputWidgetState() {
    var progress = false
}
