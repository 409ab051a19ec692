/*
 * Adds a progress flag, false by default, to the shared widget state.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ImageWidgetState : AdInputWidgetState() {
    var progress: Boolean = false
}
