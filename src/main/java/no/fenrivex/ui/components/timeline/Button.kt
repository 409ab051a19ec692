/*
 * Timeline entry describing a button by its text, style resource, optional top margin and optional
 * disabled flag, with a callback that takes the FinnDrawableButton.
 */
package no.fenrivex.ui.components.timeline

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import no.fenrivex.ui.components.button.FinnDrawableButton

data class Button(
    val text: String,
    @StyleRes val style: Int,
    @DimenRes val marginTop: Int? = null,
    val disabled: Boolean? = null,
    val onClicked: (FinnDrawableButton) -> Unit
) : TimelineComponent()
