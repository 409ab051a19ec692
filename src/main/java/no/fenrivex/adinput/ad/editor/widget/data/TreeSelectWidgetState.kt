/*
 * UI state for tree-select widgets, adding collapse and forced-expand flags.
 */
package no.fenrivex.adinput.ad.editor.widget.data

class TreeSelectWidgetState : AdInputWidgetState() {
    var isCollapsed = false
    var forceExpand = false
}
