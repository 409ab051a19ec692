/*
 * Adds collapse and force-expand flags to the shared widget state; both start false.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TreeSelectWidgetState : AdInputWidgetState() {
    var isCollapsed: Boolean = false
    var forceExpand: Boolean = false
}
